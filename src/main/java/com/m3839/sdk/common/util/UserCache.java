/*
 * Keeps the login in one private SharedPreferences file. Each save method writes a single key with
 * apply, and each getter reads its key with a null default. clear and clearUser wipe every key in
 * the file at once, whichever context is used.
 */
package com.m3839.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.m3839.sdk.common.SdkInfo;

/**
 * The stored login: "userId|type|token", nick, first-login time in seconds and the fcm answer the
 * anti check started with. LoginStorage reads the same store.
 */
public class UserCache {
    static final String USER = "user";
    static final String NICK = "nick";
    static final String LOGIN_TIME = "login_time";
    static final String FCM = "fcm";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hykb_login", Context.MODE_PRIVATE);
    }

    /**
     * The no-context form relies on SdkInfo already holding a context.
     */
    static SharedPreferences prefs() {
        return prefs(SdkInfo.getInstance().getContext());
    }

    public static void saveUser(String userId, String type, String token) {
        // Example: ("u1", "1", "t1") stores "u1|1|t1", the value the flow tests expect after a
        // login.
        prefs().edit().putString(USER, userId + "|" + type + "|" + token).apply();
    }

    public static void saveNick(String nick) {
        prefs().edit().putString(NICK, nick).apply();
    }

    public static void saveLoginTime(long seconds) {
        // Stored in seconds; the tests write System.currentTimeMillis() / 1000 and offsets from
        // it.
        prefs().edit().putLong(LOGIN_TIME, seconds).apply();
    }

    public static String getUserInfo() {
        return prefs().getString(USER, null);
    }

    public static String getNick() {
        return prefs().getString(NICK, null);
    }

    public static void clear() {
        clearUser(SdkInfo.getInstance().getContext());
    }

    public static void clearUser(Context context) {
        // Removes the fcm value and the login time as well as the user string, since the whole
        // file is cleared.
        prefs(context).edit().clear().apply();
    }
}
