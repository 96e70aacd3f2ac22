/*
 * Asks the auth model for game info and turns the reply into view calls, updating the shared
 * SdkInfo game name, icon and initialized flag on the way. LoginController's precondition check
 * reads that initialized flag, so a login can only pass after a 1000 reply has arrived here.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.interfaces.IModel;
import com.m3839.sdk.common.interfaces.ResultCallback;
import com.m3839.sdk.common.presenter.BasePresenter;

public class AuthPresenter extends BasePresenter implements IAuthPresenter {

    public AuthPresenter(AuthView view) {
        super(view);
    }

    @Override
    public IModel createModel() {
        return new AuthModelImpl(this);
    }

    public void fetchAuth() {
        ((AuthModel) model).requestAuth(new ResultCallback<GameInfoResponse>() {
            @Override
            public void onSuccess(GameInfoResponse result) {

                // Replies that arrive after the view is destroyed are dropped, so SdkInfo is not
                // changed by them either.
                if (!((AuthView) view).isViewDestroyed()) {
                    switch (result.getCode()) {
                        // Code 1000 stores the name and icon and marks the SDK initialized before
                        // the view hears of success.
                        case 1000:
                            SdkInfo.getInstance().setGameName(result.getData().gameName);
                            SdkInfo.getInstance().setGameIcon(result.getData().gameIcon);
                            SdkInfo.getInstance().setInitialized(true);
                            ((AuthView) view).onAuthSuccess(result.getData());
                            break;

                        // Code 1102, like any other code, clears the initialized flag, so a later
                        // login attempt fails as not initialized.
                        case 1102:
                            SdkInfo.getInstance().setInitialized(false);

                            ((AuthView) view).onAuthRestricted(result.getData());
                            break;

                        default:

                            SdkInfo.getInstance().setInitialized(false);
                            ((AuthView) view).onAuthFailed(result.getCode(), result.getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // A transport failure reaches the view but leaves the initialized flag as it was.
                if (((AuthView) view).isViewDestroyed()) return;

                ((AuthView) view).onAuthFailed(errorCode, errorMsg);
            }
        });
    }
}
