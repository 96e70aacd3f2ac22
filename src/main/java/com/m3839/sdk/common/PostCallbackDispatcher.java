/*
 * Moves POST results from the worker thread to the main thread before the wrapped listener sees
 * them.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.HttpCallback;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.util.MainThreadPoster;
import com.m3839.sdk.common.util.StreamUtil;

public class PostCallbackDispatcher implements HttpCallback {

    public final HttpListener callback;

    public PostCallbackDispatcher(DefaultHttpClient client, HttpListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(final int responseCode, final String responseMessage) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(responseCode, responseMessage);
                }
            }
        });
    }

    @Override
    public void onResponse(HttpResponse response) throws Exception {
        // The body is read fully on the worker thread; only the resulting string crosses to the
        // main thread.
        final String responseBody = StreamUtil.readToString(response.getStream());
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        // A listener exception is caught and printed here, so one failing listener
                        // cannot crash the main-thread message loop.
                        callback.onSuccess(responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
