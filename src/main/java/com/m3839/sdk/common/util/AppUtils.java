/*
 * Static checks on the running app and its device: its signing digest, whether the authorizing app
 * or the cloud host is installed, and how to end the app.
 */
package com.m3839.sdk.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Questions about the app and its host: its signature, the authorizing app, the cloud game host.
 */
public class AppUtils {

    /**
     * Authority of the content provider the cloud game host installs; LoginController queries it.
     */
    public static final String CLOUD_AUTHORITY = "com.hykb.cloudgame";

    /**
     * Finishes the activity and ends the app's process.
     */
    public static void exitApp(Activity activity) {
        // finish only asks for the activity to close; killProcess ends the process at once, so
        // caller code after exitApp is not reached.
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * MD5 of the first signing certificate as lower-case hex, or "" when there is none.
     */
    public static String getSignature(Context context) {
        try {
            // GET_SIGNATURES fills signatures with the app's signing certificates.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, even when the app has several.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            // The same 32-digit hex form as Encryptor.encrypt.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure also gives "", so callers cannot tell a failure from having no
            // certificate.
            return "";
        }
    }

    /**
     * True when the authorizing app's activity that AuthorizeFragment starts is installed.
     */
    public static boolean canLoginByApp(Activity activity) {
        Intent intent = new Intent();
        // An explicit component resolves only when that package and activity are installed.
        intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity"));
        return activity.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * True when the cloud host's provider resolves, so its getAuth path can hand out the user.
     */
    public static boolean isCloudAuthSupported(Activity activity) {
        // null means no installed app declares a provider with that authority.
        return activity.getPackageManager().resolveContentProvider(CLOUD_AUTHORITY, 0) != null;
    }

    /**
     * The game runs in the cloud when the cloud host's provider is on the device.
     */
    public static boolean isCloudGame(Activity activity) {
        // Gives the same answer as isKuaiwan and isCloudAuthSupported.
        return isCloudAuthSupported(activity);
    }

    /**
     * Read from its name and its one caller, which pairs it with isCloudGame: the game runs inside
     * the cloud host, whose provider resolves.
     */
    public static boolean isKuaiwan(Activity activity) {
        return isCloudAuthSupported(activity);
    }
}
