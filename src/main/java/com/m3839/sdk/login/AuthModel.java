/*
 * Declares the model call that fetches game info and passes the reply to a callback.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IModel;
import com.m3839.sdk.common.interfaces.ResultCallback;

public interface AuthModel extends IModel {
    void requestAuth(ResultCallback<GameInfoResponse> cb);
}
