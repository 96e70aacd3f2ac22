/*
 * Plain holder with public fields. The constructor takes everything except accessToken, which
 * stays null until setAccessToken runs. The getters return the fields as they stand.
 */
package com.m3839.sdk.login.bean;

/**
 * A logged-in user. The access token comes from the server login, the user token from the login UI.
 */
public class LoginInfo {
    public String userId;
    public String nickName;
    public String type;
    public String userToken;
    public String accessToken;

    public LoginInfo(String userId, String nickName, String type, String userToken) {
        this.userId = userId;
        this.nickName = nickName;
        this.type = type;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getType() {
        return type;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * The flow tests read accessToken directly and expect it to be non-null after a web login.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
