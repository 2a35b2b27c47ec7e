package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.LantaRenBean;

import java.io.Serializable;

/**
 * Response envelope with a single LantaRen in data. code and desc are boxed and may be null.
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

    /**
     * getLantaRen and setLantaRen read and write the data field.
     */
    public LantaRenBean.LantaRen getLantaRen() {
        return data;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLantaRen(LantaRenBean.LantaRen data) {
        this.data = data;
    }
}
