/*
 * Low-level callback that BaseHttpClient.processResponse drives with the raw answer or the HTTP
 * error.
 */
package com.m3839.sdk.common.http.listener;

import com.m3839.sdk.common.http.bean.HttpResponse;

/**
 * Receives the raw answer on the worker thread.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response) throws Exception;

    void onFailure(int code, String msg);
}
