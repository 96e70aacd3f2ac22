/*
 * Listener variant for handlers shared by several requests, which need the url and params to tell
 * them apart.
 */
package com.m3839.sdk.common.http.listener;

import java.util.Map;

/**
 * An HttpListener result together with the request's url and params.
 */
public interface ResponseListener {
    void onResponseSuccess(String url, Map<String, Object> params, String response) throws Exception;

    void onResponseError(String url, Map<String, Object> params, int code, String msg);
}
