/*
 * Marker type for models; BasePresenter holds one and BaseModel implements it.
 */
package com.m3839.sdk.common.interfaces;

public interface IModel {
}
