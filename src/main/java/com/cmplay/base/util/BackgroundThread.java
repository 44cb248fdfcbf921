/*
 * One shared background looper thread, started on first use, for delayed work off the UI thread.
 */
package com.cmplay.base.util;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundThread {
    private static Handler sHandler;

    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("BackgroundThread");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
