/*
 * Runs the vivo channel's login and purchase flow, including recovery of missed orders. onCreate
 * stores a weak reference to the activity, installs the product info generator, registers the
 * account callback and starts login; a successful login stores the openid in the static mUid and
 * queries missed orders. pay needs that openid and a known product; requestOrderId then gets an
 * order from the game's pay host, doPay2 opens vivo payment, and a successful payment is recorded
 * and consumed on the backend before the stored PayCallBack hears of success. checkOrder takes
 * vivo's missed orders and asks the backend which are still pending; each pending one is delivered
 * as a delayed success, and onConsume later maps order ids back to vivo transaction numbers to
 * report completion. Because the class is a lazily created singleton, every call shares mCallBack,
 * mProductInfo and the order state.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmplay.PublicMethodUtil;
import com.cmcm.cmplay.pay.util.OrderBean;
import com.cmcm.cmplay.pay.util.RoleInfoBean;
import com.cmcm.cmplay.pay.util.VivoSign;
import com.cmcm.cmplay.pay.util.VivoUnionHelper;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.cmcm.cmplay.utils.HttpUtil;
import com.cmcm.cmplay.utils.SharePreferenceHelper;
import com.cmplay.base.util.BackgroundThread;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * vivo 联运支付：登录、向游戏后台请求订单号、拉起 vivo 支付、
 * 支付成功后向后台消耗，以及 vivo 漏单回调后的补单处理。
 */
public class VivoPay extends PayAgent {

    private static final String TAG = "vivo_pay";
    /**
     * Preferences key holding a chain of "transNo&orderId|" records, newest first;
     * getTransNoByOrderId reads it when a missed order has no in-memory match.
     */
    private static final String KEY_TRANS_NO_OF_BUY = "key_trans_no_of_buy";
    /**
     * Static weak reference so the pay agent does not keep the activity alive; set in onCreate and
     * read through getRef.
     */
    private static WeakReference<Activity> mActRef;
    /**
     * Request code handed to the product info generator's init in onCreate.
     */
    private final static int INTENT_REQUEST_INAPP = 4;
    private static VivoPay sInstance;
    /**
     * vivo openid from the last successful login; empty means not logged in, which makes pay start
     * a login instead of buying.
     */
    private static String mUid = "";
    private String mProductId;
    private String mUserid;
    private String mAuthToken;  //服务端token
    private ProductInfo mProductInfo;
    /**
     * Callback of the purchase in progress; replaced by each pay call and created on demand in
     * callbackSucceed when a missed order is reported before any pay.
     */
    private PayCallBack mCallBack;
    /**
     * Set true once the backend returns no pending orders during missed-order handling;
     * queryInventoryAsync logs it.
     */
    private boolean mStopQueryInventoryAsync = false;
    /**
     * Missed orders last handed over by checkOrder; onConsume searches them for status 101 and
     * reportAllMissOrder reports all of them to vivo.
     */
    private List<OrderResultInfo> orderResultInfos = new ArrayList<>();
    /**
     * vivo transaction number of the latest successful purchase in this session; onConsume with
     * status 100 reports it complete.
     */
    private String m_TransNoOfBuy = "";

    /**
     * Double-checked lazy creation, so every caller, PayAgentHolder included, shares one instance
     * and its callback and order state.
     */
    public static VivoPay getInstance() {
        if (sInstance == null) {
            synchronized (VivoPay.class) {
                if (sInstance == null) {
                    sInstance = new VivoPay();
                }
            }
        }
        return sInstance;
    }

    private Activity getRef()
    {
        // Null when onCreate has not run yet or the activity has been garbage collected.
        return (mActRef != null && mActRef.get() != null) ? mActRef.get() : null;
    }

    @Override
    public void pay(String userid, String productId, final PayCallBack iCallback) {
        LogInfo(" into pay");
        // Without an openid no order can be requested, so this starts login and returns; the
        // caller's callback is not notified and pay has to be called again after login.
        if (TextUtils.isEmpty(mUid)) {
            LogInfo(" into pay 未登录 call VivoUnionHelper.login again");
            VivoUnionHelper.login(getRef());
            return;
        }

        // Stored before the product lookup so that the failure paths below reach this caller's
        // callback.
        mCallBack = iCallback;
        mUserid = userid;

        mProductId = productId;
        // An unknown product id gives null here and fails at once with status 200 through
        // callbackFaile.
        mProductInfo = getProductInfo(productId);
        if (mProductInfo == null) {
            callbackFaile();
            return;
        }
        LogInfo("vivo pay  productId:" + productId + "  userid:" + userid);

        //请求订单号
        requestOrderId();

        LogInfo("vivo pay  productId:1111111122");
    }

    private void requestOrderId() {
        // The URL is built off the calling thread; OkHttp then runs the request asynchronously, so
        // this thread ends right after enqueue.
        Thread thread = new Thread() {
            public void run() {
                try {
                    String baseUrl = DataConfigUtil.getPayHost() + "/pay/vivo/getOrderId";
                    String url = "";
                    // Only the title is URL-encoded as UTF-8 and it is sent as both title and
                    // description; userId, product code, amount and game code are appended as they
                    // are.
                    url += "?userId=" + mUid;
                    url += "&productCode=" + mProductInfo.getProductId();
                    url += "&orderTitle=" + URLEncoder.encode(mProductInfo.getTitle(), "utf-8");
                    url += "&orderDesc=" + URLEncoder.encode(mProductInfo.getTitle(), "utf-8");
                    url += "&orderAmount=" + mProductInfo.getPriceAmount();
                    url += "&gameCode=" + DataConfigUtil.getStringByKey("GameCode");
                    url = baseUrl + url;
                    // A new client for each request with 10-second connect and read timeouts; a
                    // timeout lands in onFailure and so in a failed callback.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                    LogInfo(" getOrderId  url:" + url);
                    Request request = new Request.Builder().url(url).method("GET", null).build();
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            callbackFaile();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is read on OkHttp's callback thread; parsing and
                                // launching payment move to the UI thread, because doPay2 opens
                                // vivo's payment screen.
                                final String body = response.body().string();
                                LogInfo(" getOrderId  onResponse:" + body);
                                Activity activity = getRef();
                                if (activity == null) {
                                    callbackFaile();
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            JSONObject jsonobj = new JSONObject(body);
                                            int res_code = jsonobj.getInt("res_code");
                                            // res_code 0 means the backend created an order;
                                            // orderId, price and accessKey all come from the
                                            // response, so the price handed to vivo is the
                                            // server's, not the local product price.
                                            if (res_code == 0) {
                                                String price = jsonobj.getString("price");
                                                doPay2(mProductInfo.getTitle(), mUid, jsonobj.getString("orderId"), price, jsonobj.getString("accessKey"));
                                            } else {
                                                LogInfo(" getOrderId  res_code != 0  res_code=" + res_code);
                                                callbackFaile();
                                            }
                                        } catch (JSONException e) {
                                            LogInfo(" getOrderId  JSONException");
                                            callbackFaile();
                                        }
                                    }
                                });

                            } else {
                                response.close();
                                callbackFaile();
                            }
                        }
                    });
                } catch (Exception ex) {
                    callbackFaile();
                }
            }
        };
        thread.start();
    }

    /**
     * Builds vivo pay info from the openid and an OrderBean, then launches payment; on result 0 it
     * persists the transaction and asks the backend to consume orderId, and the buyer learns of
     * success only after the consume call returns code 0.
     */
    private void doPay2(String productName, String userID, String orderId, String price, String vivoSignature) {
        LogInfo(" doPay2 userID " + userID + "orderId " + orderId + "price " + price +
                "vivoSignature " + vivoSignature + "    vivo mUid(openid):" + mUid);
        VivoPayInfo payInfo = VivoSign.createPayInfo(mUid, getOrderBean(orderId, price, productName));
        VivoUnionHelper.payV2(getRef(), payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                LogInfo("onVivoPayResult var1 " + resultCode
                        + " var2 " + orderResultInfo.getOrderStatus()
                        + " orderResultInfo " + orderResultInfo.getResultCode()
                        + "    TransNo:" + orderResultInfo.getTransNo());
                // Only resultCode 0 continues; -1, -100 and every other code end in callbackFaile
                // with status 200.
                switch (resultCode) {
                    case 0:
                        // Kept for onConsume with status 100, which reports this transaction
                        // complete to vivo.
                        m_TransNoOfBuy = orderResultInfo.getTransNo();
                        // Persisted before consuming, so a later missed-order pass can still map
                        // this cp order number to its transaction number, even after the process
                        // restarts.
                        saveOrderInfo(orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo());
                        PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();
                        if (iPublicMethod != null) {
                            LogInfo( "doPay2 iPublicMethod.saveOrderId   orderId：" + orderId);
                            iPublicMethod.saveOrderId(orderId);
                        }
                        // userID here is the mUid passed in by requestOrderId; the backend consume
                        // also gets the configured ChannelId and GameCode.
                        HttpUtil.AsyncConsume(userID, DataConfigUtil.getStringByKey("ChannelId"), orderId, DataConfigUtil.getStringByKey("GameCode"), new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String respon = response.body().string();
                                LogInfo( "into onPayCallBack AsyncConsume onResponse" + response.message() + "/" + respon);
                                try {
                                    JSONObject jsonobj = new JSONObject(respon);
                                    int code = jsonobj.getInt("code");
                                    // Code 0 calls callbackSucceed with status 100, which notifies
                                    // at once; any other code, or unreadable JSON, fails with
                                    // status 200.
                                    if (code == 0) {
                                        LogInfo("into onPayCallBack AsyncConsume onResponse 消耗成功   status:" + 100);
                                        callbackSucceed(mProductId, orderId, 100);
                                    } else {
                                        LogInfo("into onPayCallBack AsyncConsume onResponse 111 消耗失败   status:" + 200);
                                        callbackFaile();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogInfo("AsyncConsume onResponse 2222 消耗失败   status:" + 200);
                                    callbackFaile();
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure of the consume call reaches the buyer as
                                // failure status 200.
                                LogInfo( "AsyncConsume onFailure 消耗失败  msg:" + e.getMessage());
                                callbackFaile();
                            }
                        });
                        break;
                    case -1:
                        callbackFaile();
                        break;
                    case -100:
                        callbackFaile();
                        break;
                    default:
                        callbackFaile();
                        break;
                }
            }
        });
    }


    @Override
    public void onCreate(Activity activity) {
        LogInfo("vivopay onCreate");
        // Has to run before pay or login so that getRef can return this activity.
        mActRef = new WeakReference<>(activity);
        // The generator resolves product ids to ProductInfo for getProductInfo in pay.
        AbsProductInfoGenerator generator = new ProductInfoGenerator();
        generator.init(activity, INTENT_REQUEST_INAPP);
        setProductInfoGenerator(generator);

        // SDK registration and login run on the UI thread; the account callback is registered
        // first so the login result reaches it.
        activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       LogInfo("onCreate call VivoUnionHelper.login ");
                                       /*
                                        * 注册用户登录状态回调
                                        */
                                       VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                                           /*
                                            * 用户登录成功回调
                                            * @param nickName
                                            * @param openid
                                            * @param authToken
                                            */
                                           @Override
                                           public void onVivoAccountLogin(String nickName, String openid, String authToken) {
                                               // The openid becomes the user id for order requests,
                                               // consume and backend inventory queries.
                                               mUid = openid;
                                               mAuthToken = authToken;
                                               LogInfo("  vivoLogin success  mUid:" + mUid + " token:" + (TextUtils.isEmpty(authToken) ? "" : "***"));
                                               //查询是否有漏单，openid 必传
                                               VivoUnionHelper.queryMissOrderResult(openid);
                                           }

                                           @Override
                                           public void onVivoAccountLogout(int i) {
                                               LogInfo("  vivoLogin onVivoAccountLogout");
                                           }

                                           @Override
                                           public void onVivoAccountLoginCancel() {
                                               LogInfo("  vivoLogin onVivoAccountLoginCancel");
                                               VivoUnionHelper.login(activity);
                                           }
                                       });
                                       VivoUnionHelper.login(activity);

                                       // The vivo ad SDK is initialised here with the application
                                       // object, after login has been started.
                                       VivoAdManager.getInstance().init(activity.getApplication(), "YOUR_VIVO_AD_MEDIA_ID");
                                   }
                               }
        );
    }


    /**
     * Every failure path reports the same status 200; nothing happens while no callback is set.
     */
    public void callbackFaile() {
        if (mCallBack != null) {
            mCallBack.onPayCallbackFailed(200);
        }

    }

    /**
     * Status 100 is a purchase consumed in this session and notifies at once; 101 is a recovered
     * missed order and is delivered 3 seconds later through delaySendOrderInfo. Both report the
     * value 5 to the callback.
     */
    public void callbackSucceed(String productId, String orderId, int status) {
        // Missed orders can be recovered before any pay call, so a callback is created from the
        // public method provider when none is set.
        if (mCallBack == null) {
            mCallBack = PublicMethodUtil.getInst().getiPublicMethod().newPayCallbackImpl();
            LogInfo("paySuccess  mCallBack == null  补充实例化");
        }
        if (status == 101) {
            delaySendOrderInfo(productId, orderId);
        } else {
            if (mCallBack != null) {
                mCallBack.onPayCallbackSucced(mUserid, productId, orderId, 5);
            }
        }
    }

    /**
     * Runs on BackgroundThread after 3000 ms and reads mCallBack only then, so a pay call made in
     * the meantime would receive this recovered order.
     */
    private void delaySendOrderInfo(final String productId, final String orderId) {
        BackgroundThread.postDelay(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onPayCallbackSucced(mUserid, productId, orderId, 5);
                }
            }
        }, 3000);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Exit goes through vivo's exit dialog on the UI thread; confirming ends the app's processes,
     * cancelling starts login again.
     */
    @Override
    public void exitGame(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogInfo(" exitGame");
                VivoUnionSDK.exit(activity, new VivoExitCallback() {

                    @Override
                    public void onExitConfirm() {
                        exitGameProcess(activity);
                    }

                    @Override
                    public void onExitCancel() {
                        LogInfo("exitGame onExitCancel call VivoUnionHelper.login again");
                        VivoUnionHelper.login(activity);
                    }

                });
            }
        });
    }

    /**
     * Collects pids whose process name equals the package name, finishes the activity, kills each
     * collected nonzero pid, then calls System.exit(0).
     */
    public static void exitGameProcess(Activity activity) {
        try {
            ArrayList<Integer> pids = new ArrayList<Integer>();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningProcessIterator(activity);
            if (iterator != null) {
                String pkgName = activity.getPackageName();
                ActivityManager.RunningAppProcessInfo appProcess;
                while (iterator.hasNext()) {
                    appProcess = iterator.next();
                    // Exact match only, so processes whose name adds a ':' suffix to the package
                    // are not collected.
                    if (appProcess.processName.equals(pkgName)) {
                        pids.add(appProcess.pid);
                    }
                }
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }

            Iterator<Integer> kill = pids.iterator();
            while (true) {
                if (kill.hasNext()) {
                    Integer pid = kill.next();
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                } else {
                    break;
                }
            }
            System.exit(0);
        } catch (Exception e) {
            // Any exception falls back to finishing the activity and exiting the VM, with a kill
            // of the own pid after that.
            activity.finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns null rather than an empty iterator when the system reports no processes;
     * exitGameProcess checks for it.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.isEmpty()) {
            return null;
        }
        return processInfoList.iterator();
    }

    /**
     * Loads the class by name and calls its public no-argument method; for a static method the
     * receiver given to invoke is ignored, so the Class object serves. Lookup and access errors
     * are only printed.
     */
    public static void invokeStaticMethod(String fullPath, String methodName) {
        try {
            Class<?> cls = Class.forName(fullPath);
            Method method = cls.getMethod(methodName);
            method.invoke(cls);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
        }
    }

    /**
     * 获取订单信息
     *
     */
    public OrderBean getOrderBean(String orderNumber, String productPrice, String productName) {

        //支付回调地址，走后台回调
        String callBackUrl = DataConfigUtil.getPayHost() + "/pay/vivo/callback";

        //实例化订单信息 参数
        return new OrderBean(orderNumber, "扩展参数扩展参数扩展参数扩展参数s", callBackUrl, productPrice, productName, productName, getRoleInfoBean());
    }


    /**
     * 游戏角色信息对象
     */
    public RoleInfoBean getRoleInfoBean() {
        //占位用的角色数据
        String userId;
        String vipLevel;
        String roleLevel;
        String partyName;
        String userName;
        String serverName;
        String balance;
        userId = "角色ID";
        vipLevel = "用户vip等级";
        roleLevel = "用户角色等级";
        partyName = "工会";
        userName = "角色名";
        serverName = "区服信息";
        balance = "用户余额";
        // Values go in the order balance, vipLevel, roleLevel, partyName, userId, userName,
        // serverName, which is not their declaration order; keep it aligned with RoleInfoBean's
        // constructor when editing.
        return new RoleInfoBean(balance, vipLevel, roleLevel, partyName, userId, userName, serverName);
    }

    @Override
    public void queryInventoryAsync() {
        // Runs the parent's inventory query; this override adds only a log of login state and the
        // stop flag.
        super.queryInventoryAsync();

        boolean hasLogin = !TextUtils.isEmpty(mUid);
        LogInfo("call queryInventoryAsync  hasLogin:" + hasLogin + "  mStopQueryInventoryAsync:" + mStopQueryInventoryAsync);
    }

    /**
     * Reports consumed orders to vivo: status 100 completes this session's purchase by
     * m_TransNoOfBuy, and status 101 treats orderId as the cp order number, looking up its
     * transaction number first in memory, then in saved preferences.
     */
    @Override
    public void onConsume(boolean isSuccess, String orderId, int status) {
        super.onConsume(isSuccess, orderId, status);
        LogInfo("onConsume 去消耗  success = " + isSuccess + "   cpOrderNum：" + orderId + "   status:" + status);
        String transNo_match = "";
        if (isSuccess) {
            if (status == 100) {
                //当前支付订单的信息通过封装接口的来进行消耗
                LogInfo( "onConsume   支付成功的 reportOrderComplete");
                VivoUnionHelper.reportOrderComplete(m_TransNoOfBuy);
            } else if (status == 101) {
                OrderResultInfo orderResultInfo = getOrderResultInfo(orderId);
                transNo_match = orderResultInfo != null ? orderResultInfo.getTransNo() : getTransNoByOrderId(orderId);
                LogInfo("onConsume   orderResultInfo = " + orderResultInfo + "   transNo:" + transNo_match);
                // If neither source knows the order, nothing is reported to vivo.
                if (!TextUtils.isEmpty(transNo_match)) {
                    LogInfo("onConsume   补单成功的 reportOrderComplete");
                    VivoUnionHelper.reportOrderComplete(transNo_match, false);
                }
            }
        }
    }

    /**
     * Compares cp order numbers ignoring case and skips null entries; with duplicates the last
     * match in the list wins.
     */
    private OrderResultInfo getOrderResultInfo(String orderId) {
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return null;
        }
        OrderResultInfo existInfo = null;
        for (int i = 0; i < orderResultInfos.size(); i++) {
            if (orderResultInfos.get(i) != null
                    && orderResultInfos.get(i).getCpOrderNumber().equalsIgnoreCase(orderId)) {
                existInfo = orderResultInfos.get(i);
            }
        }
        return existInfo;
    }

    /**
     * Sends every held missed transaction number to vivo in one call; an empty list still makes
     * the call.
     */
    private void reportAllMissOrder() {
        List<String> transNoList = new ArrayList<>();
        for (int i = 0; i < orderResultInfos.size(); i++) {
            transNoList.add(orderResultInfos.get(i).getTransNo());
            LogInfo("reportAllMissOrder  orderResultInfos.get(i).getTransNo():" + orderResultInfos.get(i).getTransNo());
        }
        LogInfo("reportAllMissOrder  补单成功的 reportOrderComplete ");
        VivoUnionHelper.reportOrderComplete(transNoList);
    }

    /**
     * A null or empty list is ignored and earlier orders are kept; otherwise the list replaces
     * orderResultInfos before the backend is asked which orders are still pending.
     */
    public void checkOrder(List<OrderResultInfo> list) {
        LogInfo("checkOrder   list = " + list);
        if (!(list == null || list.isEmpty())) {
            orderResultInfos.clear();
            orderResultInfos.addAll(list);
            LogInfo( "checkOrder   orderResultInfos = " + orderResultInfos);
            queryInventoryAsyncOnVivoMissOrderCallback();
        }
    }

    /**
     * Asks the backend for this user's unconsumed orders. If none are pending, vivo's missed
     * orders count as settled and all are reported complete; otherwise each pending order is saved
     * and delivered as a recovered success with status 101.
     */
    private void queryInventoryAsyncOnVivoMissOrderCallback() {
        LogInfo("queryInventoryAsyncOnVivoMissOrderCallback   by vivo query order callback");
        HttpUtil.queryInventoryAsync(mUid, DataConfigUtil.getStringByKey("ChannelId"), DataConfigUtil.getStringByKey("GameCode"), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogInfo( "queryInventoryAsyncOnVivoMissOrderCallback onFailure  msg:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseTxt = response.body().string();
                    LogInfo( "queryInventoryAsyncOnVivoMissOrderCallback response.isSuccessful()" + responseTxt);
                    try {
                        JSONObject jsonObject = new JSONObject(responseTxt);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            if (data == null || data.length() <= 0) {
                                //漏单也检测完成退出检测
                                mStopQueryInventoryAsync = true;
                                LogInfo( "queryInventoryAsyncOnVivoMissOrderCallback reportAllMissOrder()  mStopQueryInventoryAsync = true");
                                reportAllMissOrder();
                            } else {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject orderObject = data.getJSONObject(i);
                                    String productId = orderObject.getString("productCode");
                                    String orderId = orderObject.getString("orderId");
                                    if (PayAgentHolder.createInstance().getThirdPartyPay() != null) {
                                        PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();
                                        if (iPublicMethod != null) {
                                            iPublicMethod.saveOrderId(orderId);
                                        }
                                        LogInfo( "queryInventoryAsyncOnVivoMissOrderCallback callbackSucceed");
                                        callbackSucceed(productId, orderId, 101);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    // A non-2xx response only logs its body; no callback is made.
                    LogInfo( response.body().string());
                }
            }
        });
    }

    public static void LogInfo(String log) {
        // When logging is off, each call still logs a fixed notice instead of the message.
        if (DataConfigUtil.isLogOpen()) {
            Log.d(TAG, "vivo_pay " + log);
        } else {
            Log.d(TAG, "未开启日志");
        }
    }
    private void saveOrderInfo(String orderId, String transNo) {
        LogInfo("saveOrderInfo transNo:" + transNo + "        orderId:" + orderId);
        String lastSave = SharePreferenceHelper.getString(KEY_TRANS_NO_OF_BUY, "");
        // Prepends a record: saving T2 and O2 over "T1&O1|" gives "T2&O2|T1&O1|", so the newest
        // record comes first and the string grows with each purchase.
        String newSave = transNo + "&" + orderId + "|" + lastSave;
        SharePreferenceHelper.setString(KEY_TRANS_NO_OF_BUY, newSave);
        LogInfo( "saveOrderInfo lastSave:" + lastSave + "        newSave:" + newSave);
    }

    private String getTransNoByOrderId(String orderId) {
        String lastSave = SharePreferenceHelper.getString(KEY_TRANS_NO_OF_BUY, "");
        LogInfo( "getTransNoByOrderId lastSave:" + lastSave + "     orderId:" + orderId);
        // Checks the whole string before splitting; an unknown order gives an empty result, which
        // onConsume treats as no match.
        if (TextUtils.isEmpty(lastSave) || !lastSave.contains(orderId)) {
            return "";
        }
        String result = "";
        // 记录格式为 "transNo&orderId|..."，按 '|' 拆分记录
        String[] array = lastSave.split("\\|");
        for (int i = 0; i < array.length; i++) {
            // A record matches if its order id equals orderId; with several matches the last one,
            // the oldest saved, wins. Example: "T2&O2|T1&O1|" searched for O1 gives T1.
            if (!TextUtils.isEmpty(array[i]) && array[i].endsWith("&" + orderId)) {
                String[] arrayBuff = array[i].split("&");
                if (arrayBuff != null && arrayBuff.length > 0) {
                    result = arrayBuff[0];
                    LogInfo( "getTransNoByOrderId found transNo:" + result);
                }
            }
        }
        return result;
    }

    /**
     * The lifecycle hooks from here on are empty; this agent does all its setup in onCreate.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

}
