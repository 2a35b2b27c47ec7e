/*
 * A serializable background option for a room list. It holds ids, image URLs, a title, a day
 * count, a remaining time and int flags, plus a local selection flag. Every instance reports item
 * type 0 to a multi-type adapter, and the getters and setters store and return fields with no
 * validation.
 */
package com.obrerel.ui.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveRoomBackgroundBean implements MultiItemEntity, Serializable {

    private int endDay;

    private int id;

    private String imgUrl;

    /**
     * isActive and isDefault are ints, not booleans, so callers compare them to numeric values.
     * The shown code gives no meaning to any particular value.
     */
    private int isActive;

    private int isDefault;


    /**
     * This selection state is held in the bean itself and toggled with setSelect, so list adapters
     * can reflect it without a separate map.
     */
    private boolean isSelect;

    private String minImgUrl;
    /**
     * Kept as a long, unlike the int endDay, so large values do not overflow; the code does not
     * fix a unit.
     */
    private long remainTime;
    private String title;

    /**
     * The constant 0 maps every background to a single view type in a multi-type adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMinImgUrl(String minImgUrl) {
        this.minImgUrl = minImgUrl;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
