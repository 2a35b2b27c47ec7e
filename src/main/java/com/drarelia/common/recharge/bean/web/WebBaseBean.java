/*
 * Holds the shared result fields that LoginBean and WebShareBean extend: a desc text, and an int
 * errorCode that reads 0 until set.
 */
package com.drarelia.common.recharge.bean.web;

public class WebBaseBean {
    private String desc;
    private int errorCode;

    public String getDesc() {
        return desc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
