// Stand-in for the ad SDK's com.bytedance.msdk.api.v2.GMNetworkRequestInfo.
package com.bytedance.msdk.api.v2;

/** Which ad network, app and unit a request goes to. */
public abstract class GMNetworkRequestInfo {
    public String adNetworkName;
    public String appId;
    public String adUnitId;

    protected GMNetworkRequestInfo(String adNetworkName, String appId, String adUnitId) {
        this.adNetworkName = adNetworkName;
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
