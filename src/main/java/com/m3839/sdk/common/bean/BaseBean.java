/*
 * Response type that adds a typed data payload to the code and message of BaseResponse.
 */
package com.m3839.sdk.common.bean;

/**
 * A response with a data payload.
 */
public class BaseBean<T> extends BaseResponse {
    public T data;

    public BaseBean() {
    }

    public BaseBean(int code, String msg) {
        super(code, msg);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
