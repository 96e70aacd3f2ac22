// Stand-in for the ad SDK's com.bytedance.msdk.api.reward.RewardItem.
package com.bytedance.msdk.api.reward;

import java.util.Map;

/**
 * What a played reward ad hands its listener: whether the reward condition was met, and extra data.
 */
public class RewardItem {
    private final boolean verify;
    private final Map<String, Object> customData;

    public RewardItem(boolean verify, Map<String, Object> customData) {
        this.verify = verify;
        this.customData = customData;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    public boolean rewardVerify() {
        return verify;
    }
}
