package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One host of the top-hosts list: avatar, name and the room's heat.
 */
public class LiveRoomTopHostBean implements Serializable, MultiItemEntity {
    private String avatar;
    private String userName;
    private long roomHot;

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public long getRoomHot() {
        return roomHot;
    }

    /** The top-hosts list has one row type (LiveRankTopAdapter.LIVE_GIFT_TITLE_TYPE). */
    @Override
    public int getItemType() {
        return 0;
    }
}
