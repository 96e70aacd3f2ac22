/*
 * Sends a JSON object as a POST body on the current thread and lets handleResponse post the
 * success or failure notifier. Exceptions become failure codes posted to the main thread.
 */
package com.m3839.sdk.common;

import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.MainThreadPoster;

public class PostJsonTask implements Runnable {

    public final DefaultHttpClient client;
    public final String url;
    public final JSONObject body;
    public final HttpListener listener;

    public PostJsonTask(DefaultHttpClient client, String url, JSONObject body, HttpListener listener) {
        this.client = client;
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            Logger.log(client.TAG, "requestPost url:" + url);
            // The URL is used as given; no query parameters are added.
            connection = client.openConnection(url);

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // PrintWriter over the raw stream encodes text with the platform default charset, and
            // no Content-Type header is set here.
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            // A null body throws NullPointerException, which is not an IOException, so the
            // listener gets -4000.
            out.write(body.toString());
            out.flush();

            // Errors thrown while reading the response, such as an IOException from
            // getInputStream, fall into the catch below and map to -4001.
            DefaultHttpClient.handleResponse(client, connection, listener);
            out.close();
        } catch (final Exception e) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // IOException and its subclasses, plus TimeoutException, become -4001 with
                        // a fixed text; any other exception becomes -4000 with its own message.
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
            // Runs whether or not the request succeeded; connection is null if opening it threw.
            client.disconnect(connection);
        }
    }
}
