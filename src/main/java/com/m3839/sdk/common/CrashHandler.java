/*
 * Reports uncaught exceptions with the stored context, then passes each one on to the handler that
 * was the default before this one was installed.
 */
package com.m3839.sdk.common;

import android.content.Context;

import com.m3839.sdk.common.util.CrashReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // An exception whose localized message is null is neither printed nor reported, but it is
        // still forwarded below.
        if (e != null && e.getLocalizedMessage() != null) {
            e.printStackTrace();
            CrashReporter.report(context, e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

}
