/*
 * Single-message dialog whose only exit is its confirm button, because the base dialog cannot be
 * cancelled.
 */
package com.m3839.sdk.common.dialog;

import android.view.View;
import android.widget.Button;

/**
 * A message and one confirm button; the login SDK shows it when init cannot go on.
 */
public class TipDialog extends SdkDialog {
    /**
     * message and confirmText are public fields, so they must be changed before show; initView
     * reads them.
     */
    public String message = "网络异常或游戏信息获取失败，请退出游戏后重试";
    public String confirmText = "退出游戏";
    public View.OnClickListener confirmListener;
    public Button confirmButton;

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    @Override
    public void initView() {
        super.initView();
        addText(message, 16);
        confirmButton = new Button(activity);
        confirmButton.setText(confirmText);
        // The listener is read at tap time, and the button does not dismiss the dialog, so the
        // listener decides what happens next.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        root.addView(confirmButton);
    }
}
