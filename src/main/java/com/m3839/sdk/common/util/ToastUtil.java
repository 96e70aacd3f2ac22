/*
 * Shows short toasts from any thread. The one-argument form takes its context from SdkInfo. Both
 * forms post the toast to MainThreadPoster, so it is always made and shown on the main thread.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

import com.m3839.sdk.common.SdkInfo;

public class ToastUtil {

    public static void show(String msg) {
        show(SdkInfo.getInstance().getContext(), msg);
    }

    /**
     * Shows a short toast on the main thread, whichever thread calls.
     */
    public static void show(final Context context, final String msg) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
