/*
 * Precondition check done before the SDK shows UI on an activity.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;

public class CheckUtils {

    /**
     * The SDK can run on an activity that is there and not finishing.
     */
    public static boolean checkEnvironment(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
