/*
 * Stand-in for the vivo ad SDK (an ad service): takes the media id that the ads run under.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.util.Log;

public class VivoAdManager {
    private static final VivoAdManager sInstance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return sInstance;
    }

    public void init(Application application, String mediaId) {
        Log.d("VivoAdManager", "init mediaId=" + mediaId + " app=" + application.getPackageName());
    }
}
