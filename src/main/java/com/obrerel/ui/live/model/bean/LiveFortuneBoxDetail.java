/*
 * Extends the fortune box info with detail state: an end time, an expiry flag, whether the current
 * user has received, a status code and a list of per-user claim items. isExpired is a public
 * field, while the other fields go through accessors.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;
import java.util.List;

public class LiveFortuneBoxDetail extends LiveFortuneBoxInfo {
    /**
     * Values for status; status reads 0 until set, which matches neither constant.
     */
    public static final int STATUS_CAN_CLAIM = 1;
    public static final int STATUS_ALL_CLAIMED = 2;
    private long endTime;
    //是否过期
    public boolean isExpired;
    //0未领取 1已领取
    private int isReceived;
    private List<Item> items;
    /*
    1待进场领取
    2已领完
     */
    private int status;

    public long getEndTime() {
        return endTime;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getStatus() {
        return status;
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Non-static inner class, so each Item holds a reference to its enclosing LiveFortuneBoxDetail
     * and can only be created through one; serializing an Item also writes that enclosing object.
     */
    public class Item implements Serializable {
        //头像
        private String avatar;
        //bcoin数
        private int bcoin;
        //用户名
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public int getBcoin() {
            return bcoin;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBcoin(int bcoin) {
            this.bcoin = bcoin;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
