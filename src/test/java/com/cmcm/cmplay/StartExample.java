/*
 * Runs the whole game-side flow once and prints each outcome instead of asserting it. The steps
 * are login, an unpaid and then a paid purchase, consume, an unknown product, an inventory query,
 * the ad types, and finally a missed order recovered by cancelling exit. Each step depends on
 * state left by the one before it, such as the openid, the paid flag and the singletons. Waiting
 * always goes through TestSupport.await on the main looper. Because the final confirm ends the
 * process, no test after it in the same JVM runs.
 */
package com.cmcm.cmplay;

import static com.cmcm.cmplay.TestSupport.await;
import static com.cmcm.cmplay.TestSupport.uid;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.cmcm.cmplay.ad.AdsFactory;
import com.cmcm.cmplay.ad.IAdListener;
import com.cmcm.cmplay.pay.PayAgent;
import com.cmcm.cmplay.pay.PayAgentHolder;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoTestAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example: the game's part under Robolectric, printing each outcome. It ends with the
 * exit dialog's confirm, where VivoPay.exitGameProcess calls System.exit(0).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static void print(String line) {
        System.out.println(line);
    }

    /**
     * The dialog is shown through the main looper, so the looper is idled before the dialog is
     * fetched and handed back for the caller to press a button.
     */
    private static AlertDialog showExitDialog(PayAgent pay, Activity activity) {
        pay.exitGame(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        print("exitGame: dialog shown " + dialog.isShowing());
        return dialog;
    }

    @Test
    public void run() throws Exception {
        // This starts the backend on first use and clears the singletons; it is called here
        // because this class has no @Before.
        TestSupport.setUp();
        print("app started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", pay backend stand-in at " + DataConfigUtil.getPayHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With true, every event the game records is also echoed to stdout.
        TestSupport.Game game = new TestSupport.Game(true);
        PublicMethodUtil.getInst().setiPublicMethod(game);

        PayAgent pay = PayAgentHolder.createInstance().getThirdPartyPay();
        pay.onCreate(activity);
        await(() -> !uid().isEmpty());
        print("login: openid " + uid());

        print("pay coins_60 (vivo billing stand-in answers unpaid):");
        pay.pay("player", "coins_60", game);
        // This waits for exactly one event, the failure of the unpaid purchase.
        await(() -> game.events.size() == 1);
        print("pay coins_300 (the example sets vivo billing to paid):");
        VivoTestAccess.setPaid(true);
        pay.pay("player", "coins_300", game);
        await(() -> game.has("success"));
        // The events so far are the coins_60 failure at index 0, then "saveOrderId <id>" at index
        // 1, then the success; the id is cut from index 1.
        String orderId = game.events.get(1).substring("saveOrderId ".length());
        // Status 100 is the normal consume after a fresh purchase, and the printed unreported
        // count shows whether vivo took the report.
        pay.onConsume(true, orderId, 100);
        print("onConsume 100: vivo transactions left unreported " + VivoTestAccess.unreportedCount());
        print("pay no_such_product:");
        // The unknown product fails at once; the inventory query is only started, and nothing
        // waits for its answer.
        pay.pay("player", "no_such_product", game);
        pay.queryInventoryAsync();
        print("queryInventoryAsync: done");

        IAdListener listener = new IAdListener() {
            @Override
            public void onInterstitialShow() {
                print("  ad listener: onInterstitialShow");
            }

            @Override
            public void onInterstitialClose() {
                print("  ad listener: onInterstitialClose");
            }

            @Override
            public void onVideoStarted() {
                print("  ad listener: onVideoStarted");
            }

            @Override
            public void onVideoCompleted(boolean isSkipped) {
                print("  ad listener: onVideoCompleted " + isSkipped);
            }
        };
        // Each type from 1 to 3 prints whatever object the factory returns for it.
        for (int type = 1; type <= 3; type++) {
            print("getAdInstance(" + type + "): " + AdsFactory.getAdInstance(type, listener));
        }
        // Types 1 and 2 get onCreate with the activity before they are prepared and shown.
        AdsFactory.getAdInstance(1, null).onCreate(activity);
        AdsFactory.getAdInstance(2, null).onCreate(activity);
        // Only type 2 is prepared explicitly, and idling runs what the prepare posted to the main
        // looper.
        AdsFactory.prepareAd(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int type = 1; type <= 2; type++) {
            print("isSomeoneReady(" + type + "): " + AdsFactory.isSomeoneReady(type) + ", show:");
            AdsFactory.getAdInstance(type, null).show();
            shadowOf(Looper.getMainLooper()).idle();
            // Each show opens a dialog; dismissing it and idling again clears it before the next
            // type is shown.
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The order is seeded after login with the current openid, so logging in again when exit
        // is cancelled delivers it.
        String missed = TestSupport.seedMissedOrder(uid(), "coins_60", "600");
        print("a paid order of an earlier session is pending: " + missed);
        showExitDialog(pay, activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        print("exitGame cancel: logs in again and recovers the missed order (101, 3 s later):");
        // The success carrying the seeded id arrives about 3 s of looper time after saveOrderId,
        // as PayTest measures.
        await(() -> game.has("success player coins_60 " + missed));
        // Status 101 consumes a recovered order, and the count printed next should show its
        // transaction as reported.
        pay.onConsume(true, missed, 101);
        print("onConsume 101: vivo transactions left unreported " + VivoTestAccess.unreportedCount());
        print("exitGame confirm: the app exits");
        // The positive button confirms exit, and idling runs it.
        showExitDialog(pay, activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
