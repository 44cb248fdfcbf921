/*
 * Base of the vivo ads: lifecycle hooks and prepare do nothing here, back presses are not taken,
 * and showLog writes to the debug log.
 */
package com.cmcm.cmplay.ad;

import android.app.Activity;
import android.util.Log;

public abstract class BaseAds implements IAds {
    private static final String TAG = "vivo_ad";

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    protected void showLog(String log) {
        Log.d(TAG, log);
    }
}
