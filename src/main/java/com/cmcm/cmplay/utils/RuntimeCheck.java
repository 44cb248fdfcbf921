/*
 * Knows which process of the app this is: a "package:name" sub-process is not the UI process,
 * any other name is. Also keeps the application context for the helpers that need one.
 */
package com.cmcm.cmplay.utils;

import android.content.Context;

import com.cmcm.cmplay.BaseApplication;

public class RuntimeCheck {
    private static Context sContext;
    private static String sProcessName = "";

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sProcessName = BaseApplication.getProcessName(context);
    }

    public static boolean IsUIProcess() {
        return !sProcessName.startsWith(sContext.getPackageName() + ":");
    }

    public static Context getContext() {
        return sContext;
    }
}
