package com.m3839.sdk.login;

//user data class

public class UserInfo {
    /**
     * The only field read from a user info response.
     */
    public String content;
}
