/*
 * Serializable room background choice that also serves as a list item for
 * BaseRecyclerViewAdapterHelper's multi-type adapters. It carries full and small image URLs, a
 * title and an isDefault int, plus a select flag with a public setter for selection state.
 */
package com.live.voice_room.live.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveRoomBackgroundBean implements MultiItemEntity, Serializable {

    private int id;
    private String imgUrl;
    private String minImgUrl;
    private String title;
    private int isDefault;
    /**
     * Starts false; setSelect is its only writer here, so any single-selection rule must be kept
     * by the caller.
     */
    private boolean select;



    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getMinImgUrl() {
        return minImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMinImgUrl(String minImgUrl) {
        this.minImgUrl = minImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Always 0, so every background maps to the same view type in a multi-item adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
