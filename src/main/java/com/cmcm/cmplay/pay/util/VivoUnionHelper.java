/*
 * Thin calls into the vivo union SDK for login, payment and missed orders, with the app id from
 * PayConstans.
 */
package com.cmcm.cmplay.pay.util;

import android.app.Activity;
import android.content.Context;

import com.cmcm.cmplay.pay.PayConstans;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * Static pass-throughs to VivoUnionSDK; the arguments are handed on unchanged, except that the
 * reportOrderComplete forms build the list and flag.
 */
public class VivoUnionHelper {

    public static void initSdk(Context context, boolean isDebug) {
        // The app id comes from PayConstans.appId, the same constant VivoSign puts into every
        // signed order.
        VivoUnionSDK.initSdk(context, PayConstans.appId, isDebug);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        // Missed orders reach the app through this handler; PayTest sets it off by logging in
        // again.
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void queryMissOrderResult(String openid) {
        VivoUnionSDK.queryMissOrderResult(openid);
    }

    public static void reportOrderComplete(String transNo) {
        // The single-id form reports the transaction as the current order.
        reportOrderComplete(transNo, true);
    }

    public static void reportOrderComplete(String transNo, boolean isCurrentOrder) {
        // The id is wrapped in an immutable one-element list, and isCurrentOrder is passed through
        // as given.
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), isCurrentOrder);
    }

    public static void reportOrderComplete(List<String> transNoList) {
        // The list form always reports with isCurrentOrder set to true.
        VivoUnionSDK.reportOrderComplete(transNoList, true);
    }
}
