/*
 * A view the login presenter drives. Each limit callback gets the message plus two buttons, each
 * with its text and an int action code.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IView;

/**
 * Outcomes of the server login check: success, failure and the two limit answers (2002, 2003).
 */
public interface LoginView extends IView {
    void onLoginSuccess(LoginResponse data);

    void onLoginFailure(int code, String msg);

    void onLoginLimit(String message, String btnLeft, int btnLeftAction, String btnRight, int btnRightAction);

    void onLoginLimitRetry(String message, String btnLeft, int btnLeftAction, String btnRight, int btnRightAction);
}
