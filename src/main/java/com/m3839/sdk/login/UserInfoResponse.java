/*
 * Reply wrapper whose data payload is a UserInfo.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.BaseBean;

public class UserInfoResponse extends BaseBean<UserInfo> {

}
