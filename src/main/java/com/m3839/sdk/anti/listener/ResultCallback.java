package com.m3839.sdk.anti.listener;

/**
 * Single-method callback that reports an outcome as a status code plus message.
 */
public interface ResultCallback {
    /**
     * @param result  结果状态码
     * @param message 结果描述信息
     */
    void onResult(int result, String message);
}
