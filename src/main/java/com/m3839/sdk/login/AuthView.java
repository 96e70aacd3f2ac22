/*
 * Receives the three outcomes of the game-info request: success, restricted and failure.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IView;

public interface AuthView extends IView {
    void onAuthSuccess(GameInfo data);

    void onAuthRestricted(GameInfo data);

    void onAuthFailed(int code, String msg);
}
