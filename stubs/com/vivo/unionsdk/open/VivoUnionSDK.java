/*
 * Stand-in for the vivo union SDK (sign-in and billing service). Login signs in one local account,
 * whose openid is kept in preferences. Payment answers unpaid (-1); only test code may set sPaid,
 * and then a payment sends vivo's paid notice to the order's notifyUrl, answers 0 and keeps the
 * transaction until it is reported complete; queryMissOrderResult hands an account's kept
 * transactions to the missed-order handler. exit shows a plain confirm / cancel dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    static boolean sPaid = false;
    static boolean sCancelNextLogin = false;
    static Context sContext;
    static MissOrderEventHandler sMissOrderEventHandler;
    static VivoAccountCallback sAccountCallback;
    /** Paid, not yet reported complete: the result vivo gave, to the buyer's openid. */
    static final Map<OrderResultInfo, String> sUnreported = new LinkedHashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void initSdk(Context context, String appId, boolean isDebug) {
        sContext = context.getApplicationContext();
        Log.d(TAG, "initSdk appId=" + appId + " debug=" + isDebug);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderEventHandler = handler;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        sMainHandler.post(() -> {
            if (sAccountCallback == null) {
                return;
            }
            if (sCancelNextLogin) {
                sCancelNextLogin = false;
                sAccountCallback.onVivoAccountLoginCancel();
                return;
            }
            SharedPreferences prefs = sContext.getSharedPreferences("vivo_union_account", Context.MODE_PRIVATE);
            String openid = prefs.getString("openid", null);
            if (openid == null) {
                openid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("openid", openid).apply();
            }
            sAccountCallback.onVivoAccountLogin("vivo player", openid, UUID.randomUUID().toString());
        });
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        final Map<String, String> params = payInfo.params;
        final String cpOrderNumber = params.get("cpOrderNumber");
        if (!sPaid) {
            sMainHandler.post(() -> callback.onVivoPayResult(-1, new OrderResultInfo(cpOrderNumber, "", "UNPAID", -1)));
            return;
        }
        final String transNo = "vivo" + UUID.randomUUID().toString().replace("-", "");
        new Thread(() -> {
            notifyPaid(params.get("notifyUrl"), cpOrderNumber, transNo, params.get("orderAmount"));
            sMainHandler.post(() -> {
                OrderResultInfo info = new OrderResultInfo(cpOrderNumber, transNo, "PAID", 0);
                synchronized (sUnreported) {
                    sUnreported.put(info, params.get("extUid"));
                }
                callback.onVivoPayResult(0, info);
            });
        }).start();
    }

    private static void notifyPaid(String notifyUrl, String cpOrderNumber, String transNo, String orderAmount) {
        try {
            URL url = new URL(notifyUrl + "?cpOrderNumber=" + URLEncoder.encode(cpOrderNumber, "utf-8")
                    + "&transNo=" + transNo + "&orderAmount=" + URLEncoder.encode(orderAmount, "utf-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            Log.d(TAG, "paid notice " + url + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "paid notice failed", e);
        }
    }

    public static void queryMissOrderResult(String openid) {
        sMainHandler.post(() -> {
            List<OrderResultInfo> missed = new ArrayList<>();
            synchronized (sUnreported) {
                for (Map.Entry<OrderResultInfo, String> entry : sUnreported.entrySet()) {
                    if (entry.getValue().equals(openid)) {
                        missed.add(entry.getKey());
                    }
                }
            }
            if (sMissOrderEventHandler != null) {
                sMissOrderEventHandler.process(missed);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNoList, boolean isCurrentOrder) {
        synchronized (sUnreported) {
            sUnreported.keySet().removeIf(info -> transNoList.contains(info.getTransNo()));
        }
        Log.d(TAG, "reportOrderComplete " + transNoList + " current=" + isCurrentOrder);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
