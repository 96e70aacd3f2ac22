package com.m3839.sdk.login;

import android.view.View;

/**
 * Limit dialog button listener that forwards its fixed action code to LimitDialog.handleAction.
 */
public class ActionDialogClickListener implements View.OnClickListener {
    public final LimitDialog dialog;
    public final int action;

    public ActionDialogClickListener(LimitDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LimitDialog.handleAction(dialog, action);
    }
}
