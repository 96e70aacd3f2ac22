/*
 * Asks the sdk server whether the game is known. It sends the app id as the gameId query to the
 * game/auth path with the common report headers, then turns the JSON answer into a
 * GameInfoResponse. The callback's onSuccess receives every answer that parses, whatever its code.
 * Transport failures reach onFailure with the client's code unchanged. A JSON parse error is
 * thrown out of the listener's onSuccess.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.NetworkManager;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.interfaces.ResultCallback;
import com.m3839.sdk.common.model.BaseModel;
import com.m3839.sdk.common.util.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the sdk server (game/auth) for the game's info. Every answer it parses reaches onSuccess
 * with its code; AuthPresenter reads the code.
 */
public class AuthModelImpl extends BaseModel<IAuthPresenter> implements AuthModel {

    public AuthModelImpl(IAuthPresenter presenter) {
        super(presenter);
    }

    @Override
    public void requestAuth(final ResultCallback<GameInfoResponse> cb) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", SdkInfo.getInstance().getAppId());
        // The path is appended straight to the configured base url, so that url must end with '/',
        // as the tests' sdk.server.url values do.
        String url = NetworkManager.getInstance().getEnvironment().getSdkConfig().url + "game/auth";
        // buildCommonParams fills the header argument of get, the position where the tests pass
        // their header maps.
        NetworkManager.getInstance().getHttpClient().get(url, params, LoginReportHelper.buildCommonParams(), new HttpListener() {
            @Override
            public void onSuccess(String response) throws Exception {
                Logger.info(tag, "auth onSuccess response:" + response);
                JSONObject jsonObject = new JSONObject(response);
                GameInfoResponse result = new GameInfoResponse();
                // optInt gives 0 when code is missing, so an answer without a code reads as code
                // 0.
                result.setCode(jsonObject.optInt("code"));
                result.setMsg(jsonObject.optString("msg"));
                GameInfo gameInfo = new GameInfo();
                JSONObject data = jsonObject.optJSONObject("data");
                // Only the known game and the one under maintenance carry data.
                if (data != null) {
                    gameInfo.parseFromJson(data);
                }
                // The result always carries a GameInfo, which stays empty when the answer has no
                // data object.
                result.setData(gameInfo);
                // A null callback lets the request run with its answer only logged.
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.info(tag, "auth onFailure code:" + code + ",msg:" + msg);
                if (cb != null) {
                    cb.onFailure(code, msg);
                }
            }
        });
    }
}
