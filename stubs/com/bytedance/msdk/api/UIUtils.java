// Stand-in for the ad SDK's com.bytedance.msdk.api.UIUtils.
package com.bytedance.msdk.api;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class UIUtils {
    /** The name of the process this code runs in, or null if the system does not list it. */
    public static String getCurrProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
