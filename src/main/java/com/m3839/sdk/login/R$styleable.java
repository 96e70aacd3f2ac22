/*
 * Holds one styleable resource id array; the private constructor blocks instances.
 */
package com.m3839.sdk.login;

public final class R$styleable {
    public static final int[] styleableIds = {2130837646};
    private R$styleable() {
    }
}
