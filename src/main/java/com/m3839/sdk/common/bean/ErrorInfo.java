/*
 * Error results built by factory methods, each pairing a fixed code in the 2xxx range with its
 * message. The payload type is Object and stays unset.
 */
package com.m3839.sdk.common.bean;

/**
 * SDK-side errors reported to the game.
 */
public class ErrorInfo extends BaseBean<Object> {

    /**
     * The constructor is public, so codes other than those of the factories can also be built.
     */
    public ErrorInfo(int code, String msg) {
        super(code, msg);
    }

    public static ErrorInfo networkError() {
        return new ErrorInfo(2100, "网络异常，请检查网络后重试");
    }

    /**
     * The host finishes its activity on this code.
     */
    public static ErrorInfo exitGame() {
        return new ErrorInfo(2005, "退出游戏");
    }

    public static ErrorInfo antiLimit() {
        return new ErrorInfo(2108, "防沉迷限制");
    }
}
