/*
 * Headless fragment that, once created, starts an activity in another app to authorize the user,
 * then routes the result to the login presenter. Launching needs a non-empty app id from SdkInfo;
 * without it an error is logged and nothing starts. The intent carries the app id, game name, icon
 * and an encrypted signature string, and uses request code 1001. onActivityResult reaches the
 * presenter through resultListener, which it expects to be a LoginController.ResultHandler.
 */
package com.m3839.sdk.login;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.StringCodec;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.Logger;

public class AuthorizeFragment extends Fragment {
	public ResultListener resultListener;
	
	public void launchAuthorizeActivity() {
		String appId = SdkInfo.getInstance().getAppId();
		if (TextUtils.isEmpty(appId)) {
			Logger.error("login", "SDK未进行初始化或者SDK初始化配置信息获取失败！");
			return;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
		intent.putExtra("app_id", appId);
		intent.putExtra("app_name", SdkInfo.getInstance().getGameName());
		intent.putExtra("app_icon", SdkInfo.getInstance().getGameIcon());
		String signInfo = AppUtils.getSignature(getActivity());
		Logger.info("m3839", signInfo);
		// The app's signing signature gets a fixed decoded prefix and is encrypted before it is
		// sent.
		intent.putExtra("sign_info", StringCodec.encryptString(StringCodec.decodeToString("U0ZsTFFpdE1UMGRKVGcK") + signInfo));
		intent.putExtra("user_info_sdk_quest", "login_from_purchasesdk");
		startActivityForResult(intent, 1001);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each time the fragment is created it launches authorization, so attaching the fragment
		// is what starts the flow.
		launchAuthorizeActivity();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes are ignored, and so are all results while no listener is
		// set.
		if (requestCode == 1001 && resultListener != null) {
			// The cast assumes the listener is a LoginController.ResultHandler whose owner holds a
			// LoginPresenter; any other listener makes this throw ClassCastException.
			LoginPresenter loginPresenter = (LoginPresenter)((LoginController.ResultHandler)resultListener).owner.presenter;
			loginPresenter.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Declares no methods and only marks the object used to find the presenter.
	 */
	public interface ResultListener {
	}
}
