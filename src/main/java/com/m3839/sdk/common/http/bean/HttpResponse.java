/*
 * Wraps the body stream of a 2xx answer for HttpCallback.onResponse.
 */
package com.m3839.sdk.common.http.bean;

import java.io.InputStream;

/**
 * A successful answer; its body stream is open until the connection is closed.
 */
public class HttpResponse {
    public InputStream stream;

    public HttpResponse(InputStream stream) {
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }
}
