/*
 * Supplies the TLS socket factory used by HTTPS connections and a Base64-style string encoder
 * built on ByteCodec.
 */
package com.m3839.sdk.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslUtil {

    public static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            // The protocol name "SSL" is passed to SSLContext.getInstance.
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // A new context and factory are built on every call, and openConnection calls this once
        // for each HTTPS connection.
        return sslContext.getSocketFactory();
    }

    public static String encodeBase64(String inputString) {
        if (inputString == null) {
            return null; // 处理空输入
        }
        try {
            // Input bytes come from the platform default charset; the encoded bytes are read back
            // as US-ASCII with the NO_WRAP flag.
            return new String(ByteCodec.encode(inputString.getBytes(), Base64.NO_WRAP), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is a charset every Java platform must support, so this branch is not
            // reached in practice.
            throw new AssertionError(e);
        }
    }

}
