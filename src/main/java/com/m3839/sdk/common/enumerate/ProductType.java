/*
 * Kinds of product; PAY is the only constant.
 */
package com.m3839.sdk.common.enumerate;

public enum ProductType {
    PAY
}
