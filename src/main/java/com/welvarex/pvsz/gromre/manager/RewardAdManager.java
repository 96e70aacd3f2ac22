/*
 * Wraps reward-video loading. The activity and one load callback are fixed at construction. Each
 * loadAd replaces the held GMRewardAd with a new one for the given unit id and starts its load
 * with that callback.
 */
package com.welvarex.pvsz.gromre.manager;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

/**
 * Loads reward video ads; each load makes a new ad and reports to the load callback given here.
 */
public class RewardAdManager {
    private Activity mActivity;
    private GMRewardedAdLoadCallback mGMRewardedAdLoadCallback;
    private GMRewardAd mGMRewardAd;

    public RewardAdManager(Activity activity, GMRewardedAdLoadCallback rewardedAdLoadCallback) {
        mActivity = activity;
        mGMRewardedAdLoadCallback = rewardedAdLoadCallback;
    }

    /** The ad of the last load, or null before the first. */
    public GMRewardAd getRewardAd() {
        return mGMRewardAd;
    }

    public void loadAd(String adUnitId, int orientation) {
        // Once the field is replaced, getRewardAd returns the newest ad, even before its load has
        // finished, and the previous ad is no longer held.
        mGMRewardAd = new GMRewardAd(mActivity, adUnitId);
        mGMRewardAd.loadAd(orientation, mGMRewardedAdLoadCallback);
    }
}
