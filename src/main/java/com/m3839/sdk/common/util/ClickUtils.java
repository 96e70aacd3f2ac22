/*
 * Throttle that debounces taps across the whole SDK.
 */
package com.m3839.sdk.common.util;

public class ClickUtils {
    public static final long INTERVAL = 500;
    /**
     * Static, so one timestamp is shared by every caller.
     */
    public static long lastClickTime;

    /**
     * True for a call within INTERVAL ms of the last call that was let through.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // For example, with last at 1000, a call at 1300 is blocked and leaves last unchanged,
        // while a call at 1600 (600 ≥ 500) passes and sets it.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
