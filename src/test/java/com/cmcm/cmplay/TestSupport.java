/*
 * Shared scaffolding for the Robolectric tests and the start example. setUp starts one PayBackend
 * per JVM on the port taken from config.json. It then resets the VivoPay, VivoAd and VivoVideoAD
 * singletons, VivoPay's openid and the background handler by reflection, and clears the vivo test
 * state, so each caller starts logged out. await drives the main looper in 100 ms steps so that
 * delayed work fires, and Game records every pay event in arrival order for assertions.
 */
package com.cmcm.cmplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cmcm.cmplay.pay.PayCallBack;
import com.cmcm.cmplay.pay.VivoPay;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoTestAccess;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import paybackend.PayBackend;

/**
 * Shared by the tests and the start example: the pay backend on the configured port, fresh
 * singletons, waiting on the main looper, and a game side that records what it is told.
 */
public class TestSupport {
    private static PayBackend sBackend;

    public static void setUp() throws Exception {
        // The backend is kept in a static, so later setUp calls reuse it instead of starting
        // another one on the same port.
        if (sBackend == null) {
            sBackend = new PayBackend(PayBackend.portOf("src/main/assets/config.json"));
        }
        // With sInstance null, the next getInstance builds a fresh object, so no order or listener
        // carries over from an earlier test.
        setStatic("com.cmcm.cmplay.pay.VivoPay", "sInstance", null);
        setStatic("com.cmcm.cmplay.pay.VivoPay", "mUid", "");
        setStatic("com.cmcm.cmplay.ad.VivoAd", "sInstance", null);
        setStatic("com.cmcm.cmplay.ad.VivoVideoAD", "sInstance", null);
        // With no handler, the next BackgroundThread.postDelay starts a new HandlerThread.
        setStatic("com.cmplay.base.util.BackgroundThread", "sHandler", null);
        VivoTestAccess.reset();
    }

    /**
     * This reads a static field by name, private ones included; it throws if the class or the
     * field does not exist.
     */
    public static Object getStatic(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * setAccessible opens private fields, but a static final field still throws
     * IllegalAccessException.
     */
    public static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The openid that VivoPay logged in with, empty before login. */
    public static String uid() {
        try {
            return (String) getStatic(VivoPay.class.getName(), "mUid");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The returned object is the one DataConfigUtil reads, so put calls change the config for the
     * running code at once, until initAssetsConfigDataUtil replaces it.
     */
    public static JSONObject config() throws Exception {
        return (JSONObject) getStatic(DataConfigUtil.class.getName(), "sConfig");
    }

    /** Runs the main looper, 100 ms of clock at a time, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The 15 s deadline is wall-clock time, separate from the looper clock that the loop moves
        // forward; if the condition already holds, the looper is not idled at all.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs whatever falls due within the next 100 ms of looper time, so a 3 s
            // delay needs about 30 passes. The short real sleep gives HTTP and background threads
            // time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /** A paid backend order of an earlier session that vivo still holds as unreported. */
    public static String seedMissedOrder(String openid, String productCode, String amount) throws Exception {
        String host = DataConfigUtil.getPayHost();
        // The values are joined into the URL without encoding, so they must already be URL-safe.
        JSONObject order = new JSONObject(get(host + "/pay/vivo/getOrderId?userId=" + openid
                + "&productCode=" + productCode + "&orderAmount=" + amount + "&gameCode=" + DataConfigUtil.getStringByKey("GameCode")));
        String orderId = order.getString("orderId");
        get(host + "/pay/vivo/callback?cpOrderNumber=" + orderId + "&transNo=T-" + orderId + "&orderAmount=" + amount);
        // The transNo is "T-" plus the order id, so order 42 gets "T-42". Once the backend has
        // been told the order was paid, vivo holds that transNo as unreported for the openid, the
        // state left by a session that paid but never consumed.
        VivoTestAccess.addUnreported(openid, orderId, "T-" + orderId);
        return orderId;
    }

    static String get(String url) throws Exception {
        // This is a blocking GET whose body is decoded as UTF-8; an HTTP error status makes
        // openStream throw an IOException.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The game's side of pay: records results and saved order ids, and prints them when told to. */
    public static class Game implements PayCallBack, PublicMethodUtil.IPublicMethod {
        /**
         * Callbacks can be recorded from other threads while the test thread polls has(), so a
         * copy-on-write list is used.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        private final boolean print;

        public Game(boolean print) {
            this.print = print;
        }

        private void record(String event) {
            events.add(event);
            if (print) {
                System.out.println("  game got " + event);
            }
        }

        @Override
        public void onPayCallbackSucced(String userid, String productId, String orderId, int status) {
            record("success " + userid + " " + productId + " " + orderId + " " + status);
        }

        @Override
        public void onPayCallbackFailed(int status) {
            record("failed " + status);
        }

        @Override
        public void saveOrderId(String orderId) {
            record("saveOrderId " + orderId);
        }

        @Override
        public PayCallBack newPayCallbackImpl() {
            record("newPayCallbackImpl");
            // The Game returns itself, so the results of recovered orders land in the same event
            // list.
            return this;
        }

        /**
         * This matches by prefix, so "failed" matches "failed 200", while a full "success player
         * coins_60 <id>" pins down a single order.
         */
        public boolean has(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
