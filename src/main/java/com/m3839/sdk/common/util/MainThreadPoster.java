/*
 * Posts runnables to the main looper.
 */
package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainThreadPoster {

    public static void post(Runnable runnable) {
        // The runnable is always queued, even when called on the main thread, so it runs after the
        // current work rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
