/*
 * Adds a top host id, a top host name and a top room id to the state inherited from
 * LiveCommonRoomRollBean. The ids are primitive ints, so unset ones read as 0.
 */
package com.live.voice_room.live.model;

import com.live.voice_room.live.model.bean.LiveCommonRoomRollBean;

public class RoomDayRankKvBean extends LiveCommonRoomRollBean {
    private int topHostId;
    private String topHostName;
    private int topRoomId;

    public int getTopHostId() {
        return topHostId;
    }

    public String getTopHostName() {
        return topHostName;
    }

    public int getTopRoomId() {
        return topRoomId;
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
