package com.cmcm.cmplay.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cmcm.cmplay.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    /**
     * JUnit makes a new test object for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = new IAdListener() {
        @Override
        public void onInterstitialShow() {
            events.add("show");
        }

        @Override
        public void onInterstitialClose() {
            events.add("close");
        }

        @Override
        public void onVideoStarted() {
            events.add("started");
        }

        @Override
        public void onVideoCompleted(boolean isSkipped) {
            // The flag is part of the text, so a video that plays to the end is recorded as
            // "completed false".
            events.add("completed " + isSkipped);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        // setup() takes the activity through its lifecycle to a resumed state, so ads can put up
        // dialogs on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the tasks waiting on the main looper. The tests call it after a load and after
     * dismissing a dialog, and only then check the results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the message exactly within one tag. The tests use it to count how many loads an ad
     * started.
     */
    private static long logCount(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(msg)).count();
    }

    @Test
    public void factoryMapsTypesAndReportsReadiness() {
        // Type 1 gives the video singleton even with a null listener. Type 3 gives null and is
        // never ready.
        assertSame(VivoVideoAD.getInstance(), AdsFactory.getAdInstance(1, null));
        assertNull(AdsFactory.getAdInstance(3, listener));
        assertFalse(AdsFactory.isSomeoneReady(3));
        AdsFactory.getAdInstance(2, listener).onCreate(activity);
        // Not ready yet, because the load result is still waiting on the main looper until idle()
        // runs it.
        assertFalse(AdsFactory.isSomeoneReady(2));
        idle();
        assertTrue(AdsFactory.isSomeoneReady(2));
        // Fetching type 2 again with a null listener still reports to the listener given earlier,
        // so the null does not replace it.
        AdsFactory.getAdInstance(2, null).show();
        assertEquals(Arrays.asList("show"), events);
    }

    @Test
    public void interstitialShowsClosesAndReloadsOnlyWhenEmpty() {
        IAds ad = AdsFactory.getAdInstance(2, listener);
        ad.onCreate(activity);
        idle();
        AdsFactory.prepareAd(2);
        // An ad is already loaded here, so prepareAd starts no new load and the load message
        // appears zero times.
        assertEquals(0, logCount("vivo_IT_Ad", "prepare-begainloadAd--"));
        assertTrue(ad.show());
        // A successful show uses up the loaded ad.
        assertFalse(ad.canShow());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("show", "close"), events);
        // After the close no ad is loaded, so show fails until prepare() and idle() load a new
        // one.
        assertFalse(ad.show());
        ad.prepare();
        idle();
        assertEquals(1, logCount("vivo_IT_Ad", "prepare-begainloadAd--"));
        assertTrue(ad.canShow());
    }

    @Test
    public void videoIsThrottledRewardsAndReloadsAfterClose() {
        IAds ad = AdsFactory.getAdInstance(1, listener);
        ad.onCreate(activity);
        assertFalse(ad.canShow());
        // onCreate starts and logs a load at once, but the ad only becomes showable after idle()
        // runs the posted result.
        assertEquals(1, logCount("vivo_ad", "prepare  loadAd"));
        idle();
        assertTrue(ad.show());
        assertEquals(Arrays.asList("started"), events);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("started", "completed false"), events);
        // Closing the finished video started a second load on its own, without any call to
        // prepare.
        assertEquals(2, logCount("vivo_ad", "prepare  loadAd"));
        assertTrue(ad.canShow());
    }
}
