/*
 * Sets up the application process. It loads asset config data and initialises the runtime process
 * check. Only in the UI process does it start the vivo union SDK and register a handler that
 * passes missed-order results to VivoPay for checking. getProcessName finds the current process
 * name from three sources in turn: /proc/self/cmdline, then the running-process list, then the
 * application info.
 */
package com.cmcm.cmplay;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cmplay.pay.VivoPay;
import com.cmcm.cmplay.pay.util.VivoUnionHelper;
import com.cmcm.cmplay.utils.DataConfigUtil;
import com.cmcm.cmplay.utils.RuntimeCheck;
import com.vivo.unionsdk.open.MissOrderEventHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class BaseApplication extends Application {
    public static void setInitAfterGdpr(Application application) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DataConfigUtil.initAssetsConfigDataUtil(this);

        // RuntimeCheck is initialised here, before its IsUIProcess query on the next step.
        RuntimeCheck.init(this);

        // vivo union SDK is only set up in the UI process
        if (RuntimeCheck.IsUIProcess()) {
            // The false flag is passed unchanged to VivoUnionHelper.initSdk.
            boolean vivoOnline = false;
            VivoUnionHelper.initSdk(this, vivoOnline);
            // The handler field is already set here, because field initialisers run while the
            // Application is constructed, before onCreate.
            VivoUnionHelper.registerMissOrderEventHandler(this, mMissOrderEventHandler);
        }
    }

    public static String getProcessName(Context context) {
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // cmdline holds NUL-separated arguments and no newline, so readLine returns the
                // whole content. trim then strips the trailing NUL characters, since String.trim
                // removes every leading and trailing char at or below U+0020.
                String cmdline = bufferedReader.readLine();
                if (!TextUtils.isEmpty(cmdline)) {
                    return cmdline.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // Reached when the file is missing, unreadable or empty. The running-process list is
        // consulted only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fall back to looking up the current pid among the running processes
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    for (ActivityManager.RunningAppProcessInfo process : list) {
                        if (process.pid == android.os.Process.myPid()) {
                            return process.processName.trim();
                        }
                    }
                }
            }
        }
        // Last resort: the process name declared in the application info
        return context.getApplicationInfo().processName;
    }

    /**
     * The vivo union SDK calls this with orders that need completing. The list is logged and
     * handed unchanged to VivoPay.checkOrder.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List orderResultInfos) {
            //orderResultInfos 包含补单信息
            VivoPay.LogInfo("registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos);
            VivoPay.getInstance().checkOrder(orderResultInfos);
        }
    };
}
