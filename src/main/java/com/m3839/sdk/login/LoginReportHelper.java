/*
 * Builds the parameters for a login failure report and sends them through ReportHelper, together
 * with common parameters holding the package name and SDK version, which are passed to
 * NetworkManager.prepare before use.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.NetworkManager;
import com.m3839.sdk.common.SdkInfo;
import com.m3839.sdk.common.helper.ReportHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginReportHelper {

    /**
     * 消息上报相关方法
     */
    public static Map<String, String> buildCommonParams() {
        Map<String, String> map = new HashMap<>();
        map.put("packageName", SdkInfo.getInstance().getContext().getPackageName());
        map.put("sdkVersion", "1.2.2.0");
        NetworkManager.getInstance().prepare(map);
        return map;
    }


    /**
     * Called for authorize-activity failures; the action and bizType labels are fixed for that
     * case.
     */
    public static void reportLoginFailure(int code, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("requestUrl", "");
        params.put("errorCode", code);
        params.put("errorMsg", msg);
        params.put("action", "快爆app授权失败");
        params.put("bizType", "login");
        params.put("sdkVersion", "1.2.2.0");

        //上报一次失败原因
        ReportHelper.report(params, buildCommonParams(), null);
    }

}
