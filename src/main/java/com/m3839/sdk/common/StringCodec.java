package com.m3839.sdk.common;

import com.m3839.sdk.common.encrypt.Encryptor;

/**
 * 字符串编解码工具类。
 */
public class StringCodec {

    /**
     * 将输入的字符串解码为另一个字符串。
     * 使用{@link ByteCodec#decode(byte[], int)}方法进行解码。
     *
     * @param input 要解码的输入字符串
     * @return 解码后的字符串，如果输入为null则返回null
     */
    public static String decodeToString(String input) {
        if (input == null) {
            return null; // 若输入为null，返回null
        }
        // getBytes() and new String() both use the device's default charset, so non-ASCII text
        // depends on that default.
        byte[] inputBytes = input.getBytes(); // 获取输入字符串的字节表示
        byte[] decodedBytes = ByteCodec.decode(inputBytes, 2); // 解码输入字节
        String result = new String(decodedBytes); // 将解码后的字节转换为字符串
        return result; // 返回处理后的结果
    }

    /**
     * 使用{@link SslUtil#encodeBase64(String)}方法转换输入字符串。
     *
     * @param input 输入的字符串
     * @return 转换后的字符串，如果输入为null则返回null
     */
    public static String encodeBase64(String input) {
        // Delegates to SslUtil.encodeBase64, which runs ByteCodec.encode with NO_WRAP and
        // reads the bytes as US-ASCII.
        return SslUtil.encodeBase64(input);
    }

    /**
     * 使用加密器对输入字符串进行加密。
     * 使用{@link Encryptor#encrypt(String)}方法进行加密。
     *
     * @param input 要加密的输入字符串
     * @return 加密后的字符串
     */
    public static String encryptString(String input) {
        return Encryptor.encrypt(input); // 使用加密器进行加密
    }
}
