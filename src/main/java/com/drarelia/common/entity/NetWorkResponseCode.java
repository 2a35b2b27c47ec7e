/*
 * Response codes as strings: success, plus the one-key login codes for an unregistered number and
 * an invalid token.
 */
package com.drarelia.common.entity;

public interface NetWorkResponseCode {
    String RESPONSE_SUCCESS = "0";
    /**
     * 接口返回手机号码未注册,需要跳转(三方一键登录)
     */
    String ONE_KEY_LOGIN_RESPONSE_UNREGISTERED = "12";


    /**
     * 接口返回token无效，需要重新获取token
     */
    String ONE_KEY_LOGIN_RESPONSE_TOKEN_INVALID = "13";

}
