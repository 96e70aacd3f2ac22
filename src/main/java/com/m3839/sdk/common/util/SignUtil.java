/*
 * Signs request values by hashing them joined together.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.encrypt.Encryptor;

public class SignUtil {

    /**
     * The digest of the values joined in order.
     */
    public static String sign(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            // No separator is added, so sign("ab", "c") equals sign("a", "bc"); a null value is
            // appended as "null".
            sb.append(value);
        }
        return Encryptor.encrypt(sb.toString());
    }
}
