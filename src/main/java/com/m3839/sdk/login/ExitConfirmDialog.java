/*
 * Confirm dialog whose confirm button dismisses it, reports an exit-confirm failure to the owning
 * LoginHelper's callback when a listener is set, and then exits the app.
 */
package com.m3839.sdk.login;

import android.view.View;

import com.m3839.sdk.common.bean.StatusBean;
import com.m3839.sdk.common.dialog.ConfirmDialog;
import com.m3839.sdk.common.util.AppUtils;

public class ExitConfirmDialog extends ConfirmDialog {
    //退出确认弹框的事件回调接口
    public ExitConfirmDialogListener listener;

    @Override
    public void initView() {
        super.initView();
        setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The listener must be a LoginHelper.ExitConfirmDialogListenerImpl, because
                    // the cast is how the owning helper is reached.
                    LoginHelper helper = ((LoginHelper.ExitConfirmDialogListenerImpl) listener).owner;
                    if (helper.callback != null) {
                        helper.callback.onInitFailure(StatusBean.exitConfirm());
                    }
                }

                // The app exits whether or not a listener or callback is present.
                AppUtils.exitApp(getActivity());
            }
        });
    }

    // 退出确认弹框的接口回调
    public interface ExitConfirmDialogListener {
    }
}
