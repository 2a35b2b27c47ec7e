/*
 * Carries a command with its parameters and a callback command name. Unlike the JsonObject nparams
 * in WebBean, wparams here is plain text, so any structure in it is left to the receiver to parse.
 */
package com.drarelia.common.recharge.bean.web;

/**
 * @description S/M -> W
 */
public class NativeBean {
    private String callbackNcmd; //Native处理结果回调。
    private String wcmd;//约定的Web命令。
    private String wparams;//保留参数

    public String getCallbackNcmd() {
        return callbackNcmd;
    }

    public String getWcmd() {
        return wcmd;
    }

    public String getWparams() {
        return wparams;
    }

    public void setCallbackNcmd(String callbackNcmd) {
        this.callbackNcmd = callbackNcmd;
    }

    public void setWcmd(String wcmd) {
        this.wcmd = wcmd;
    }

    public void setWparams(String wparams) {
        this.wparams = wparams;
    }
}
