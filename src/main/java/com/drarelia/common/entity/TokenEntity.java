/*
 * Holds a reply code, its description and an ImTokenEntity payload, each read and replaced through
 * plain accessors; code is a primitive int and defaults to 0.
 */
package com.drarelia.common.entity;

public class TokenEntity {

    private int code;
    private String desc;
    private ImTokenEntity data;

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

    public ImTokenEntity getData() {
        return data;
    }

    public void setData(ImTokenEntity data) {
        this.data = data;
    }
}
