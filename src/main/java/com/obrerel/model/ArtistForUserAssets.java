/*
 * Holds one artist row of a user's listening figures, carrying the artist's name, colour and
 * picture reference together with play time, play share and fan share. The itemType set on it is
 * what getItemType reports to a multi-item list adapter, choosing among the TYPE layouts.
 */
package com.obrerel.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArtistForUserAssets implements MultiItemEntity {

    /**
     * These are the values for itemType. A row never given one reports TYPE_DEFAULT, since an int
     * field starts at 0.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RANK_ARTISTS = 1;
    public static final int TYPE_FAVOURITE_ARTIST = 2;
    public static final int TYPE_RANK_ARTIST_ITEM = 3;

    private int itemType;
    /**
     * colID is a long here, unlike the int colID of Artist, so copying this value into an Artist
     * needs a cast.
     */
    private long colID; // 主键ID
    private String name; // 主要歌手名，如Wiz Khalifa
    private String picColor; // 封面主颜色
    private String iconMagicUrl;
    private String sex;
    /**
     * 最后播放时间
     */
    private String dateTime;

    /**
     * 听歌时长
     */
    private long playtime;
    /**
     * 听歌时长百分比
     */
    private long playPercentage;
    /**
     * 粉丝中占比
     */
    private long topPercentageOfFans;

    public long getColID() {
        return colID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    /**
     * Returns the stored itemType unchanged, because nothing checks it against the TYPE constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public String getPicColor() {
        return picColor;
    }

    public long getPlayPercentage() {
        return playPercentage;
    }

    public long getPlaytime() {
        return playtime;
    }

    public String getSex() {
        return sex;
    }

    public long getTopPercentageOfFans() {
        return topPercentageOfFans;
    }

    public void setColID(long colID) {
        this.colID = colID;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public void setPlayPercentage(long playPercentage) {
        this.playPercentage = playPercentage;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTopPercentageOfFans(long topPercentageOfFans) {
        this.topPercentageOfFans = topPercentageOfFans;
    }
}
