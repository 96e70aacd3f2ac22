/*
 * Login flow results built by factory methods. Because the class extends ErrorInfo, success and
 * failure both travel through any path that takes an ErrorInfo.
 */
package com.m3839.sdk.common.bean;

/**
 * Login flow outcomes.
 */
public class StatusBean extends ErrorInfo {

    public StatusBean(int code, String msg) {
        super(code, msg);
    }

    public static StatusBean loginSuccess() {
        // Success uses 1000, while every failure and exit code here is in the 2xxx range.
        return new StatusBean(1000, "登录成功");
    }

    public static StatusBean activityNull() {
        return new StatusBean(2101, "activity为空");
    }

    public static StatusBean envCheckFailed() {
        return new StatusBean(2102, "运行环境异常");
    }

    public static StatusBean notInitialized() {
        return new StatusBean(2103, "SDK未初始化");
    }

    public static StatusBean loginCancel() {
        return new StatusBean(2104, "取消登录");
    }

    public static StatusBean userDataError() {
        return new StatusBean(2105, "用户数据异常");
    }

    public static StatusBean exitConfirm() {
        return new StatusBean(2106, "确认退出");
    }

    public static StatusBean limitClosed() {
        return new StatusBean(2107, "防沉迷弹窗已关闭");
    }

    public static StatusBean userExit() {
        // Uses the same code and message as ErrorInfo.exitGame, so code that handles 2005 handles
        // both.
        return new StatusBean(2005, "退出游戏");
    }
}
