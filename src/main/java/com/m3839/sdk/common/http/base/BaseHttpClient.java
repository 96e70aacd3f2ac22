/*
 * Base of the HTTP client. Subclasses implement get, post and postJson, and can use
 * processResponse to split 2xx answers from errors and disconnect to close a connection.
 */
package com.m3839.sdk.common.http.base;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.HttpCallback;
import com.m3839.sdk.common.http.listener.HttpListener;

/**
 * The HTTP client the SDK sends its requests through.
 */
public abstract class BaseHttpClient {
    public final String TAG = "HttpClient";
    /**
     * Both timeouts are in ms, 15 s each, for subclasses to apply to their connections.
     */
    public int connectTimeout = 15000;
    public int readTimeout = 15000;

    public abstract void get(String url, Map<String, Object> params, Map<String, String> header, HttpListener listener);

    public abstract void post(String url, Map<String, Object> params, Map<String, String> header, HttpListener listener);

    public abstract void postJson(String url, JSONObject body, HttpListener listener);

    public boolean isSuccessCode(int code) {
        // For example, 204 counts as success, while 304 and 404 go to onFailure.
        return code >= 200 && code < 300;
    }

    /**
     * A 2xx answer hands its body stream to onResponse; any other code goes to onFailure.
     */
    public void processResponse(HttpURLConnection conn, HttpCallback callback) throws Exception {
        // getResponseCode sends the request if it is not sent yet; an IOException from it passes
        // up to the caller.
        int code = conn.getResponseCode();
        if (isSuccessCode(code)) {
            // The body is not read here; the callback must read the stream before the connection
            // is disconnected.
            callback.onResponse(new HttpResponse(conn.getInputStream()));
        } else {
            callback.onFailure(code, conn.getResponseMessage());
        }
    }

    public void disconnect(HttpURLConnection conn) {
        // The null check lets callers use this in a finally block even when opening the connection
        // failed.
        if (conn != null) {
            conn.disconnect();
        }
    }
}
