/*
 * Shows one user-center dialog at a time from a shared instance. show dismisses any earlier dialog
 * and builds a ConfirmDialog whose content is the current user's nick. The cancel button is wired
 * to the listener's onLogout and the confirm button to onExitGame, and each closes the dialog
 * before it calls the listener. The tests reach the buttons through the public dialog field.
 */
package com.m3839.sdk.user;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.dialog.ConfirmDialog;
import com.m3839.sdk.login.LoginManager;
import com.m3839.sdk.login.bean.LoginInfo;
import com.m3839.sdk.user.listener.UserCenterListener;

/**
 * A plain user center: the logged-in nick with a logout action and an exit-game action. It can be
 * closed with back.
 */
public class UserCenterManager {
    /**
     * Holds the last dialog built. The click handlers dismiss through this field, not through a
     * local variable.
     */
    public ConfirmDialog dialog;

    /**
     * Holder idiom: the instance is made the first time getInstance runs, and class initialization
     * makes that thread-safe.
     */
    public static class SingletonHolder {
        public static final UserCenterManager INSTANCE = new UserCenterManager();
    }

    public static UserCenterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void show(Activity activity, final UserCenterListener listener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        LoginInfo user = LoginManager.getLoginUser();
        dialog = new ConfirmDialog()
                .setTitle("用户中心")
                .setContent(user == null ? "" : "当前账号：" + user.getNickName())
                .setCancelText("退出登录")
                .setConfirmText("退出游戏")
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onLogout();
                    }
                })
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onExitGame();
                    }
                });
        dialog.show(activity);
        // Set only after show, on the inner dialog that the ConfirmDialog exposes.
        dialog.dialog.setCancelable(true);
    }
}
