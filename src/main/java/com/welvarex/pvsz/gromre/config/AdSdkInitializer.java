/*
 * Sets up the mediation ad SDK once per process. initialize builds the config, passes it to
 * GMMediationAdSdk.init and then calls startUp; a static flag makes repeat calls do nothing.
 */
package com.welvarex.pvsz.gromre.config;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class AdSdkInitializer {
    /**
     * Set only after both init and startUp return, so later calls skip the SDK entirely.
     */
    private static boolean initialized = false;

    public static GMAdConfig createAdConfig(Context context) {
        return new GMAdConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppName("英雄军团塔防")
                .setDebug(true)
                .build();
    }

    private static void initializeSdk(Context context) {
        if (!initialized) {
            // 1. 初始化
            GMAdConfig adConfig = createAdConfig(context);
            GMMediationAdSdk.init(context, adConfig);

            // 2. 启动 SDK
            GMMediationAdSdk.startUp();

            initialized = true;
        }
    }

    public static void initialize(Context context) {
        initializeSdk(context);
    }
}
