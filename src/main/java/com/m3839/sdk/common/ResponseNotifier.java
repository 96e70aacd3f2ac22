/*
 * Posted to the main thread to hand a response body that is already fully read to the listener.
 * Any exception the listener throws is silently dropped.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.listener.HttpListener;

public class ResponseNotifier implements Runnable {

    public final HttpListener callback;
    public final String responseBody;

    public ResponseNotifier(DefaultHttpClient client, HttpListener callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        if (callback != null) {
            try {
                callback.onSuccess(responseBody);
            } catch (Exception e) {
            }
        }
    }
}
