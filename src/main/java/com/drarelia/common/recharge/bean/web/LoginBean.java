/*
 * Carries a login state and boomID, and by extending WebBaseBean it also carries desc and
 * errorCode, so one object holds both the state and a result code.
 */
package com.drarelia.common.recharge.bean.web;

/***
 * 如前端没有accessToken，需要Native帮助去拉取
 * S-M-W：通知登陆状态。如已登录，传递UserID
 */
public class LoginBean extends WebBaseBean{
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
