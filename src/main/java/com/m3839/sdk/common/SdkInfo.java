package com.m3839.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.enumerate.ProductType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holder of SDK settings; the one instance is built by the holder class on the first
 * getInstance call.
 */
public class SdkInfo {

    private Context context;
    private String gameKey;
    private String appId;
    private String token;
    private String channelCode;
    private String appLabel;
    private String deviceId;
    private int screenWidth;
    private int screenHeight;
    private ProductType mode = ProductType.PAY;
    /**
     * Atomic so an init flag set on one thread is seen by readers on other threads.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static while its accessors are instance methods; with a single instance the two behave the
     * same.
     */
    private static int versionCode;

    public static class SdkInfoHolder {
        public static final SdkInfo instance = new SdkInfo();
    }

    private SdkInfo() {}

    public static SdkInfo getInstance() {
        return SdkInfoHolder.instance;
    }

    /**
     * A null context is ignored completely: nothing is stored and no crash handler is installed.
     */
    public void init(Context context) {
        if (context != null) {
            // The application context is kept so this long-lived singleton does not hold on to an
            // Activity.
            this.context = context.getApplicationContext();
            // 懒加载崩溃处理器并注册为全局未捕获异常处理器
            if (CrashHandler.instance == null) {
                synchronized (CrashHandler.class) {
                    if (CrashHandler.instance == null) {
                        CrashHandler.instance = new CrashHandler();
                    }
                }
            }
            CrashHandler instance = CrashHandler.instance;
            instance.context = context.getApplicationContext();
            // The current default is captured before it is replaced, so after reporting, uncaught
            // exceptions still reach the handler that was there before. A later init finds this
            // handler installed and keeps the one captured first, so nothing recurses.
            if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
                instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(instance);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Context getContext() {
        return context;
    }

    public String getAppLabel() {
        // Loaded once from resources and then cached; before a context is set this returns
        // whatever was set, which may be null.
        if (TextUtils.isEmpty(appLabel) && context != null) {
            appLabel = context.getResources().getString(R.string.f);
        }
        return appLabel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setInitialized(boolean initialized) {
        this.initialized.set(initialized);
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Writes the static field even though this is an instance setter.
     */
    public void setVersionCode(int versionCode) {
        SdkInfo.versionCode = versionCode;
    }
}
