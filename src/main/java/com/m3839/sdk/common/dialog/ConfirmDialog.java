/*
 * Dialog with an optional title, a content line and a row of one or two buttons. It is configured
 * through chained setters, and show then builds the view from the stored fields.
 */
package com.m3839.sdk.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Title, content and up to two buttons. The setters keep their values for initView, so they are
 * called before show; the buttons read their listeners when tapped. The cancel button shows only
 * with a cancel text.
 */
public class ConfirmDialog extends SdkDialog {
    public String title;
    public String content;
    public String confirmText = "确定";
    /**
     * Left null by default, so no cancel button is shown unless a text is set.
     */
    public String cancelText;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    @Override
    public void initView() {
        super.initView();
        if (!TextUtils.isEmpty(title)) {
            addText(title, 18);
        }
        // Added even when empty, so the dialog always has a content line.
        addText(content, 16);
        // A LinearLayout is horizontal by default, so the cancel button sits left of the confirm
        // button.
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton = new Button(activity);
            cancelButton.setText(cancelText);
            // The wrapper reads cancelListener at tap time, so a listener set after show still
            // applies. Neither button dismisses the dialog itself, so the listener must do that.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
            buttons.addView(cancelButton);
        }
        confirmButton = new Button(activity);
        confirmButton.setText(confirmText);
        // As with cancel, a null listener makes a tap do nothing, and the dialog stays open
        // because the base dialog cannot be cancelled.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        buttons.addView(confirmButton);
    }
}
