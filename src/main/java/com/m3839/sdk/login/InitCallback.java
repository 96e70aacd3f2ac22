/*
 * Receives an init outcome: a GameInfo on success or on a repeat init, and an ErrorInfo on
 * failure.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ErrorInfo;

/**
 * Init outcomes from LoginHelper: fetched, failed, or already initialized.
 */
public interface InitCallback {
    void onInitSuccess(GameInfo gameInfo);

    void onInitFailure(ErrorInfo errorInfo);

    void onInited(GameInfo gameInfo);
}
