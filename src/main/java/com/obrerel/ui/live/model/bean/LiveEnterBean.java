/*
 * Pairs a room-entry message (LiveChatroomEnter) with the list of medals to show alongside it.
 * Both are supplied through the constructor and can be swapped later through setters. There is no
 * no-argument constructor, so each instance is built from both values at once.
 */
package com.obrerel.ui.live.model.bean;

import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomEnter;

import java.util.List;

/**
 * The two fields have no access modifier, so code in the same package can reach them without the
 * getters.
 */
public class LiveEnterBean {

    /**
     * 进场消息
     */
    LiveChatroomEnter roomEnterBean;

    /**
     * 勋章列表
     */
    List<LiveMedalListBean> medalList;

    /**
     * The constructor stores both references as given. The list is not copied, so later changes
     * made through the caller's list show up here too.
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
        this.medalList = medalList;
    }

    public void setRoomEnterBean(LiveChatroomEnter roomEnterBean) {
        this.roomEnterBean = roomEnterBean;
    }
}
