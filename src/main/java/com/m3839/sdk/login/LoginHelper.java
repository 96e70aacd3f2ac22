/*
 * Runs SDK initialization for an activity and turns auth results into init callbacks and dialogs.
 * startInit stores the activity and callback in shared fields, then stops early if no config asset
 * exists, if the network is down, or if SdkInfo is already initialized. Otherwise
 * AuthPresenter.fetchAuth runs and reports back through the AuthView methods: success caches the
 * GameInfo, a restriction shows a maintenance notice, and a failure reports an error and may show
 * the exit dialog. SingletonHolder holds the one instance.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.base.BaseView;
import com.m3839.sdk.common.bean.ErrorInfo;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.AssetUtils;
import com.m3839.sdk.common.util.DialogHelper;
import com.m3839.sdk.common.util.NetworkUtil;
import com.m3839.sdk.common.util.ToastUtil;

public class LoginHelper extends BaseView implements AuthView {
	public InitCallback callback;
	public GameInfo initResult;
	public IAuthPresenter authPresenter = new AuthPresenter(this);
	
	public void startInit(Activity activity, InitCallback initCallback) {
		this.activity = activity;
		callback = initCallback;
		
		// Initialization continues if any one of the three config files exists; when all are
		// missing only a toast appears and the callback is never invoked.
		if (!AssetUtils.exists(this.activity, "hykb_login.ini") && !AssetUtils.exists(this.activity, "hykb_pay.ini") && !AssetUtils.exists(this.activity, "hykb_anti.ini")) {
			ToastUtil.show("找不到该功能的配置文件，请查看SDK的接入文档");
			return;
		}
		if (!NetworkUtil.isAvailable(this.activity)) {
			showExitDialog();
			initCallback.onInitFailure(ErrorInfo.networkError());
			return;
		}
		
		if (SdkInfo.getInstance().isInitialized()) {
			// initResult is whatever the last onAuthSuccess stored on this instance, or null if
			// none has run.
			initCallback.onInited(initResult);
			return;
		}
		((AuthPresenter) authPresenter).fetchAuth();
	}
	
	@Override
	public void onAuthSuccess(GameInfo gameInfo) {
		initResult = gameInfo;
		if (callback != null)
			callback.onInitSuccess(gameInfo);
	}
	
	@Override
	public void onAuthRestricted(GameInfo gameInfo) {
		ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog();
		exitConfirmDialog
		.setTitle("维护公告")
		.setContent(SdkInfo.getInstance().getCloseNotice())
		.setConfirmText("退出游戏")
		.show(activity);
		// Gives the dialog a listener that points back to this helper.
		exitConfirmDialog.listener = new ExitConfirmDialogListenerImpl(this);
	}
	
	@Override
	public void onAuthFailed(int code, String msg) {
		if (callback != null)
			callback.onInitFailure(new ErrorInfo(code, msg));
		// Code 1007 is reported with no dialog; for other codes the exit dialog appears only when
		// no other dialog is showing, so dialogs do not stack.
		if (code == 1007)
			return;
		if (DialogHelper.isShowing())
			return;
		showExitDialog();
	}
	
	@Override
	public void showExitDialog() {
		SpecialPackageDialog specialPackageDialog = new SpecialPackageDialog();
		specialPackageDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming reports an exitGame failure before the app exits through the stored
				// activity.
				if (callback != null) {
					callback.onInitFailure(ErrorInfo.exitGame());
				}
				AppUtils.exitApp(getActivity(LoginHelper.this));
			}
		});
		specialPackageDialog.show(activity);
		
	}
	
	/**
	 * Static accessor that the anonymous click listener uses to reach the inherited activity
	 * field.
	 */
	public static Activity getActivity(LoginHelper loginHelper) {
		return loginHelper.activity;
	}
	
	public static class SingletonHolder {
		public static final LoginHelper INSTANCE = new LoginHelper();
	}
	
	// 维护公告弹框通过它找回所属的 LoginHelper
	public static class ExitConfirmDialogListenerImpl implements ExitConfirmDialog.ExitConfirmDialogListener {
		public final LoginHelper owner;
		
		public ExitConfirmDialogListenerImpl(LoginHelper owner) {
			this.owner = owner;
		}
	}
}
