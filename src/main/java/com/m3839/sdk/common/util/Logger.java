/*
 * Wrappers around android.util.Log.
 */
package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * SDK log; debug lines (log) are written once init has run.
 */
public class Logger {
    public static boolean debug;

    public static void init() {
        // Nothing sets debug back to false, so debug lines stay on for the rest of the process.
        debug = true;
    }

    public static void info(String tag, String msg) {
        // info and error are written whether or not init has run.
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
