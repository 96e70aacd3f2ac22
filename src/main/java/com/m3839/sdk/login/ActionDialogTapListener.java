package com.m3839.sdk.login;

import android.view.View;

/**
 * Confirm-button listener that forwards its fixed action code to LimitDialog.handleAction.
 */
public class ActionDialogTapListener implements View.OnClickListener {
    public final LimitDialog dialog;
    public final int action;

    public ActionDialogTapListener(LimitDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LimitDialog.handleAction(dialog, action);
    }
}
