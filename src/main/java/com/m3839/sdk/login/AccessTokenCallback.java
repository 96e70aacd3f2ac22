/*
 * Turns the access-token reply from the HTTP layer into a UserInfoResponse for a ResultCallback. A
 * failure is logged under the model's tag and forwarded with its code and message. A success
 * copies the reply's "code" and sets "access_token" as the UserInfo content only when that code is
 * 100 and a "result" object is present. A body that is not JSON makes the JSONObject constructor
 * throw out of onSuccess.
 */
package com.m3839.sdk.login;

import org.json.JSONObject;

import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.interfaces.ResultCallback;
import com.m3839.sdk.common.util.Logger;

public class AccessTokenCallback implements HttpListener {
	public final LoginModel model;
	public final ResultCallback callback;
	
	public AccessTokenCallback(LoginModel loginModel, ResultCallback accessTokenCallback) {
		model = loginModel;
		callback = accessTokenCallback;
	}
	
	@Override
	public void onFailure(int code, String msg) {
		Logger.info(model.tag, "accessToken onResponseError code:" + code + ",msg:" + msg);
		if (callback != null)
			callback.onFailure(code, msg);
	}
	
	@Override
	public void onSuccess(String response) throws Exception {
		// The response carries the access token, so its body is not logged.
		Logger.info(model.tag, "accessToken onResponseSuccess");
		JSONObject jsonObject = new JSONObject(response);
		UserInfoResponse userInfoResponse = new UserInfoResponse();
		userInfoResponse.setCode(jsonObject.optInt("code"));
		UserInfo userInfo = new UserInfo();
		userInfoResponse.setData(userInfo);
		
		// Any other code leaves content unset but still reports onSuccess, so callers must check
		// getCode themselves, as LoginModel does.
		if (userInfoResponse.getCode() == 100) {
			JSONObject result = jsonObject.optJSONObject("result");
			if (result != null) {
				String accessToken = result.optString("access_token");
				userInfo.content = accessToken;
			}
		}
		if (callback != null)
			callback.onSuccess(userInfoResponse);
	}
}
