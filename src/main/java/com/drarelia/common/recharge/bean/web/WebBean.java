/*
 * Mirrors NativeBean with the roles swapped: the command field is ncmd and the callback is
 * callbackWcmd. Its parameters are a Gson JsonObject rather than a string, so they are already
 * structured.
 */
package com.drarelia.common.recharge.bean.web;

import com.google.gson.JsonObject;

/**
 * @description
 * W ->S/M
 *
 */

public class WebBean {
    private String callbackWcmd; //Web处理结果回调。
    private String ncmd;//约定的Native命令。
    private JsonObject nparams;//业务参数，根据不同的命令，对应不同的数据格式。

    public String getCallbackWcmd() {
        return callbackWcmd;
    }

    public String getNcmd() {
        return ncmd;
    }

    public JsonObject getNparams() {
        return nparams;
    }

    public void setCallbackWcmd(String callbackWcmd) {
        this.callbackWcmd = callbackWcmd;
    }

    public void setNcmd(String ncmd) {
        this.ncmd = ncmd;
    }

    public void setNparams(JsonObject nparams) {
        this.nparams = nparams;
    }
}
