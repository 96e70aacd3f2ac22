/*
 * Adapts HttpListener callbacks to a ResponseListener and adds the URL and parameters captured at
 * construction, so the listener knows which request answered. With a null listener both callbacks
 * do nothing.
 */
package com.m3839.sdk.login;

import java.util.Map;

import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.http.listener.ResponseListener;

public class HttpCallbackAdapter implements HttpListener {
	public final ResponseListener callback;
	public final String url;
	public final Map params;
	
	public HttpCallbackAdapter(ResponseListener callback, String url, Map params) {
		this.callback = callback;
		this.url = url;
		this.params = params;
	}
	
	@Override
	public void onFailure(int code, String msg) {
		if (callback != null)
			callback.onResponseError(url, params, code, msg);
	}
	
	@Override
	public void onSuccess(String response) throws Exception {
		// Anything onResponseSuccess throws propagates to the HTTP client that called this.
		if (callback != null)
			callback.onResponseSuccess(url, params, response);
	}
}
