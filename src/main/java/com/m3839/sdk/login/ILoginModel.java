/*
 * Declares the server login check: the user's id, nick, login type and token go out, and a
 * LoginResponse comes back through the callback.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IModel;
import com.m3839.sdk.common.interfaces.ResultCallback;

public interface ILoginModel extends IModel {
    /**
     * LoginPresenter casts its model to this type, so that model must implement it.
     */
    void requestLogin(
            String userId,
            String nick,
            String loginType,
            String token,
            ResultCallback<LoginResponse> cb);
}
