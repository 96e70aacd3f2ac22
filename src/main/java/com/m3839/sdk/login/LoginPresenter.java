/*
 * Turns three login sources into one server check through loginWithCredentials: an
 * authorize-activity result, a web dialog result and direct credentials. It then maps the server
 * reply onto LoginView calls. On reply code 1000 it replaces the cached user data and keeps the
 * server token in the public token field, which LoginController reads. Replies 2002 and 2003
 * become limit dialogs whose buttons use action codes 20003 and 20004, handled by LimitDialog.
 * Invalid input is reported to the view as a failure, and authorize-activity failures are also
 * reported through LoginReportHelper.
 */
package com.m3839.sdk.login;

import android.content.Intent;
import android.text.TextUtils;

import com.m3839.sdk.common.R;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.bean.BaseBean;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.interfaces.IModel;
import com.m3839.sdk.common.interfaces.ResultCallback;
import com.m3839.sdk.common.presenter.BasePresenter;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.UserCache;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter implements ILoginPresenter {

    /**
     * Server token from the latest 1000 reply; null until such a reply arrives.
     */
    public String token;

    public LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    public IModel createModel() {
        return new LoginModel(this);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(tag, "checkLoginActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Result code 100 carries credentials and 2002 carries a failure message; anything else,
        // including null data, is treated as a cancel.
        if (resultCode == 100 && data != null) {
            String userId = data.getStringExtra("user_info_sdk_id");
            String token = data.getStringExtra("user_info_sdk_token");
            String loginType = data.getStringExtra("user_info_sdk_type");
            String nick = data.getStringExtra("user_info_sdk_nick");
            // The log replaces a non-empty token with ***, while an empty or null token is printed
            // as it is.
            Logger.info(tag, "uid：" + userId + "，token：" + (TextUtils.isEmpty(token) ? token : "***") + "，type：" + loginType + ",nick：" + nick);

            //检查参数
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginType) || TextUtils.isEmpty(token) || TextUtils.isEmpty(nick)) {
                BaseBean bean = StatusBean.userDataError();
                ((LoginView) view).onLoginFailure(bean.getCode(), bean.getMsg());

                Logger.info(tag, "checkLoginActivityResult onLoginFailure");

                String errMsg = "用户数据异常:uid=" + userId + ",type=" + loginType + ",token=" + (TextUtils.isEmpty(token) ? token : "***") + ",nick=" + nick;
                LoginReportHelper.reportLoginFailure(bean.getCode(), errMsg);
                return;
            }

            Logger.info(tag, "checkLoginActivityResult checkUser");
            loginWithCredentials(userId, nick, loginType, token);
        } else if (resultCode == 2002 && data != null) {
            String msg = data.getStringExtra("user_info_sdk_failmsg");
            BaseBean bean = new StatusBean(requestCode, msg);
            ((LoginView) view).onLoginFailure(bean.getCode(), bean.getMsg());

            LoginReportHelper.reportLoginFailure(bean.getCode(), bean.getMsg());
        } else {
            // A cancel goes to the view only and is not reported.
            BaseBean bean = StatusBean.loginCancel();
            ((LoginView) view).onLoginFailure(bean.getCode(), bean.getMsg());
        }
    }


    public void handleWebLoginResult(String extJson, int code, String msg) {
        Logger.info(tag, "checkLoginWebResult code:" + code + ",msg:" + msg + ",json:" + (TextUtils.isEmpty(extJson) ? extJson : "***"));
        // Code 100 with a JSON body holding all four keys goes to the server check; without them it
        // fails as user data error. Any other code fails with an empty message.
        if (code == 100) {
            if (!TextUtils.isEmpty(extJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(extJson);
                    String userId = jsonObject.getString("userId");
                    String nick = jsonObject.getString("nick");
                    String token = jsonObject.getString("token");
                    String loginType = jsonObject.getString("loginType");

                    loginWithCredentials(userId, nick, loginType, token);
                    return;
                } catch (JSONException e) {
                    Logger.error(tag, "e:" + e.getMessage());
                }
            }
            BaseBean bean = StatusBean.userDataError();
            ((LoginView) view).onLoginFailure(bean.getCode(), bean.getMsg());
        } else {
            ((LoginView) view).onLoginFailure(code, "");
        }
    }

    /**
     * Sends the credentials to the model; each reply is ignored once the view is destroyed.
     */
    public void loginWithCredentials(String userId, String nick, String loginType, String token) {
        ((ILoginModel) model).requestLogin(userId, nick, loginType, token, new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {

                if (!((LoginView) view).isViewDestroyed()) {
                    switch (result.getCode()) {
                        case 1000:
                            // The cache is cleared first, so the new nick, user and login time
                            // replace the previous account's entries.
                            UserCache.clear();

                            UserCache.saveNick(nick);

                            // The presenter field keeps the server's token from the reply, while
                            // the saved user keeps the token that was passed in.
                            LoginPresenter.this.token = result.getData().token;
                            UserCache.saveUser(userId, loginType, token);

                            // Login time is saved in whole seconds.
                            UserCache.saveLoginTime(System.currentTimeMillis() / 1000);

                            ((LoginView) view).onLoginSuccess(result);
                            break;

                        // For 2002 the reply data's userId field becomes the dialog message, with
                        // exit (20003) and relogin (20004) buttons.
                        case 2002:
                            ((LoginView) view)
                                    .onLoginLimit(
                                            result.getData().userId,
                                            SdkInfo.getInstance().getContext().getString(R.string.login_limit_exit),
                                            20003,
                                            SdkInfo.getInstance().getContext().getString(R.string.login_limit_relogin),
                                            20004
                                    );
                            break;

                        // For 2003 the reply message is shown with exit and retry buttons, and
                        // retry uses the same relogin action 20004.
                        case 2003:
                            ((LoginView) view).onLoginLimitRetry(
                                    result.getMsg(),
                                    SdkInfo.getInstance().getContext().getString(R.string.login_limit_exit),
                                    20003,
                                    SdkInfo.getInstance().getContext().getString(R.string.login_limit_retry),
                                    20004
                            );
                            break;

                        default:

                            ((LoginView) view).onLoginFailure(result.getCode(), result.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                if (((LoginView) view).isViewDestroyed()) return;

                ((LoginView) view).onLoginFailure(errorCode, errorMsg);
            }
        });
    }


}
