/*
 * Describes one grouped content section as a bean. It holds a layout code, a value string naming
 * the kind of group, and the typed lists (people, collections, music groups, songs, items, icons,
 * for-you entries, podcasts) that belong to that kind. The GRP_LAYOUT_* and GRP_VALUE_* constants
 * are the codes held in layout and value. As a MultiItemEntity it reports subType as its view
 * type, which reads 0 until setSubType runs. As a BaseTrackBean it reports colGrpID as its unique
 * id. Only groupItemList starts non-null; every other list stays null until its setter runs.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import com.obrerel.model.net.ForYouItem;
import com.obrerel.model.podcast.ShowDTO;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class Group extends BaseTrackBean implements MultiItemEntity {

    /**
     * Layout codes for the int layout field; they run from 1 to 5 here, and GRP_LAYOUT_GENRE
     * further down continues with 6.
     */
    public static final int GRP_LAYOUT_SLIDE = 1;
    public static final int GRP_LAYOUT_3_GRID = 2;
    public static final int GRP_LAYOUT_6_GRID = 3;
    public static final int GRP_LAYOUT_VIDEO = 4;
    public static final int GRP_LAYOUT_FM = 5;

    /**
     * Each constant is the literal string held in the value field for one kind of group.
     * GRP_VALUE_MOODS holds "Col", and GRP_VALUE_RECENTLY_PLAYED holds its own constant name as
     * its value.
     */
    public static final String GRP_VALUE_RECOMMEND = "Recommend";
    public static final String GRP_VALUE_SLIDES = "Slides";
    public static final String GRP_VALUE_CHARTS = "Charts";
    public static final String GRP_VALUE_CHARTS_MUSIC = "ChartsMusic";
    public static final String GRP_VALUE_RTMMUSIC = "rtmMusic";
    public static final String GRP_VALUE_GENRES = "Genres";
    public static final String GRP_VALUE_MOODS = "Col";
    public static final String GRP_VALUE_ARTISTS = "Artists";
    public static final String GRP_VALUE_NEW_REL_MUSIC = "NewRelMusic";
    public static final String GRP_VALUE_NEW_REL_ALBUM = "NewRelAlbum";
    public static final String GRP_VALUE_PEOPLES = "Peoples";
    public static final String GRP_VALUE_FORYOU = "For You";
    public static final String GRP_VALUE_COL_AI = "ColAI";
    public static final String GRP_VALUE_ICONGRP = "ICONGRP";
    public static final String GRP_VALUE_ALBUMS = "Albums";
    public static final String GRP_VALUE_PLAY_LIST = "Playlist";
    public static final String GRP_VALUE_VIDEO = "Videos";
    public static final String GRP_VALUE_DDAR = "DDAR";
    public static final String GRP_VALUE_RECENTLY_PLAYED = "GRP_VALUE_RECENTLY_PLAYED";
    public static final String GRP_VALUE_NEW_FEED = "NewFeed";
    public static final String GRP_VALUE_PODCAST="Podcast";
    public static final String GRP_MUSIC = "Music";
    public static final String GRP_VALUE_MFY = "mfy";
    public static final String GRP_NEWREL = "NewRel";

    public static final String GRP_VALUE_FIXED_OPERATING_LOCATION = "fixed_operating_location";
    public static final String GRP_VALUE_AD = "AD";

    /**
     * Public and also exposed through getCenter and setCenter, so it can be read or replaced
     * either way; it stays null unless one of them sets it.
     */
    public RecommendAdditionalInfo center;
    /**
     * GRP_LAYOUT_HSCROLL and GRP_LAYOUT_VSCROLL reuse the values 2 and 3 of GRP_LAYOUT_3_GRID and
     * GRP_LAYOUT_6_GRID. A layout of 2 therefore matches both HSCROLL and 3_GRID in any comparison
     * by value, and the same goes for 3.
     */
    public static final int GRP_LAYOUT_HSCROLL = 2;
    public static final int GRP_LAYOUT_VSCROLL = 3;

    public static final int GRP_LAYOUT_GENRE = 6;

    private String colGrpID;
    private String name;
    private int layout;
    private String value;
    private String preload;
    private int hasMore;
    private String colName;
    private String grpImg;
    private String musicName;
    private int bottomMargin;
    private int spanCount;
    private int recentlyPlayedPosition;
    private ForYouItem forYouItem;//for You
    private int seeOtherVisb;

    /**
     * Returned by getItemType as the adapter view type; only setSubType writes it, so it stays 0
     * until that call.
     */
    private int subType;
    /**
     * Untyped list which, unlike the typed lists below, starts as an empty ArrayList. It accepts
     * any element type, so readers must cast each element, and setGroupItemList may still replace
     * it with null.
     */
    private List groupItemList = new ArrayList();
    /**
     * Each of these lists is filled only through its setter, so callers must check for null before
     * iterating.
     */
    private Col col;
    private List<People> peoples;
    private List<Col> cols;
    private List<MusicGroup> data;
    private List<Music> musics;
    private List<Item> items;
    private List<ItemIcon> icons;
    private List<ForYouItem> forYouItems;
    private List<ShowDTO> podcasts;

    public RecommendAdditionalInfo getCenter() {
        return center;
    }

    public void setCenter(RecommendAdditionalInfo center) {
        this.center = center;
    }

    public int getSeeOtherVisb() {
        return seeOtherVisb;
    }

    public void setSeeOtherVisb(int seeOtherVisb) {
        this.seeOtherVisb = seeOtherVisb;
    }

    public ForYouItem getForYouItem() {
        return forYouItem;
    }

    public void setForYouItem(ForYouItem forYouItem) {
        this.forYouItem = forYouItem;
    }

    public int getRecentlyPlayedPosition() {
        return recentlyPlayedPosition;
    }

    public void setRecentlyPlayedPosition(int recentlyPlayedPosition) {
        this.recentlyPlayedPosition = recentlyPlayedPosition;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getValue() {

        return value;
    }

    public String getPreload() {
        return preload;
    }

    public String getName() {
        return name;
    }

    public String getColName() {
        return colName;
    }

    public List<ItemIcon> getIcons() {
        return icons;
    }

    public String getGrpImg() {
        return grpImg;
    }

    public Col getCol() {
        return col;
    }

    public List<People> getPeoples() {
        return peoples;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public List getGroupItemList() {
        return groupItemList;
    }

    public void setGroupItemList(List groupItemList) {
        this.groupItemList = groupItemList;
    }

    public List<Music> getMusics() {

        return musics;
    }

    public void setCol(Col col) {
        this.col = col;
    }

    public void setPeoples(List<People> peoples) {
        this.peoples = peoples;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public void setGrpImg(String grpImg) {
        this.grpImg = grpImg;
    }

    public void setIcons(List<ItemIcon> icons) {
        this.icons = icons;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getColGrpID() {
        return colGrpID;
    }

    public void setColGrpID(String colGrpID) {
        this.colGrpID = colGrpID;
    }

    public List<Col> getCols() {
        return cols;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }

    public List<ForYouItem> getForYouItems() {
        return forYouItems;
    }

    public void setForYouItems(List<ForYouItem> forYouItems) {
        this.forYouItems = forYouItems;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public List<MusicGroup> getData() {
        return data;
    }

    public void setData(List<MusicGroup> data) {
        this.data = data;
    }

    /**
     * Feeds subType to the multi-type adapter; e.g. after setSubType(3) this returns 3, and with
     * no call it returns 0.
     */
    @Override
    public int getItemType() {
        return subType;
    }

    /**
     * colGrpID serves as this group's unique id; it is null until setColGrpID runs, and two groups
     * with the same colGrpID report the same id.
     */
    @Override
    public String getUniqueId() {
        return colGrpID;
    }

    public List<ShowDTO> getPodcasts() {
        return podcasts;
    }

    public void setPodcasts(List<ShowDTO> podcasts) {
        this.podcasts = podcasts;
    }
}
