/*
 * Sets up process-wide state when the application starts. It keeps the application context, gives
 * WebView a per-process data directory on Android 9 and later, then starts the ad SDK and asks for
 * its permissions.
 */
package com.welvarex.pvsz;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.welvarex.pvsz.gromre.config.AdSdkInitializer;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = UIUtils.getCurrProcessName(this);

            // 进程名不是 com.header.app.untext 时，为 WebView 设置以进程名为后缀的数据目录
            if (!"com.header.app.untext".equals(processName)) {
                // Android requires this before any WebView is created in the process, so it has to
                // come before the ad SDK is initialised.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        AdSdkInitializer.initialize(this);
        GMMediationAdSdk.requestPermissionIfNecessary(this);
        Log.d("App", "App-->onCreate-0<TTAdManagerHolder.init");
    }


}
