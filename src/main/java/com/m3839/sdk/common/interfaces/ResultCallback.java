/*
 * Callback for an asynchronous result or a failure code and message.
 */
package com.m3839.sdk.common.interfaces;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
