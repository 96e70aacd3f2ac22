// Stand-in for the ad SDK's com.bytedance.msdk.api.v2.ad.reward.GMRewardAd (no ad network is reached).
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One reward video ad for one unit id. A load answers on the main looper, as a network answer
 * would; an empty unit id fails. A shown ad plays through at once and can be shown only once.
 */
public class GMRewardAd {
    public static final int ERROR_CODE_EMPTY_UNIT_ID = 40001;
    public static final int ERROR_CODE_NOT_READY = 40002;

    private final Activity activity;
    private final String adUnitId;
    /** The orientation the video plays in, as the last load asked. */
    public int orientation;
    private boolean ready;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(int orientation, final GMRewardedAdLoadCallback callback) {
        this.orientation = orientation;
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onRewardVideoLoadFail(new AdError(ERROR_CODE_EMPTY_UNIT_ID, "ad unit id is empty"));
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!ready) {
            listener.onRewardedAdShowFail(new AdError(ERROR_CODE_NOT_READY, "ad is not ready"));
            return;
        }
        ready = false;
        listener.onRewardedAdShow();
        listener.onVideoComplete();
        Map<String, Object> customData = new HashMap<>();
        customData.put("isGroMoreServerSideVerify", Boolean.FALSE);
        listener.onRewardVerify(new RewardItem(true, customData));
        listener.onRewardedAdClosed();
    }
}
