/*
 * Sends a caught throwable to the report endpoint with the app's package name.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.util.Log;

import com.m3839.sdk.common.helper.ReportHelper;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter {

    /**
     * Sends the crash's message and stack trace as a report.
     */
    public static void report(Context context, Throwable e) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizType", "crash");
        params.put("errorMsg", e.toString());
        // Log.getStackTraceString gives the full trace, including causes.
        params.put("stack", Log.getStackTraceString(e));
        Map<String, String> headers = new HashMap<>();
        headers.put("packageName", context.getPackageName());
        // With a null listener the answer is not delivered to anyone.
        ReportHelper.report(params, headers, null);
    }
}
