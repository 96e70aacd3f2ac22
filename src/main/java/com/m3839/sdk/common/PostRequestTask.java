/*
 * Sends a form-encoded POST on the current thread: the params map becomes request properties and
 * the body map becomes the request body. The connection is then handed to the client's response
 * processing. Exceptions are mapped to failure codes and posted to the main thread.
 */
package com.m3839.sdk.common;

import java.io.DataOutputStream;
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

public class PostRequestTask implements Runnable {

    public final DefaultHttpClient client;
    public final String url;
    public final Map params;
    public final Map body;
    public final HttpCallback listener;

    public PostRequestTask(DefaultHttpClient client, String url, Map params, Map body, HttpCallback listener) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            Logger.log(client.TAG, "requestPost url:" + url);
            connection = client.openConnection(url);

            // When called from DefaultHttpClient.post, this map holds the caller's header map, so
            // these entries are sent as HTTP request properties, not as form fields.
            if (params != null && !params.isEmpty()) {
                for (Object key : params.keySet()) {
                    Logger.log(client.TAG, "param key:" + key + ",value:" + (String) params.get(key));
                    // Keys and values are cast to String; any other type throws ClassCastException
                    // and is reported as -4000.
                    connection.setRequestProperty((String) key, (String) params.get(key));
                }
            }

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // The body map becomes a query string, which is sent as the request body.
            String queryString = UrlBuilder.toQueryString(body);
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // getBytes with no charset uses the platform default, so non-ASCII values are encoded
            // with that charset.
            dos.write(queryString.getBytes());
            dos.flush();
            // The stream is closed before the response is read, which ends the request body.
            dos.close();

            client.processResponse(connection, listener);
        } catch (final Exception e) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The same mapping as the other tasks applies: any IOException or
                        // TimeoutException gives -4001, and everything else gives -4000 with the
                        // exception message. Only the fixed text differs from the GET task.
                        if (e instanceof UnknownHostException ||
                                e instanceof ConnectException ||
                                e instanceof TimeoutException ||
                                e instanceof ProtocolException ||
                                e instanceof IOException ||
                                e instanceof EOFException ||
                                e instanceof SSLException ||
                                e instanceof SSLHandshakeException) {
                            Logger.log(client.TAG, "网络连接异常:" + e.getMessage());
                            listener.onFailure(-4001, "网络连接异常");
                        } else {
                            listener.onFailure(-4000, e.getMessage());
                        }
                    }
                }
            });
        } finally {
            // Runs on every path, with a null connection if opening it failed.
            client.disconnect(connection);
        }
    }
}
