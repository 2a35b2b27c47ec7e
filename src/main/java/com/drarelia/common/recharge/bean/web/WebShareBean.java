/*
 * Adds a shareResultState string to the desc and errorCode from WebBaseBean.
 */
package com.drarelia.common.recharge.bean.web;

public class WebShareBean extends WebBaseBean {
    private String shareResultState;

    public String getShareResultState() {
        return shareResultState;
    }

    public void setShareResultState(String shareResultState) {
        this.shareResultState = shareResultState;
    }
}
