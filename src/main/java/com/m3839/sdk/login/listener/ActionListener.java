/*
 * One callback per action, carrying an int code and a message.
 */
package com.m3839.sdk.login.listener;

/**
 * Receives action codes from the anti-addiction check.
 */
public interface ActionListener {
    void onAction(int code, String msg);
}
