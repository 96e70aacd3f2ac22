/*
 * Registry of SDK dialogs.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.dialog.SdkDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the SDK dialogs that were shown and not yet dismissed.
 */
public class DialogHelper {
    /**
     * SdkDialog.show adds to the list and its dismiss listener removes from it.
     */
    public static final List<SdkDialog> dialogs = new ArrayList<>();

    public static boolean isShowing() {
        for (SdkDialog d : dialogs) {
            // An entry counts only while its window is showing.
            if (d.dialog != null && d.dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
