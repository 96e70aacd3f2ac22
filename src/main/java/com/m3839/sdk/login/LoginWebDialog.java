/*
 * Web login dialog that builds the login page URL and passes cancel, load errors and page results
 * to the LoginController it reaches through its listener. Cancel and load error both end as
 * loginCancel on the controller's callback, while page results go to the presenter for parsing.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.dialog.WebDialog;
import com.m3839.sdk.common.helper.UrlHelper;

public class LoginWebDialog extends WebDialog {
    //登录WebDialog的事件回调接口
    public LoginWebDialogListener listener;

    @Override
    public String getUrl() {
        // The query carries the screen orientation, app id, a fixed key and the SDK version, and
        // it needs the activity to be set.
        return UrlHelper.getInstance().getLoginUrl() +
                "?orientaion=" + activity.getResources().getConfiguration().orientation +
                "&gid=" + SdkInfo.getInstance().getAppId() +
                "&key=" + "YOUR_LOGIN_KEY" +
                "&version=1.2.2.0";
    }

    @Override
    public void onCancel() {
        super.onCancel();
        //关闭WebDialog
        dismiss();
        if (listener != null) {
            // The listener must be a LoginController.LoginWebDialogListenerImpl, because the cast
            // is how the owning controller is reached.
            LoginController controller = ((LoginController.LoginWebDialogListenerImpl) listener).owner;
            if (controller.loginCallback != null) {
                controller.loginCallback.onFailure(StatusBean.loginCancel());
            }
        }
    }

    @Override
    public void onWebResult(final String extJson, final int code, final String msg) {
        super.onWebResult(extJson, code, msg);
        // Only code 100 closes the dialog; with other codes it stays open while the presenter
        // reports the failure.
        if (code == 100) {
            dismiss();
        }

        if (listener != null) {
            LoginController controller = ((LoginController.LoginWebDialogListenerImpl) listener).owner;
            LoginPresenter presenter = (LoginPresenter) controller.presenter;
            presenter.handleWebLoginResult(extJson, code, msg);
        }

    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        //关闭WebDialog
        dismiss();
        // A load error is reported in the same way as a user cancel.
        if (listener != null) {
            LoginController controller = ((LoginController.LoginWebDialogListenerImpl) listener).owner;
            if (controller.loginCallback != null) {
                controller.loginCallback.onFailure(StatusBean.loginCancel());
            }
        }
    }

    public interface LoginWebDialogListener {
    }
}
