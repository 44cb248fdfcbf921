/*
 * What AdsFactory hands out for an ad type: the game sets its listener, passes on the activity
 * lifecycle and asks for prepare, readiness and show.
 */
package com.cmcm.cmplay.ad;

import android.app.Activity;

public interface IAds {
    void setListener(IAdListener listener);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void prepare();

    boolean canShow();

    boolean show();

    boolean onBackPressed();
}
