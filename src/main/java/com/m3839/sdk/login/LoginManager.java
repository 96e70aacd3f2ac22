/*
 * Static entry point for SDK init, login, anti-addiction checks and the user center, keeping
 * listeners and validity days in static fields. initSdk fills SdkInfo and then runs LoginHelper's
 * init, whose success stores ejection and validity days. login reuses a cached login only when
 * isLoginValid and parseCachedLogin both allow it, so initSdk should come first: before init the
 * cache does not parse, and validity and ejection are still unset. Successful logins start the
 * anti-addiction check and open the user center. Logout stops the check and clears the
 * controller's login state.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.listener.AntiCheckCallback;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.bean.BaseResponse;
import com.m3839.sdk.common.bean.ErrorInfo;
import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.util.Logger;
import com.m3839.sdk.common.util.LoginStorage;
import com.m3839.sdk.login.bean.LoginInfo;
import com.m3839.sdk.login.listener.ActionListener;
import com.m3839.sdk.login.listener.InitListener;
import com.m3839.sdk.login.listener.LoginEventListener;
import com.m3839.sdk.login.listener.LoginResultListener;
import com.m3839.sdk.user.UserCenterManager;
import com.m3839.sdk.user.listener.UserCenterListener;

public class LoginManager {
	private static String TAG_NAME = "HykbPlatform";
	private static LoginResultListener loginListener;
	private static LoginEventListener userListener;
	private static ActionListener actionListener;
	/**
	 * Comes from GameInfo.validity on init success; while it is 0, a non-permanent cached login is
	 * never reused.
	 */
	private static int validityDays;
	
	public static String getTagName() {
		return TAG_NAME;
	}
	
	/**
	 * Returns the value it just assigned.
	 */
	public static int setValidityDays(int days) {
		return validityDays = days;
	}
	
	public static LoginResultListener getLoginListener() {
		return loginListener;
	}
	
	public static LoginEventListener getUserListener() {
		return userListener;
	}
	
	public static ActionListener getActionListener() {
		return actionListener;
	}
	
	public static LoginInfo getLoginUser() {
		return LoginController.SingletonHolder.INSTANCE.loginInfo;
	}
	
	public static void setUserListener(LoginEventListener loginListener) {
		userListener = loginListener;
	}
	
	/**
	 * A permanent login only needs non-empty stored info. Otherwise the stored info must be
	 * non-empty, validity positive, and the current time must lie between the first login and its
	 * expiry.
	 */
	private static boolean isLoginValid(int validity) {
		if (LoginStorage.isPermanent()) {
			if (!TextUtils.isEmpty(LoginStorage.getLoginInfo())) {
				return true;
			}
		} else {
			if (TextUtils.isEmpty(LoginStorage.getLoginInfo()))
				return false;
			if (validity > 0) {
				long firstTime = LoginStorage.getFirstLoginTime();
				// firstTime is in seconds and is multiplied by 1000 before the millisecond
				// comparison; the 24L keeps the product in long arithmetic, so large validity
				// values cannot overflow int. Example: validity 7 and firstTime 1000 give
				// expireTime 1000 + 604800 = 605800.
				long expireTime = firstTime + validity * 24L * 3600;
				long currentTime = System.currentTimeMillis();
				Logger.info(TAG_NAME, "validity:" + validity + ",firstTime:" + firstTime + ",expireTime:" + expireTime + ",currentTime:" + currentTime);
				// Both comparisons are strict, so a first-login time of zero or one in the future
				// also fails.
				return firstTime > 0 && expireTime * 1000 > currentTime && firstTime * 1000 < currentTime;
			}
		}
		return false;
	}
	
	/**
	 * Returns null before SDK init or when what is stored has fewer than three parts.
	 */
	private static LoginInfo parseCachedLogin() {
		LoginInfo loginInfo = null;
		if (SdkInfo.getInstance().isInitialized()) {
			String loginInfoString = LoginStorage.getLoginInfo();
			if (!TextUtils.isEmpty(loginInfoString)) {
				// split takes a regex, so the pipe must be escaped; parts after the third are
				// ignored.
				String[] infoArray = loginInfoString.split("\\|");
				if (infoArray != null && infoArray.length > 2) {
					// The nickname is read from storage separately, not from the pipe-separated
					// string.
					loginInfo = new LoginInfo(infoArray[0], LoginStorage.getNickName(), infoArray[1], infoArray[2]);
					ILoginPresenter loginPresenter = LoginController.SingletonHolder.INSTANCE.presenter;
					// The access token comes from the login presenter's token field when a
					// presenter exists, otherwise it is null.
					loginInfo.setAccessToken(loginPresenter != null ? ((LoginPresenter) loginPresenter).token : null);
				}
			}
		}
		return loginInfo;
	}
	
	public static void initSdk(Activity activity, String appId, int versionCode,
			InitListener initListener) {
		// SdkInfo is filled before startInit, which checks its initialized state.
		SdkInfo.getInstance().init(activity.getApplicationContext());
		SdkInfo.getInstance().setAppId(appId);
		SdkInfo.getInstance().setVersionCode(versionCode);
		Logger.init();
		Logger.info(TAG_NAME, "initSdk");
		
		
		// Ejection and validity are stored only on onInitSuccess; onInited keeps the values from
		// an earlier success in this process.
		LoginHelper.SingletonHolder.INSTANCE.startInit(activity, new InitCallback() {
			@Override
			public void onInitSuccess(GameInfo gameInfo) {
				Logger.info(TAG_NAME, "onInitSuccessListener doInitSuccess");
				// The ejection stored here gates openUserCenter, and validity days gates
				// reuse of the cached login.
				SdkInfo.getInstance().setEjection(gameInfo.ejection);
				LoginManager.setValidityDays(gameInfo.validity);
				if (initListener != null)
					initListener.onSucceed();
			}
			
			@Override
			public void onInitFailure(ErrorInfo errorInfo) {
				Logger.info(TAG_NAME, "onInitFailureListener");
				if (initListener != null)
					initListener.onFailed(errorInfo.getCode(), errorInfo.getMsg());
			}

			@Override
			public void onInited(GameInfo gameInfo) {
				Logger.info(TAG_NAME, "onInitedListener");
				if (initListener != null)
					initListener.onSucceed();
			}
		});
	}
	
	/**
	 * Reuses a still-valid cached login that parses, otherwise runs the full login flow. On success,
	 * both paths start the anti-addiction check and the user center.
	 */
	public static void login(Activity activity) {
		// SdkInfo gets the application context again, so login still has a context if called
		// without initSdk.
		SdkInfo.getInstance().init(activity.getApplicationContext());
		// Cached info that is valid but has fewer than three parts falls through to the full login
		// flow.
		LoginInfo loginInfo = isLoginValid(validityDays) ? parseCachedLogin() : null;
		if (loginInfo != null) {
			LoginController.SingletonHolder.INSTANCE.startLogin(activity, loginInfo.getUserId(), loginInfo.getNickName(),
					loginInfo.getType(), loginInfo.getUserToken(), new LoginCallback() {
						@Override
						public void onSuccess(int code, String msg) {
							Logger.info(LoginManager.getTagName(),
									"onLoginSuccessListener code:" + code + ",msg:" + msg + ",name:" + Thread.currentThread().getName());
							// After a success the anti-addiction check starts first, then the user
							// center opens, and the user listener is told last.
							LoginManager.startAntiCheck(activity);
							LoginManager.openUserCenter(activity);
							if (getUserListener() != null) {
								getUserListener().onLoginSucceed(getLoginUser());
							}
						}
						
						@Override
						public void onFailure(StatusBean error) {
							Logger.info(LoginManager.getTagName(),
									"onLoginFailureListener code:" + error.getCode() + ",msg:" + error.getMsg());
							// A rejected cached login is cleared from storage, so the next login
							// runs the full flow.
							LoginStorage.clear();
							if (getUserListener() != null) {
								getUserListener().onLoginFailed(error.getCode(), error.getMsg());
							}
						}
					});
		} else {
			LoginController.SingletonHolder.INSTANCE.login(activity, new LoginCallback() {
				@Override
				public void onSuccess(int code, String msg) {
					LoginManager.startAntiCheck(activity);
					LoginManager.openUserCenter(activity);
					if (getUserListener() != null) {
						getUserListener().onLoginSucceed(getLoginUser());
					}
				}
				
				@Override
				public void onFailure(StatusBean error) {
					if (getUserListener() != null) {
						getUserListener().onLoginFailed(error.getCode(), error.getMsg());
					}
				}
			});
		}
	}
	
	public static void openUserCenter(Activity activity) {
		// While ejection is 0, as it is before init supplies it, no user center is shown.
		if (SdkInfo.getInstance().getEjection() == 0) {
			return;
		}
		UserCenterManager.getInstance().show(activity, new UserCenterListener() {
			@Override
			public void onExitGame() {
				// Exiting from the user center sends exitGame to the result listener and reports
				// it to the user listener as a login failure.
				BaseResponse errorInfo = ErrorInfo.exitGame();
				if (getLoginListener() != null) {
					getLoginListener().onResult(errorInfo.getCode(), errorInfo.getMsg());
				}
				if (getUserListener() != null) {
					getUserListener().onLoginFailed(errorInfo.getCode(), errorInfo.getMsg());
				}
			}
			
			@Override
			public void onLogout() {
				exitAccount(activity);
			}
		});
	}
	
	public static void exitAccount(Activity activity) {
		// The anti-addiction check stops before the login state is cleared.
		AntiManager.getInstance().stopCheck();
		LoginController.SingletonHolder.INSTANCE.clearLoginState(activity);
	}
	
	public static void startVerification(Activity activity) {
		LoginController loginController = LoginController.SingletonHolder.INSTANCE;
		// The callback reports the outcome; when the precondition check returns false, the login
		// UI is shown instead.
		boolean stopped = loginController.checkLoginPreconditions(activity, new LoginCallback() {
			@Override
			public void onSuccess(int code, String msg) {
				if (getUserListener() != null) {
					getUserListener().onVerified(getLoginUser());
				}
				// An expired login only stops the check; otherwise the check is reset and
				// restarted and the user center reopens.
				if (LoginController.SingletonHolder.INSTANCE.checkLoginExpired()) {
					AntiManager.getInstance().stopCheck();
				} else {
					AntiManager.getInstance().resetCheck();
					startAntiCheck(activity);
					openUserCenter(activity);
				}
			}
			
			@Override
			public void onFailure(StatusBean errorInfo) {
				if (getUserListener() != null) {
					getUserListener().onLoginFailed(errorInfo.getCode(), errorInfo.getMsg());
				}
			}
		});
		if (!stopped) {
			loginController.showLoginUi(activity);
		}
	}
	
	public static void startAntiCheck(Activity activity) {
		Logger.info("", "anti start");
		// Any running check stops before a new one starts, so repeated logins leave one check
		// active.
		AntiManager.getInstance().stopCheck();
		LoginStorage.onAntiStart();
		AntiManager.getInstance().startCheck(activity, new AntiCheckCallback() {
			@Override
			public void onCheckStart() {
				if (getLoginListener() != null) {
					BaseResponse errorInfo = ErrorInfo.antiLimit();
					getLoginListener().onResult(errorInfo.getCode(), errorInfo.getMsg());
				}
				if (getActionListener() != null) {
					BaseResponse errorInfo = ErrorInfo.antiLimit();
					getActionListener().onAction(errorInfo.getCode(), errorInfo.getMsg());
				}
			}
			
			@Override
			public void onCheckFail() {
				// A failed check runs the login preconditions again with a LoginResultCallback and
				// shows the login UI when they return false.
				LoginController loginController = LoginController.SingletonHolder.INSTANCE;
				if (!loginController.checkLoginPreconditions(activity,
					new LoginResultCallback(loginController, getLoginListener(), getUserListener(), activity))) {
					loginController.showLoginUi(activity);
				}
			}
			
			@Override
			public void onCheckPass() {
				// A pass clears the in-memory login info and sends exitGame to both listeners.
				LoginController.SingletonHolder.INSTANCE.loginInfo = null;
				if (getLoginListener() != null) {
					BaseResponse errorInfo = ErrorInfo.exitGame();
					getLoginListener().onResult(errorInfo.getCode(), errorInfo.getMsg());
				}
				if (getActionListener() != null) {
					BaseResponse errorInfo = ErrorInfo.exitGame();
					getActionListener().onAction(errorInfo.getCode(), errorInfo.getMsg());
				}
			}
		});
	}
}
