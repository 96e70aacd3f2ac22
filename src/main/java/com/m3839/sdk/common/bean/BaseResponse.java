/*
 * Plain holder for a numeric result code and its message. The other bean types extend it, so every
 * result exposes getCode and getMsg.
 */
package com.m3839.sdk.common.bean;

/**
 * A code and message from the server or the SDK.
 */
public class BaseResponse {
    public int code;
    public String msg;

    public BaseResponse() {
    }

    public BaseResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
