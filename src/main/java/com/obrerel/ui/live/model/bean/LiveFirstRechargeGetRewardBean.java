/*
 * Holds the reward shown for claiming a first top-up: a bcoin amount, gift id, icon, name, the
 * room id and an end time. All of these are read and written through plain accessors.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

/**
 *  首充领取奖励
 */
public class LiveFirstRechargeGetRewardBean implements Serializable {

    private int bcoin;
    /**
     * The end time is a primitive long, so it cannot be null and reads as 0 until set.
     */
    private long endTime;
    private String giftId;
    private String icon;
    private String name;
    private String roomId;

    public int getBcoin() {
        return bcoin;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setBcoin(int bcoin) {
        this.bcoin = bcoin;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
