/*
 * Success carries the server's code and message; failure carries a StatusBean with its code.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.StatusBean;

/**
 * Result of one run of the login flow in LoginController.
 */
public interface LoginCallback {
    void onSuccess(int code, String msg);

    void onFailure(StatusBean bean);
}
