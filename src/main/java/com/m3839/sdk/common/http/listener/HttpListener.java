/*
 * Callback for finished requests, given the body as a string.
 */
package com.m3839.sdk.common.http.listener;

/**
 * Receives the body of a request, or its error code and message, on the main thread.
 */
public interface HttpListener {
    void onSuccess(String response) throws Exception;

    void onFailure(int code, String msg);
}
