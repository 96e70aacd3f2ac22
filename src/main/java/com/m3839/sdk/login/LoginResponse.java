/*
 * Login reply wrapper whose data payload is a LoginData.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

public class LoginResponse extends BaseBean<LoginData> {

}
