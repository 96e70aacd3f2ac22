/*
 * Reads the login values that UserCache writes, and records the anti-addiction flag with them.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.SdkInfo;

/**
 * Read side of the login store that UserCache writes.
 */
public class LoginStorage {

    public static String getLoginInfo() {
        return UserCache.getUserInfo();
    }

    public static String getNickName() {
        return UserCache.getNick();
    }

    public static long getFirstLoginTime() {
        // Gives 0 when no first-login time was stored.
        return UserCache.prefs().getLong(UserCache.LOGIN_TIME, 0);
    }

    public static void clear() {
        UserCache.clear();
    }

    /**
     * A user the grant answered with fcm 0 is outside anti-addiction: the login does not expire.
     */
    public static boolean isPermanent() {
        // The default of -1 means a user whose fcm was never stored is not permanent.
        return UserCache.prefs().getInt(UserCache.FCM, -1) == 0;
    }

    /**
     * Keeps the grant's fcm answer (held in SdkInfo) with the stored login.
     */
    public static void onAntiStart() {
        // This must run after SdkInfo holds the grant's fcm; apply writes asynchronously but
        // updates the in-memory preferences at once.
        UserCache.prefs().edit().putInt(UserCache.FCM, SdkInfo.getInstance().getFcm()).apply();
    }
}
