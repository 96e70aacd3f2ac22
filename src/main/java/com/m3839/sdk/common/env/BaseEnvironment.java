/*
 * Each getter gives the base url and extra parameter of one server. Callers append paths to it:
 * anti/check on push, sdk/login on web, sdk/report on api.
 */
package com.m3839.sdk.common.env;

/**
 * The four server configs the SDK talks to.
 */
public abstract class BaseEnvironment {

    public abstract EnvironmentConfig getPushConfig();

    public abstract EnvironmentConfig getWebConfig();

    public abstract EnvironmentConfig getApiConfig();

    public abstract EnvironmentConfig getSdkConfig();
}
