/*
 * Confirm dialog for login limits whose buttons are bound to action codes, with the static
 * handleAction deciding what each code does: 20003 exits, 20004 logs in again, 20005 reports the
 * limit as closed.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.dialog.ConfirmDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.login.listener.LoginResultListener;

public class LimitDialog extends ConfirmDialog {

    /**
     * Called by ActionDialogClickListener with the code bound to the pressed button; any code not
     * listed falls to default and does nothing.
     */
    public static void handleAction(LimitDialog dialog, int action) {

        Logger.info(dialog.tag, "handleAction action:" + action);

        switch (action) {
            case 20003: {

                // A fast double click is ignored, so the exit report and app exit run only once.
                if (ClickUtils.isFastDoubleClick()) {
                    break;
                }

                dialog.dismiss();
                LoginResultListener listener = LoginManager.getLoginListener();
                if (listener != null) {
                    BaseBean bean = StatusBean.userExit();
                    // The login listener hears of the user exit before the process is ended.
                    listener.onFailure(bean.getCode(), bean.getMsg());
                }
                //退出游戏进程
                AppUtils.exitApp(dialog.activity);
                break;
            }

            case 20004: {
                //重新登录
                LoginController controller = LoginController.SingletonHolder.INSTANCE;
                Activity activity = dialog.activity;
                // Relogin runs the same precondition checks as a fresh login, with a new callback
                // built from LoginManager's listeners.
                if (controller.checkLoginPreconditions(activity,
                        new LoginResultCallback(controller, LoginManager.getLoginListener(),
                                LoginManager.getUserListener(), activity))) {
                    // True means a check stopped the login, so the login UI is not opened.
                    break;
                }
                // The dialog is not dismissed here; LoginController dismisses its limit dialog
                // when a later login succeeds.
                controller.showLoginUi(activity);

                break;
            }

            case 20005:

                // Only reports limit-closed to the listener; the dialog stays open and the app
                // keeps running.
                if (LoginManager.getLoginListener() != null) {
                    BaseBean bean = StatusBean.limitClosed();
                    LoginManager.getLoginListener().onFailure(bean.getCode(), bean.getMsg());
                }

                break;

            default:
                break;
        }
    }
}
