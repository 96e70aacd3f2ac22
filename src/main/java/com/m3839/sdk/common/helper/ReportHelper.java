/*
 * Sends SDK reports, such as crashes, to the api server.
 */
package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.NetworkManager;
import com.m3839.sdk.common.http.listener.HttpListener;

import java.util.Map;

public class ReportHelper {

    /**
     * Posts the params as a form to the api config's report path, with the common params as
     * headers.
     */
    public static void report(Map<String, Object> params, Map<String, String> commonParams, HttpListener listener) {
        // The config's extra param is not added here, unlike in AntiManager.
        String url = NetworkManager.getInstance().getEnvironment().getApiConfig().url + "sdk/report";
        NetworkManager.getInstance().getHttpClient().post(url, params, commonParams, listener);
    }
}
