package com.m3839.sdk.common.base;

/**
 * A controller on the activity it was last called with; it has a view's activity, tag and checks.
 */
public abstract class BaseController extends BaseView {
}
