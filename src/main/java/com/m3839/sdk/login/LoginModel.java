/*
 * Sends the user-grant login request and parses its reply into a LoginResponse. The request body
 * carries the app id, a timestamp and a signature over them, while the credentials travel
 * base64-encoded in the KBU header. On reply code 1000 the fcm value is stored and
 * requestAccessToken runs; its AccessTokenCallback fills LoginData.token when that reply's code is
 * 100. Every parsed reply, even an error code, reaches the caller through onSuccess, so callers
 * branch on the response code. Transport errors, empty bodies and parse exceptions use onFailure.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.m3839.sdk.common.NetworkManager;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.StringCodec;
import com.m3839.sdk.common.helper.ReportHelper;
import com.m3839.sdk.common.http.listener.HttpListener;
import com.m3839.sdk.common.http.listener.ResponseListener;
import com.m3839.sdk.common.interfaces.ResultCallback;
import com.m3839.sdk.common.model.BaseModel;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.SignUtil;

public class LoginModel extends BaseModel<ILoginPresenter> implements ILoginModel {
	public LoginModel(ILoginPresenter iLoginPresenter) {
		super(iLoginPresenter);
	}
	
	@Override
	public void requestLogin(String userId, String nick, String loginType, String token,
			ResultCallback<LoginResponse> callback) {
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseError(String url, Map<String, Object> params, int code, String message) {
				Logger.info(tag, "login onResponseError code:" + code + ",msg:" + message);
				if (callback != null)
					callback.onFailure(code, message);
			}
			
			@Override
			public void onResponseSuccess(String url, Map<String, Object> params, String result) throws Exception {
				Logger.info(tag, "login onResponseSuccess response:" + result);
				
				if (TextUtils.isEmpty(result)) {
					// An empty body fails with code -1 and a localized empty-response message.
					if (callback != null)
						callback.onFailure(-1, SdkInfo.getInstance().getContext().getString(com.m3839.sdk.common.R.string.empty_response));
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					LoginResponse loginResponse = new LoginResponse();
					loginResponse.setCode(code);
					loginResponse.setMsg(msg);
					Logger.info(tag, "code:" + loginResponse.getCode() + ":" + loginResponse.getMsg());
					LoginData loginData = new LoginData();
					loginResponse.setData(loginData);
					
					JSONObject data = jsonObject.optJSONObject("data");
					switch (loginResponse.getCode()) {
						case 1000: {
							// If the reply has no data object this throws, and the catch below
							// reports failure -1.
							SdkInfo.getInstance().setFcm(data.optInt("fcm"));
							Logger.info(tag, "get access token");
							requestAccessToken(userId, loginType, token, new ResultCallback() {
								@Override
								public void onSuccess(Object data) {
									UserInfoResponse userInfoResponse = (UserInfoResponse)data;
									// A token is set only when the token reply's code is 100;
									// otherwise the login still succeeds without one.
									if (userInfoResponse.getCode() == 100) {
										loginData.token = userInfoResponse.getData().content;
									}
									if (callback != null)
										callback.onSuccess(loginResponse);
								}
								
								@Override
								public void onFailure(int code, String msg) {
									// A failed token request is not treated as a failed login; the
									// parsed login response is passed on as a success.
									if (callback != null)
										callback.onSuccess(loginResponse);
								}
							});
							break;
						}
						case 2002: {
							// For code 2002 the data's "content" value becomes LoginData.userId.
							loginData.userId = data.optString("content");
							if (callback != null)
								callback.onSuccess(loginResponse);
							break;
						}
						case 2003: {
							if (callback != null)
								callback.onSuccess(loginResponse);
							break;
						}
						default: {
							// Unknown codes still reach onSuccess with the server's code and
							// message, and are then reported with the request URL through
							// ReportHelper.
							if (callback != null)
								callback.onSuccess(loginResponse);
							Map<String, Object> reportParams = new HashMap<>();
							reportParams.put("requestUrl", url);
							reportParams.put("errorCode", loginResponse.getCode());
							reportParams.put("errorMsg", loginResponse.getMsg());
							reportParams.put("action", "用户校验");
							reportParams.put("bizType", "login");
							reportParams.put("sdkVersion", "1.2.2.0");
							ReportHelper.report(reportParams, LoginReportHelper.buildCommonParams(), null);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or inside the callbacks becomes failure -1 with
					// the exception's message.
					if (callback != null)
						callback.onFailure(-1, e.getMessage());
				}
			}
		};
		
		String sdkId = SdkInfo.getInstance().getAppId();
		long currentTime = System.currentTimeMillis();
		// The signature covers the app id, user id, endpoint path and the same timestamp that goes
		// in the body, so both must use currentTime.
		String sign = SignUtil.sign(sdkId, userId, "user/grant", String.valueOf(currentTime), "SIGN_KEY_PLACEHOLDER");
		Map<String, Object> data = new HashMap<>();
		data.put("gameId", sdkId);
		data.put("time", currentTime);
		data.put("sign", sign);
		Map<String, String> commonHeader = LoginReportHelper.buildCommonParams();
		// The KBU header is the base64 of userId, loginType and token, joined with pipes.
		String kbu = StringCodec.encodeBase64(userId + "|" + loginType + "|" + token);
		commonHeader.put("KBU", kbu);
		String url = NetworkManager.getInstance().getEnvironment().getSdkConfig().url + "user/grant";
		// The adapter carries the URL and body so the listener's default branch can report which
		// request failed.
		NetworkManager.getInstance().getHttpClient().post(url, data, commonHeader, new HttpCallbackAdapter(listener, url, data));
	}
	
	/**
	 * Posts a JSON request for the user's access token and lets AccessTokenCallback parse the
	 * reply. If a JSONException occurs, the trace is printed and the request is still sent with
	 * whatever fields were added.
	 */
	public void requestAccessToken(String userId, String loginType, String token,
			ResultCallback callback) {
		HttpListener accessTokenCallback = new AccessTokenCallback(this, callback);
		JSONObject p = new JSONObject();
		try {
			p.put("c", "authgame");
			p.put("a", "getAccessToken");
			p.put("v", "1546");
			p.put("app_id", SdkInfo.getInstance().getAppId());
			p.put("uid", userId);
			p.put("type", loginType);
			p.put("user_token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkManager.getInstance().getHttpClient()
		.postJson(NetworkManager.getInstance().getEnvironment().getApiConfig().url + "kuaibao/android/devsdk.php", p, accessTokenCallback);
	}
}
