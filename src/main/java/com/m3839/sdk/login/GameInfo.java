/*
 * Holds game fields read from a JSON object; the close notice content and tips are written into
 * SdkInfo rather than into the closeInfo field.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.SdkInfo;

import org.json.JSONObject;

public class GameInfo {
    public String gameName;
    public String gameIcon;
    public int ejection;
    public int validity;
    public String closeInfo;

    public void parseFromJson(JSONObject obj) {
        // optString and optInt give an empty string or 0 for missing keys, so absent fields never
        // throw.
        gameName = obj.optString("gameName");
        gameIcon = obj.optString("gameIcon");
        validity = obj.optInt("validity");

        ejection = obj.optInt("ejection");
        //关闭公告
        JSONObject closeInfo = obj.optJSONObject("close");
        // Without a close object, SdkInfo keeps whatever notice and tips it held before.
        if (closeInfo != null) {
            SdkInfo.getInstance().setCloseNotice(closeInfo.optString("content"));
            SdkInfo.getInstance().setCloseTips(closeInfo.optString("tips"));
        }


    }
}
