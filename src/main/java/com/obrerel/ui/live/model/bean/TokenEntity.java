/*
 * Envelope of an int code, a desc string and an ImTokenEntity payload, read and written through
 * plain accessors. code is primitive, so it reads 0 when never set.
 */
package com.obrerel.ui.live.model.bean;

public class TokenEntity {

    private int code;
    private ImTokenEntity data;
    private String desc;

    public int getCode() {
        return code;
    }

    public ImTokenEntity getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(ImTokenEntity data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
