/*
 * Login reply payload holding the issued token and a user id.
 */
package com.m3839.sdk.login;

public class LoginData {
    public String token;
    public String userId;
}
