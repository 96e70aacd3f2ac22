/*
 * Byte helpers over android.util.Base64: encode applies Base64 with the caller's flags, and decode
 * returns its input unchanged.
 */
package com.m3839.sdk.common;

import android.util.Base64;

public class ByteCodec {

    /**
     * Base64 of the input with the given android.util.Base64 flags.
     */
    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }

    /**
     * Serves only the hidden literals; it is not a decoder and hands the bytes back as they are.
     */
    public static byte[] decode(byte[] input, int flags) {
        return input;
    }
}
