package com.m3839.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3839.sdk.common.util.DialogHelper;

/**
 * Base of the SDK's dialogs: show builds the view on the given activity through initView, which
 * subclasses override (calling super first) to fill root.
 */
public class SdkDialog {
    public Activity activity;
    public String tag = getClass().getSimpleName();
    public Dialog dialog;
    public LinearLayout root;

    public SdkDialog show(Activity activity) {
        this.activity = activity;
        // A reused dialog replaces its previous window rather than stacking a second one.
        dismiss();
        initView();
        DialogHelper.dialogs.add(this);
        dialog.show();
        return this;
    }

    public void initView() {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                DialogHelper.dialogs.remove(SdkDialog.this);
            }
        });
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 30, 40, 30);
        dialog.setContentView(root);
    }

    /**
     * Adds a readable text line to root and returns it.
     */
    public TextView addText(String text, float size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, 10, 0, 10);
        root.addView(view);
        return view;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Activity getActivity() {
        return activity;
    }
}
