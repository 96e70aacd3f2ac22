package com.m3839.sdk.common;

import android.util.Pair;

import com.m3839.sdk.common.env.BaseEnvironment;
import com.m3839.sdk.common.env.EnvironmentConfig;

/**
 * Fixed endpoints, unless the system property sdk.server.url names a server to use instead.
 * Every getter returns a new config object, so a caller may change it without affecting later
 * calls.
 */
public class DefaultEnvironment extends BaseEnvironment {

    public DefaultEnvironment() {
    }

    private static String serverUrl(String url) {
        return System.getProperty("sdk.server.url", url);
    }

    @Override
    public EnvironmentConfig getPushConfig() {
        EnvironmentConfig config = new EnvironmentConfig();
        config.url = serverUrl("https://fcm.platform.example/");
        // Only the push config sets param; the web, API and SDK configs leave it at
        // EnvironmentConfig's default.
        config.param = new Pair<>("ptid", "1020");
        return config;
    }

    @Override
    public EnvironmentConfig getWebConfig() {
        EnvironmentConfig config = new EnvironmentConfig();
        config.url = serverUrl("https://www.gamecenter.example/");
        return config;
    }

    @Override
    public EnvironmentConfig getApiConfig() {
        EnvironmentConfig config = new EnvironmentConfig();
        config.url = serverUrl("https://api.gameservice.example/");
        return config;
    }

    @Override
    public EnvironmentConfig getSdkConfig() {
        EnvironmentConfig config = new EnvironmentConfig();
        config.url = serverUrl("https://sdk.gameservice.example/");
        return config;
    }

}
