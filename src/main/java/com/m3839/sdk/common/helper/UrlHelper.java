/*
 * Builds page urls on the web server.
 */
package com.m3839.sdk.common.helper;

import com.m3839.sdk.common.NetworkManager;

public class UrlHelper {
    public static final UrlHelper INSTANCE = new UrlHelper();

    public static UrlHelper getInstance() {
        return INSTANCE;
    }

    public String getLoginUrl() {
        // The environment is read on every call, so a changed environment applies to the next url.
        return NetworkManager.getInstance().getEnvironment().getWebConfig().url + "sdk/login";
    }
}
