// Stand-in for the ad SDK's com.bytedance.msdk.api.v2.GMMediationAdSdk (no ad network is reached).
package com.bytedance.msdk.api.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the config given to init and whether startUp ran, so a caller can read them.
 */
public class GMMediationAdSdk {
    public static GMAdConfig config;
    public static boolean started;

    public static void init(Context ctx, GMAdConfig adConfig) {
        config = adConfig;
    }

    /** init must have run. */
    public static void startUp() {
        if (config == null) {
            throw new IllegalStateException("GMMediationAdSdk.init has not run");
        }
        started = true;
    }

    /** Asks for the phone state permission when an activity is given and it is not granted. */
    public static void requestPermissionIfNecessary(Context ctx) {
        if (ctx instanceof Activity && ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ((Activity) ctx).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }
}
