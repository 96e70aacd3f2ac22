/*
 * Process-wide holder for game and SDK settings, filled in through setters and read back by
 * getters. init keeps the application context and installs CrashHandler as the default
 * uncaught-exception handler. That handler reports crashes with this context and then forwards
 * them to the handler it replaced. Getters return the default value for any field that has not
 * been set, and getCloseNotice falls back to a string resource once a context is available.
 */
package com.m3839.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.common.enumerate.ProductType;

import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInfo {

    private Context context;
    private String gameIcon;
    private String appId;
    private String gameName;
    private String channelCode;
    private String closeNotice;
    private String closeTips;
    private int fcm;
    private int ejection;
    /**
     * The mode defaults to PAY, and the shown code never reassigns it.
     */
    private ProductType mode = ProductType.PAY;
    /**
     * The flag is only changed through setInitialized; init does not touch it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static, so setVersionCode on the instance writes a class-wide value.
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
     * A null context makes this a no-op: no context is stored and no handler is installed.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
            // 懒加载崩溃处理器并注册为全局未捕获异常处理器
            if (CrashHandler.instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a handler.
                synchronized (CrashHandler.class) {
                    if (CrashHandler.instance == null) {
                        CrashHandler.instance = new CrashHandler();
                    }
                }
            }
            CrashHandler instance = CrashHandler.instance;
            // The handler's context is refreshed on every init, so crash reports use the most
            // recent application context.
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

    public int getFcm() {
        return fcm;
    }

    public int getEjection() {
        return ejection;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Context getContext() {
        return context;
    }

    public String getCloseNotice() {
        // The resource string is loaded only when the stored notice is null or empty and init has
        // supplied a context; before that, the stored value is returned as is.
        if (TextUtils.isEmpty(closeNotice) && context != null) {
            closeNotice = context.getResources().getString(R.string.close_notice);
        }
        return closeNotice;
    }

    public String getCloseTips() {
        return closeTips;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setEjection(int ejection) {
        this.ejection = ejection;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setInitialized(boolean initialized) {
        this.initialized.set(initialized);
    }

    public void setCloseNotice(String closeNotice) {
        this.closeNotice = closeNotice;
    }

    public void setCloseTips(String closeTips) {
        this.closeTips = closeTips;
    }

    public void setVersionCode(int versionCode) {
        // Writing through the instance still changes the static field shared by all readers.
        SdkInfo.versionCode = versionCode;
    }
}
