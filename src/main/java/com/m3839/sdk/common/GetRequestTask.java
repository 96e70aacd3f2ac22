/*
 * Builds a GET request from a URL plus query parameters, sends it on the current thread and hands
 * the connection to the client's response processing. Any exception is turned into a failure code
 * that is posted to the main thread.
 */
package com.m3839.sdk.common;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import com.m3839.sdk.common.http.listener.HttpCallback;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.MainThreadPoster;
import com.m3839.sdk.common.util.UrlBuilder;

public class GetRequestTask implements Runnable {

    public final DefaultHttpClient client;
    public final String url;
    public final Map params;
    public final Map headers;
    public final HttpCallback listener;

    public GetRequestTask(DefaultHttpClient client, String url, Map params, Map headers, HttpCallback listener) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // Parameters are appended to the URL, so the logged URL is the one actually requested.
            String fullUrl = UrlBuilder.appendParams(url, params);
            Logger.log(client.TAG, "requestGet url:" + fullUrl);
            connection = client.openConnection(fullUrl);

            if (headers != null && !headers.isEmpty()) {
                // Each header value is cast to String, so a non-String value throws
                // ClassCastException and ends up as a -4000 failure carrying that exception's
                // message.
                for (Object entry : headers.keySet()) {
                    String key = (String) entry;
                    connection.setRequestProperty(key, (String) headers.get(key));
                }
            }

            connection.setRequestMethod("GET");
            connection.connect();
            client.processResponse(connection, listener);
        } catch (final Exception e) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Any IOException or TimeoutException maps to -4001 with a fixed text,
                        // because every other listed type is an IOException subclass. Anything
                        // else, such as a runtime exception, maps to -4000 with its own message,
                        // which may be null.
                        if (e instanceof UnknownHostException ||
                                e instanceof ConnectException ||
                                e instanceof TimeoutException ||
                                e instanceof ProtocolException ||
                                e instanceof IOException ||
                                e instanceof EOFException ||
                                e instanceof SSLException ||
                                e instanceof SSLHandshakeException) {
                            Logger.log(client.TAG, "请检测网络:" + e.getMessage());
                            listener.onFailure(-4001, "请检测网络");
                        } else {
                            listener.onFailure(-4000, e.getMessage());
                        }
                    }
                }
            });
        } finally {
            // This runs on success and on failure; connection is still null if building the URL or
            // opening the connection threw.
            client.disconnect(connection);
        }
    }
}
