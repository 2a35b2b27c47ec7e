/*
 * Declares the same boomID and loginState fields as LoginBean but extends NativeBaseBean instead,
 * so it does not get WebBaseBean's desc and errorCode through inheritance.
 */
package com.drarelia.common.recharge.bean.web;

import com.drarelia.common.entity.share.NativeBaseBean;

/***
 * 如前端没有accessToken，需要Native帮助去拉取
 * S-M-W：通知登陆状态。如已登录，传递UserID
 */
public class LoginStatusBean extends NativeBaseBean {
    private String boomID;
    private String loginState;// login 已经登录 logout 未登录

    public String getBoomID() {
        return boomID;
    }

    public String getLoginState() {
        return loginState;
    }

    public void setBoomID(String boomID) {
        this.boomID = boomID;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

}
