/*
 * Describes one gift in a host's wish setup: the gift id, its position in the order and how many
 * are wished for, through plain accessors without checks.
 */
package com.obrerel.ui.live.model;

public class LiveHostWishParams {
    private String giftId;
    private int sort; //排序
    private int wishCount;  //礼物心愿数量

    public String getGiftId() {
        return giftId;
    }

    public int getSort() {
        return sort;
    }

    public int getWishCount() {
        return wishCount;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setWishCount(int wishCount) {
        this.wishCount = wishCount;
    }
}
