/*
 * url is prefixed directly to relative paths such as "anti/check". AntiManager reads param without
 * a null check, so the push config must have it set.
 */
package com.m3839.sdk.common.env;

import android.util.Pair;

/**
 * A server base url (ending in "/") and an optional extra query parameter.
 */
public class EnvironmentConfig {
    public String url;
    public Pair<String, String> param;
}
