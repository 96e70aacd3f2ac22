/*
 * Runs HTTP requests off the calling thread and delivers results on the main thread. get and post
 * wrap the listener in a dispatcher and hand a request task to TaskExecutor. postJson passes the
 * listener straight to its task, which reports through handleResponse. Every task gets its
 * connection from openConnection, so timeouts and TLS setup are the same for all of them.
 */
package com.m3839.sdk.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import com.m3839.sdk.common.http.base.BaseHttpClient;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.util.MainThreadPoster;
import com.m3839.sdk.common.util.StreamUtil;
import com.m3839.sdk.common.util.TaskExecutor;

public class DefaultHttpClient extends BaseHttpClient {

    public static final BaseHttpClient INSTANCE = new DefaultHttpClient();

    public DefaultHttpClient() {
        super();
    }

    /**
     * The whole body is read on the worker thread before posting, so only the finished string
     * reaches the main thread. For a non-success code, FailureNotifier reads the status message
     * later, when it runs.
     */
    public static void handleResponse(final DefaultHttpClient client, HttpURLConnection conn, HttpListener callback) throws Exception {
        int responseCode = conn.getResponseCode();
        if (client.isSuccessCode(responseCode)) {
            InputStream inputStream = conn.getInputStream();
            final String responseBody = StreamUtil.readToString(inputStream);
            MainThreadPoster.post(new ResponseNotifier(client, callback, responseBody));
        } else {
            MainThreadPoster.post(new FailureNotifier(client, callback, responseCode, conn));
        }
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, String> header, HttpListener listener) {
        GetCallbackDispatcher dispatcher = new GetCallbackDispatcher(this, listener);
        TaskExecutor.execute(new GetRequestTask(this, url, params, header, dispatcher));
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, String> header, HttpListener listener) {
        PostCallbackDispatcher callbackDispatcher = new PostCallbackDispatcher(this, listener);
        // The maps reach PostRequestTask in swapped order: header lands in its params field and is
        // sent as request properties, while params lands in body and is form-encoded.
        TaskExecutor.execute(new PostRequestTask(this, url, header, params, callbackDispatcher));
    }

    @Override
    public void postJson(String url, JSONObject body, HttpListener listener) {
        // No dispatcher wraps this listener; PostJsonTask reports results through handleResponse.
        TaskExecutor.execute(new PostJsonTask(this, url, body, listener));
    }


    public HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The scheme check ignores case, so an upper-case HTTPS prefix also gets the hostname
        // verifier and a new socket factory.
        if (url.toUpperCase().startsWith("HTTPS")) {
            HttpsURLConnection httpsCon = (HttpsURLConnection) conn;
            httpsCon.setHostnameVerifier(new DefaultHostnameVerifier());
            httpsCon.setSSLSocketFactory(SslUtil.createSslSocketFactory());
        }

        // Each connection copies the process-wide redirect setting that is current when it is
        // opened.
        conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());

        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setUseCaches(false);

        return conn;

    }

}
