/*
 * Callback with separate hooks for when a check starts, passes or fails.
 */
package com.m3839.sdk.anti.listener;

public interface AntiCheckCallback {

    void onCheckStart();

    void onCheckPass();

    void onCheckFail();
}
