/*
 * Drives login for an activity: it checks preconditions, then takes credentials from the
 * cloud-game provider, the authorizing app or a web dialog, passes them to LoginPresenter, and
 * reacts to the presenter's replies. The activity and loginCallback fields are set by
 * checkLoginPreconditions or startLogin and are read by later callbacks, dialogs and the process
 * kill, so one of those must run first. On success it rebuilds loginInfo from the cached user
 * string; on limit replies it clears the cached user and shows a LimitDialog whose buttons carry
 * the presenter's action codes. One shared instance lives in SingletonHolder, and LimitDialog's
 * relogin path uses it.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.base.BaseController;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.dialog.ConfirmDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.CheckUtils;
import com.m3839.sdk.common.util.ClickUtils;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.UserCache;
import com.m3839.sdk.login.bean.LoginInfo;

public class LoginController extends BaseController implements LoginView {

    public LoginWebDialog webDialog;//登录WebDialog
    /**
     * Replaced on each login attempt; every outcome of that attempt is reported through it.
     */
    public LoginCallback loginCallback;
    /**
     * Set only when a successful login finds at least three cached parts, and set to null again by
     * clearLoginState.
     */
    public LoginInfo loginInfo;
    public ILoginPresenter presenter;
    /**
     * Created on first use and reused; its button listeners are replaced on each show.
     */
    public LimitDialog limitDialog;

    public LoginController() {
        // The presenter gets this controller as its view, so model replies come back through the
        // on-methods below.
        presenter = new LoginPresenter(this);
    }

    @Override
    public void onLoginSuccess(LoginResponse data) {
        if (webDialog != null) {
            //登录成功，取消弹窗
            webDialog.dismiss();
        }

        if (limitDialog != null) {
            //登录成功，取消弹窗
            limitDialog.dismiss();
        }

        String infoStr = UserCache.getUserInfo();
        if (!TextUtils.isEmpty(infoStr)) {
            // The pipe is escaped because split takes a regex. For example, "a|b|c" gives parts 0,
            // 1 and 2, and the cached nick goes between part 0 and part 1. With fewer parts
            // loginInfo is not rebuilt.
            String[] infoArr = infoStr.split("\\|");
            if (infoArr != null && infoArr.length > 2) {
                loginInfo = new LoginInfo(
                        infoArr[0],
                        UserCache.getNick(),
                        infoArr[1],
                        infoArr[2]);
                // The access token is read from the singleton's presenter, which stored it on its
                // last 1000 reply.
                loginInfo.setAccessToken(SingletonHolder.INSTANCE.presenter == null ? null : ((LoginPresenter) SingletonHolder.INSTANCE.presenter).token);
            }
        }

        if (loginCallback != null) {
            BaseBean bean = StatusBean.loginSuccess();
            loginCallback.onSuccess(
                    bean.getCode(),
                    bean.getMsg());
        }
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        Logger.info(tag, "onLoginFailure code:" + code + ",msg:" + msg);
        // Wraps the raw code and message so that the callback receives a single StatusBean.
        StatusBean bean = new StatusBean(code, msg);


        if (loginCallback != null) {
            loginCallback.onFailure(bean);
        }
    }

    @Override
    public void onLoginLimit(String message, String btnLeft, int btnLeftAction, String btnRight, int btnRightAction) {
        // The cached user and loginInfo are cleared before the dialog shows, so a limited login
        // leaves no signed-in state.
        clearLoginState(activity);
        showLimitDialog(message, btnLeft, btnLeftAction, btnRight, btnRightAction);
    }

    @Override
    public void onLoginLimitRetry(String message, String btnLeft, int btnLeftAction, String btnRight, int btnRightAction) {
        // Handled the same way as onLoginLimit; only the message and button text passed by the
        // presenter differ.
        clearLoginState(activity);
        showLimitDialog(message, btnLeft, btnLeftAction, btnRight, btnRightAction);
    }

    /**
     * Uses the authorizing app when one can handle login, and the web dialog otherwise.
     */
    public final void showLoginUi(Activity activity) {
        // 客户端认证逻辑
        if (AppUtils.canLoginByApp(activity)) {
            AuthorizeFragment authorizeFragment =
                    (AuthorizeFragment) activity.getFragmentManager().findFragmentByTag("com.hykb.sdk:login");
            // The headless fragment is looked up by its tag, so a repeated call relaunches
            // authorization instead of adding a second fragment.
            if (authorizeFragment == null) {
                authorizeFragment = new AuthorizeFragment();

                activity.getFragmentManager().beginTransaction()
                        .add(authorizeFragment, "com.hykb.sdk:login").commitAllowingStateLoss();
                // The result listener is attached only when the fragment is created; a reused
                // fragment keeps the one it already has.
                authorizeFragment.resultListener = new ResultHandler(this);
            } else {
                authorizeFragment.launchAuthorizeActivity();
            }
            return;
        }
        // 网页认证逻辑
        if (webDialog == null) {
            // The web dialog and its listener are built once and reused for later logins.
            webDialog = new LoginWebDialog();
            webDialog.listener = new LoginWebDialogListenerImpl(this);
        }

        webDialog.show(activity);//显示弹窗
    }

    public void clearLoginState(Activity activity) {
        // Both the saved user and loginInfo are cleared; the limit handlers depend on this.
        UserCache.clearUser(activity);
        loginInfo = null;
    }

    /**
     * Cloud-game credentials are tried first, and the login UI is the fallback.
     */
    public void login(Activity activity, LoginCallback callback) {
        // A true result means a precondition stopped the attempt.
        if (checkLoginPreconditions(activity, callback)) return;

        // Credentials are read from the cloud-game content provider only when the app is a cloud
        // game with cloud auth support.
        if (AppUtils.isCloudAuthSupported(activity) && AppUtils.isCloudGame(activity)) {
            Uri uri = Uri.parse("content://com.hykb.cloudgame/getAuth");
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            // A null cursor, or an extras bundle that is Bundle.EMPTY, falls back to the normal
            // login UI.
            if (cursor == null) {
                showLoginUi(activity);
                return;
            }

            Bundle bundle = cursor.getExtras();
            // The comparison is by reference, so only the shared Bundle.EMPTY instance takes this
            // path.
            if (bundle == Bundle.EMPTY) {
                cursor.close();
                showLoginUi(activity);
                return;
            }

            String userId = bundle.getString("user_info_sdk_id");
            String token = bundle.getString("user_info_sdk_token");
            String loginType = bundle.getString("user_info_sdk_type");
            String nick = bundle.getString("user_info_sdk_nick");

            ((LoginPresenter) presenter).loginWithCredentials(userId, nick, loginType, token);
            // The cursor is closed once the request has started; the reply comes back later
            // through the presenter.
            cursor.close();
            return;
        }

        showLoginUi(activity);

    }

    /**
     * Skips every precondition check and sends the given credentials straight to the presenter.
     */
    public void startLogin(Activity activity, String userId, String nick, String loginType, String token, LoginCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
        ((LoginPresenter)presenter).loginWithCredentials(userId, nick, loginType, token);
    }

    /**
     * Returns true when login must stop. The activity and callback are stored before any check, so
     * the exit dialog and later replies can use them even after a failed check.
     */
    public final boolean checkLoginPreconditions(Activity activity, LoginCallback callback) {
        this.activity=activity;
        this.loginCallback = callback;

        // A null activity is reported only when a callback exists; with no callback the checks go
        // on.
        if (activity == null && callback != null) {
            callback.onFailure(StatusBean.activityNull());
            return true;
        }

        // The checks from here on call the callback without a null check, so callers must pass a
        // non-null callback.
        if (!CheckUtils.checkEnvironment(activity)) {
            showExitDialog();
            callback.onFailure(StatusBean.envCheckFailed());
            return true;
        }

        // A fast double click stops the attempt silently, without calling the callback.
        if (ClickUtils.isFastDoubleClick()) {
            Logger.info(tag, "isFastDoubleClick == true");
            return true;
        }

        // Login needs a prior 1000 auth reply, because only that reply sets the initialized flag
        // in AuthPresenter.
        if (!SdkInfo.getInstance().isInitialized()) {
            callback.onFailure(StatusBean.notInitialized());
            return true;
        }

        return false;
    }

    @Override
    public void showExitDialog() {
        // Shown when the environment check fails; confirming reports a user exit and exits through
        // the stored activity.
        SpecialPackageDialog specialPackageDialog = new SpecialPackageDialog();
        specialPackageDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (loginCallback != null) {
                    loginCallback.onFailure(StatusBean.userExit());
                }
                AppUtils.exitApp(getHostActivity(LoginController.this));
            }
        });
        // SpecialPackageDialog does not show for the packages in its list, so in those apps no
        // exit prompt appears.
        specialPackageDialog.show(activity);
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first accessed.
     */
    public static class SingletonHolder {
        public static final LoginController INSTANCE = new LoginController();
    }

    // 网页登录弹窗通过它找回所属的控制器
    static class LoginWebDialogListenerImpl implements LoginWebDialog.LoginWebDialogListener {
        /**
         * LoginWebDialog casts its listener to this type to reach the controller.
         */
        final LoginController owner;

        LoginWebDialogListenerImpl(LoginController owner) {
            this.owner = owner;
        }
    }

    // 授权页的结果通过它交给所属控制器的 presenter
    static class ResultHandler implements AuthorizeFragment.ResultListener {
        /**
         * Holds the controller for the authorize fragment's result.
         */
        final LoginController owner;

        ResultHandler(LoginController owner) {
            this.owner = owner;
        }
    }

    /**
     * Returns true only when both isKuaiwan and isCloudGame hold, after showing a dialog asking
     * for a restart; LoginResultCallback then stops the anti-addiction check.
     */
    public boolean checkLoginExpired() {
        if (!AppUtils.isKuaiwan(activity) || !AppUtils.isCloudGame(activity)) {
            Logger.info(tag, "游戏环境 = 不是快玩");
            return false;
        }
        Logger.info(tag, "游戏环境 = 快玩");

        new ConfirmDialog()
                .setTitle("温馨提示")
                .setContent("登录状态已失效，请重新启动以继续游戏")
                .setConfirmText("我知道了")
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fast double click guard keeps the exit report and the kill request
                        // from being repeated.
                        if (ClickUtils.isFastDoubleClick()) {
                            return;
                        }

                        if (loginCallback != null) {
                            loginCallback.onFailure(StatusBean.userExit());
                        }
                        killGameProcess(LoginController.this);
                    }
                }).show(LoginController.getHostActivity(this));
        return true;
    }

    public static void killGameProcess(LoginController loginController) {
        // Builds the kill URI from the stored activity's package name; the cursor returned by the
        // query is not used.
        String path = "content://com.hykb.cloudgame/kill_" + loginController.activity.getPackageName();
        Logger.info(loginController.tag,"path = " + path);

        Uri uri = Uri.parse(path);
        getHostActivity(loginController)
                .getContentResolver().query(uri,null,null,null,null);
    }

    public static Activity getHostActivity(LoginController loginController) {
        return loginController.activity;
    }

    public void showLimitDialog(String message, String btnLeft, int btnLeftAction, String btnRight, int btnRightAction) {
        Logger.info(tag, "showLoginLimitDialog");
        //包含弹窗按钮的回调接口
        if (limitDialog == null) {
            limitDialog = new LimitDialog();
        }

        // Listeners are rebuilt on every show, so the buttons carry this reply's action codes, for
        // example 20003 on the left for exit and 20004 on the right for relogin.
        limitDialog.setCancelListener(new ActionDialogClickListener(limitDialog, btnLeftAction));
        limitDialog.setConfirmListener(new ActionDialogClickListener(limitDialog, btnRightAction));

        limitDialog.setContent(message) //内容
                .setCancelText(btnLeft) //按钮文本
                .setConfirmText(btnRight) //按钮文本
                .show(activity);
    }

}
