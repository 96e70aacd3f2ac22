/*
 * Moves GET results from the worker thread to the main thread before the wrapped listener sees
 * them.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.HttpCallback;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.util.MainThreadPoster;
import com.m3839.sdk.common.util.StreamUtil;

public class GetCallbackDispatcher implements HttpCallback {

    public final HttpListener callback;

    public GetCallbackDispatcher(DefaultHttpClient client, HttpListener callback) {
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
        // The stream is read into a string on the calling worker thread, and only that string is
        // posted.
        final String responseBody = StreamUtil.readToString(response.getStream());
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Exceptions thrown by the listener are caught and printed, so they never
                    // propagate out of the posted runnable on the main thread.
                    try {
                        callback.onSuccess(responseBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
