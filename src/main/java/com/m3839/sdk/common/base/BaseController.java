package com.m3839.sdk.common.base;

import android.app.Activity;

import com.m3839.sdk.common.interfaces.IView;

/**
 * A controller on the activity it was last called with.
 */
public abstract class BaseController implements IView {
    public Activity activity;
    public String tag = getClass().getSimpleName();

    @Override
    public boolean isViewDestroyed() {
        return activity == null || activity.isFinishing();
    }

    public abstract void showExitDialog();
}
