/*
 * onVerified hands over a LoginInfo, as onLoginSucceed does; failures pass only a code and a
 * message.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.LoginInfo;

/**
 * The user listener: login, verification and failure (code 2005 asks the game to exit).
 */
public interface LoginEventListener {
    void onLoginSucceed(LoginInfo loginInfo);

    void onLoginFailed(int code, String msg);

    void onVerified(LoginInfo loginInfo);
}
