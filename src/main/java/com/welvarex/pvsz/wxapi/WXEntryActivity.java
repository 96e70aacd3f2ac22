/*
 * Receives WeChat callbacks. On creation the activity passes its launch intent to the shared
 * AppActivity.wx_api, which calls onReq or onResp on this instance. A successful response is read
 * as a login response, and its code is passed to the JavaScript login handler before the activity
 * closes.
 */
package com.welvarex.pvsz.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.welvarex.pvsz.AppActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "PVSZ_TAG_PRE_" + WXEntryActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("WXEntryActivity","wxEntryActivity onCreate");
        // Any exception, including a null wx_api, is printed and swallowed, and the activity stays
        // open.
        try {
            AppActivity.wx_api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "Enter the onReq " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "Enter the onResp " + resp);
        // Only ERR_OK is handled; other codes are logged above and do not finish the activity.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                String code = ((SendAuth.Resp) resp).code;
                Log.d(TAG, "==========code received===========");
                AppActivity.callJsFunction("cc.WeChatMgr.inst.weChatLoginResult", code);
                finish();
                break;
            }
        }
    }
}
