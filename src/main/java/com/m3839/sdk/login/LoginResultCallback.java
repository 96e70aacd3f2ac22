/*
 * Passes LoginController's outcomes on to the public result and event listeners and, after a
 * success, either starts or stops the anti-addiction checks. Either listener may be null and is
 * then skipped.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.login.listener.LoginEventListener;
import com.m3839.sdk.login.listener.LoginResultListener;

public class LoginResultCallback implements LoginCallback {
    public final LoginController controller;
    public final LoginResultListener listener;
    public final LoginEventListener statusListener;
    public final Activity activity;

    public LoginResultCallback(LoginController controller,
                        LoginResultListener listener,
                        LoginEventListener statusListener,
                        Activity activity) {
        this.controller = controller;
        this.listener = listener;
        this.statusListener = statusListener;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg) {
        if (listener != null) {
            // Both listeners get the logged-in user from LoginManager at the time of the call.
            listener.onLoginResult(true, code, LoginManager.getLoginUser());
        }

        if (statusListener != null) {
            statusListener.onLoginSucceed(LoginManager.getLoginUser());
        }

        // When checkLoginExpired has shown its restart dialog, checks are stopped and the user
        // center is not opened.
        if (controller.checkLoginExpired()) {
            AntiManager.getInstance().stopCheck();
            return;
        }

        // Otherwise the check is reset, then started for this activity, and only then is the user
        // center opened.
        AntiManager.getInstance().resetCheck();
        LoginManager.startAntiCheck(activity);
        LoginManager.openUserCenter(activity);
    }

    @Override
    public void onFailure(StatusBean bean) {
        if (listener != null) {
            // A failure passes a null user along with the bean's code.
            listener.onLoginResult(false, bean.getCode(), null);
        }

        if (statusListener != null) {
            statusListener.onLoginFailed(bean.getCode(), bean.getMsg());
        }
    }
}
