package com.m3839.sdk.common;

import java.io.IOException;
import java.net.HttpURLConnection;

import com.m3839.sdk.common.http.listener.HttpListener;

public class FailureNotifier implements Runnable {

    public final HttpListener callback;
    public final int responseCode;
    public final HttpURLConnection connection;

    public FailureNotifier(DefaultHttpClient client, HttpListener callback, int responseCode, HttpURLConnection connection) {
        this.callback = callback;
        this.responseCode = responseCode;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (callback != null) {
            try {
                // The status message is read when this runs. If that throws IOException, the
                // listener gets the exception's message instead.
                callback.onFailure(responseCode, connection.getResponseMessage());
            } catch (IOException e) {
                callback.onFailure(responseCode, e.getMessage());
            }
        }
    }
}
