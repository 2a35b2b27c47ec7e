/*
 * Holds a response code, a description and one LantaRen record. The payload field data is exposed
 * only as getLantaRen and setLantaRen.
 */
package com.obrerel.ui.live.model.bean;

import com.drarelia.common.entity.LantaRenBean;

import java.io.Serializable;

/**
 * Envelope whose payload is a single LantaRen. code is boxed and may be null.
 */
public class UserRoomInfoEntity implements Serializable {
    private Integer code;
    private String desc;
    private LantaRenBean.LantaRen data;

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public LantaRenBean.LantaRen getLantaRen() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The parameter name differs from the field, but the value goes into data, the same field
     * getLantaRen returns.
     */
    public void setLantaRen(LantaRenBean.LantaRen lantaRen) {
        this.data = lantaRen;
    }

}
