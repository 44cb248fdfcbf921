/*
 * Drives VivoPay end to end under Robolectric, against the local pay backend that TestSupport
 * starts and the vivo SDK's VivoTestAccess state. Before each test, singletons are reset, an
 * activity is built, and one recording Game serves both as the IPublicMethod and as the pay
 * callback. The agent under test is PayAgentHolder's third-party pay. Login starts in onCreate and
 * is awaited by polling the openid. A purchase then goes through saveOrderId, the success or
 * failure callback, and onConsume, after which the vivo transaction must count as reported.
 */
package com.cmcm.cmplay;

import static com.cmcm.cmplay.TestSupport.await;
import static com.cmcm.cmplay.TestSupport.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import com.cmcm.cmplay.pay.AbsPayAgentHolder;
import com.cmcm.cmplay.pay.PayAgent;
import com.cmcm.cmplay.pay.PayAgentHolder;
import com.cmcm.cmplay.pay.VivoPay;
import com.cmcm.cmplay.pay.util.VivoUnionHelper;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoTestAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * This is static because invokeStaticMethod calls markInvoked by class name, with no instance.
     */
    static boolean sInvoked;
    private Activity activity;
    private TestSupport.Game game;
    private PayAgent pay;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new TestSupport.Game(false);
        PublicMethodUtil.getInst().setiPublicMethod(game);
        // holderHelpersAndInventoryQuery asserts that this is the VivoPay singleton, so every test
        // drives the same object that setUp cleared.
        pay = PayAgentHolder.createInstance().getThirdPartyPay();
    }

    private void login() throws Exception {
        pay.onCreate(activity);
        // Login completes asynchronously, and uid() reads VivoPay's static openid, which stays
        // empty until then.
        await(() -> !uid().isEmpty());
    }

    private String buyPaid() throws Exception {
        login();
        // Without this flag the vivo payment answers unpaid, as unpaidPaymentFails shows.
        VivoTestAccess.setPaid(true);
        pay.pay("player", "coins_60", game);
        await(() -> game.has("success"));
        // The saved order id is recorded before the success callback, so events[0] is "saveOrderId
        // <id>" and the id is cut from it.
        return game.events.get(0).substring("saveOrderId ".length());
    }

    @Test
    public void loginCancelledLogsInAgain() throws Exception {
        // The first login attempt is cancelled, so a 32-character openid proves that VivoPay
        // logged in again by itself.
        VivoTestAccess.cancelNextLogin();
        login();
        assertEquals(32, uid().length());
    }

    @Test
    public void payBeforeLoginGivesNoCallbackAndUnknownProductFails() throws Exception {
        // A pay call made before login gives no callback at all, and none arrives later once login
        // has completed.
        pay.pay("player", "coins_60", game);
        login();
        assertTrue(game.events.isEmpty());
        // An unknown product fails synchronously with status 200, so no await is needed.
        pay.pay("player", "no_such_product", game);
        assertEquals(Arrays.asList("failed 200"), game.events);
    }

    @Test
    public void unpaidPaymentFails() throws Exception {
        login();
        pay.pay("player", "coins_300", game);
        await(() -> game.has("failed"));
        // Status 200 is the failure status that every failure path in these tests reports.
        assertEquals(Arrays.asList("failed 200"), game.events);
    }

    @Test
    public void paidPaymentIsConsumedThenReportedComplete() throws Exception {
        String orderId = buyPaid();
        assertEquals(Arrays.asList("saveOrderId " + orderId, "success player coins_60 " + orderId + " 5"), game.events);
        // The vivo transaction stays unreported until the game consumes the order; onConsume with
        // status 100 reports it complete.
        assertEquals(1, VivoTestAccess.unreportedCount());
        pay.onConsume(true, orderId, 100);
        assertEquals(0, VivoTestAccess.unreportedCount());
    }

    @Test
    public void backendErrorsFail() throws Exception {
        login();
        // Each change writes into the live config: first an empty GameCode, then a port with
        // nothing listening, then an empty PayHost. Each one must end in exactly one failure
        // callback.
        TestSupport.config().put("GameCode", "");
        pay.pay("player", "coins_60", game);
        await(() -> game.events.size() == 1);
        TestSupport.config().put("PayHost", "http://127.0.0.1:1");
        pay.pay("player", "coins_60", game);
        await(() -> game.events.size() == 2);
        TestSupport.config().put("PayHost", "");
        pay.pay("player", "coins_60", game);
        await(() -> game.events.size() == 3);
        assertEquals(Arrays.asList("failed 200", "failed 200", "failed 200"), game.events);
    }

    @Test
    public void consumeRefusedByBackendFails() throws Exception {
        login();
        VivoTestAccess.setPaid(true);
        // The order is consumed before VivoPay asks, so the backend answers code 1.
        PublicMethodUtil.getInst().setiPublicMethod(new TestSupport.Game(false) {
            @Override
            public void saveOrderId(String orderId) {
                try {
                    // TestSupport.get blocks until the backend answers, so the order is already
                    // consumed when saveOrderId returns.
                    TestSupport.get(DataConfigUtil.getPayHost() + "/pay/vivo/consume?userId=" + uid() + "&orderId=" + orderId);
                } catch (Exception e) {
                    // saveOrderId cannot throw checked exceptions, so the exception is wrapped in
                    // an error.
                    throw new AssertionError(e);
                }
            }
        });
        // Only saveOrderId goes to the anonymous Game, which records nothing; the results still
        // reach game, because it is passed as the callback.
        pay.pay("player", "coins_60", game);
        await(() -> game.has("failed"));
        assertEquals(Arrays.asList("failed 200"), game.events);
    }

    @Test
    public void recoveredOrderIsReportedFromSavedPreferences() throws Exception {
        String orderId = buyPaid();
        // Nulling the singleton makes getInstance build a new VivoPay that holds nothing in memory
        // about this order, so reporting it has to rely on what was saved in shared preferences.
        TestSupport.setStatic(VivoPay.class.getName(), "sInstance", null);
        // Status 101 is the one used for recovered orders, as in the missed-order test.
        VivoPay.getInstance().onConsume(true, orderId, 101);
        assertEquals(0, VivoTestAccess.unreportedCount());
    }

    @Test
    public void pendingMissedOrderSucceedsAfterThreeSecondsAndIsReported() throws Exception {
        login();
        // This gives the backend a paid order and marks its vivo transaction as unreported;
        // logging in again makes the SDK hand it to the missed-order handler.
        String orderId = TestSupport.seedMissedOrder(uid(), "coins_300", "3000");
        VivoUnionHelper.login(activity);
        await(() -> game.has("saveOrderId"));
        // SystemClock here is Robolectric's clock, which await moves forward 100 ms per step, so
        // the 3000 ms gap is measured in looper time.
        long savedAt = SystemClock.uptimeMillis();
        await(() -> game.has("success"));
        assertTrue(SystemClock.uptimeMillis() - savedAt >= 3000);
        // The game is asked for a callback only after the order id is saved, and the userid is
        // null because no pay call supplied one.
        assertEquals(Arrays.asList("saveOrderId " + orderId, "newPayCallbackImpl",
                "success null coins_300 " + orderId + " 5"), game.events);
        pay.onConsume(true, orderId, 101);
        assertEquals(0, VivoTestAccess.unreportedCount());
    }

    @Test
    public void missedOrdersWithNothingPendingAreAllReported() throws Exception {
        login();
        // No pending backend order stands behind this transaction, so it is reported complete and
        // the game is told nothing.
        VivoTestAccess.addUnreported(uid(), "consumed-order", "T-consumed");
        VivoUnionHelper.login(activity);
        await(() -> VivoTestAccess.unreportedCount() == 0);
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void exitCancelLogsInAgain() throws Exception {
        login();
        // Clearing the openid makes VivoPay look logged out, so cancelling the exit dialog should
        // log in again.
        TestSupport.setStatic(VivoPay.class.getName(), "mUid", "");
        pay.exitGame(activity);
        // The dialog is shown through the main looper, so the looper has to be idled before the
        // dialog can be fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button cancels the exit; the positive one ends the process, as StartExample
        // shows, so it is not pressed here.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> !uid().isEmpty());
    }

    public static void markInvoked() {
        sInvoked = true;
    }

    @Test
    public void holderHelpersAndInventoryQuery() throws Exception {
        AbsPayAgentHolder holder = PayAgentHolder.createInstance();
        assertSame(VivoPay.getInstance(), holder.getThirdPartyPay());
        assertNull(holder.getSMSPay());
        assertTrue(holder.isSupportMobilePay() && holder.isSupportThirdPartyPay());
        // The class is looked up by name and its no-argument static method is called.
        VivoPay.invokeStaticMethod(PayTest.class.getName(), "markInvoked");
        assertTrue(sInvoked);
        login();
        pay.queryInventoryAsync();
        // The log text has two spaces before "hasLogin", and it is matched exactly.
        assertTrue(ShadowLog.getLogsForTag("vivo_pay").stream()
                .anyMatch(log -> log.msg.contains("call queryInventoryAsync  hasLogin:true")));
        // No paid order is waiting after setUp, so the inventory query must not deliver a success.
        assertFalse(game.has("success"));
    }
}
