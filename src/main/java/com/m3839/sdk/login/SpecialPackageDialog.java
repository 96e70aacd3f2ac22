/*
 * Tip dialog that stays hidden when the host app's package is in its fixed list, in which case
 * show returns the dialog unshown; otherwise it shows as usual.
 */
package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.dialog.SdkDialog;
import com.m3839.sdk.common.dialog.TipDialog;

public class SpecialPackageDialog extends TipDialog {
    @Override
    public SdkDialog show(Activity activity) {
        String[] pkgs = {"com.gamekipo.play"};
        boolean isMatch = false;
        // The scan stops at the first package that matches.
        for (int i = 0; i < pkgs.length; i++) {
            if (pkgs[i].equals(activity.getPackageName())) {
                isMatch = true;
                break;
            }
        }

        if (isMatch) {
            return this;
        }

        return super.show(activity);
    }
}
