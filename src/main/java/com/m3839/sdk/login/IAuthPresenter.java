/*
 * Marker interface for the auth presenter; it adds no methods.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IPresenter;

public interface IAuthPresenter extends IPresenter {
}
