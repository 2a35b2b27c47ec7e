package com.obrerel.model.net;

import java.io.Serializable;

/**
 * The server's reply to a request that returns no data: code 0 is success, desc the server's message.
 */
public class CommonCode implements Serializable {

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
