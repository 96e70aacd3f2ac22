/*
 * Hostname check for HTTPS connections that gives every host name and session to the platform's
 * default verifier and returns that verifier's answer.
 */
package com.m3839.sdk.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Each check goes to the default verifier, looked up on every call, so a later change to the
 * default takes effect.
 */
public class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostName, SSLSession session) {
        // 交由系统默认的主机名校验处理
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, session);
    }
}
