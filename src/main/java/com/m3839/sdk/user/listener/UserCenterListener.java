/*
 * Each method is called once the user center has closed, one per button.
 */
package com.m3839.sdk.user.listener;

/**
 * The user center's two actions.
 */
public interface UserCenterListener {
    void onExitGame();

    void onLogout();
}
