/*
 * Pairs a LiveChatroomEnter with a list of LiveMedalListBean entries. Both are set by the only
 * constructor; setters can replace them, and they can also be read directly as public fields.
 */
package com.live.voice_room.live.model.bean;

import com.drarelia.common.entity.LiveMedalListBean;
import com.drarelia.model.message.LiveChatroomEnter;

import java.util.List;

public class LiveEnterBean {
    public LiveChatroomEnter roomEnterBean;
    public List<LiveMedalListBean> medalList;

    /**
     * There is no no-arg constructor, so both values must be supplied on creation; null is
     * accepted.
     */
    public LiveEnterBean(LiveChatroomEnter roomEnterBean, List<LiveMedalListBean> medalList) {
        this.roomEnterBean = roomEnterBean;
        this.medalList = medalList;
    }

    public List<LiveMedalListBean> getMedalList() {
        return medalList;
    }

    public LiveChatroomEnter getRoomEnterBean() {
        return roomEnterBean;
    }

    public void setMedalList(List<LiveMedalListBean> medalList) {
        this.medalList=medalList;
    }

    public void setRoomEnterBean(LiveChatroomEnter roomEnterBean) {
        this.roomEnterBean=roomEnterBean;
    }
}
