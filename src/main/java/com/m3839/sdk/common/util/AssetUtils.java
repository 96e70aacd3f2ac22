/*
 * Checks whether a named file is present in the app's assets.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    public static boolean exists(Context context, String name) {
        try {
            // The stream is opened only to test for the file and is closed at once; any
            // IOException, including a missing file, gives false.
            InputStream in = context.getAssets().open(name);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
