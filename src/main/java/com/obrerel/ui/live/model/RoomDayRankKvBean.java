/*
 * Adds day-rank data to LiveCommonRoomRollBean: a dataType code, the top host's id and name, and
 * the top room's id.
 */
package com.obrerel.ui.live.model;

import com.obrerel.ui.live.model.bean.LiveCommonRoomRollBean;

import java.io.Serializable;

/**
 * 当天排行榜
 */
public class RoomDayRankKvBean extends LiveCommonRoomRollBean implements Serializable {

    /**
     * The ids here are int, while other beans in this package hold room and user ids as String or
     * long. Values beyond int range cannot be stored.
     */
    private int dataType;
    private int topHostId;
    private String topHostName;
    private int topRoomId;


    public int getDataType() {
        return dataType;
    }

    public int getTopHostId() {
        return topHostId;
    }

    public String getTopHostName() {
        return topHostName;
    }

    public int getTopRoomId() {
        return topRoomId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setTopHostId(int topHostId) {
        this.topHostId = topHostId;
    }

    public void setTopHostName(String topHostName) {
        this.topHostName = topHostName;
    }

    public void setTopRoomId(int topRoomId) {
        this.topRoomId = topRoomId;
    }
}
