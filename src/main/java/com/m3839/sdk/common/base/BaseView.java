/*
 * Base for the SDK's views, holding the activity they work on and a tag taken from the runtime
 * class name. Subclasses supply showExitDialog.
 */
package com.m3839.sdk.common.base;

import android.app.Activity;

import com.m3839.sdk.common.interfaces.IView;

/**
 * A view on the activity it was last shown on.
 */
public abstract class BaseView implements IView {
    public Activity activity;
    public String tag = getClass().getSimpleName();

    @Override
    public boolean isViewDestroyed() {
        // A view that was never given an activity counts as destroyed, as does one whose activity
        // is finishing.
        return activity == null || activity.isFinishing();
    }

    public abstract void showExitDialog();
}
