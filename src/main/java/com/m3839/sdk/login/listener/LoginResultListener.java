/*
 * Login success or failure comes as one flag with its code; onFailure and onResult carry only a
 * code and a message.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.LoginInfo;

/**
 * The login listener: login result, failures and codes from the anti check and user center.
 */
public interface LoginResultListener {
    void onLoginResult(boolean success, int code, LoginInfo loginInfo);

    void onFailure(int code, String msg);

    void onResult(int code, String msg);
}
