/*
 * Exactly one outcome per call: onSucceed, or onFailed with an error code and message.
 */
package com.m3839.sdk.login.listener;

/**
 * Outcome of LoginManager.initSdk.
 */
public interface InitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
