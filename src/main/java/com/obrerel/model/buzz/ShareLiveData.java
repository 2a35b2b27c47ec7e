/*
 * Serializable share payload for a live stream, either an image or a room, as chosen by
 * liveShareType. Most fields are plain strings with accessors. The room cover is held in a nested
 * ThemePictureUrl: getThemePictureUrl flattens it to its URL, and setThemePictureUrl builds it
 * once from two strings.
 */
package com.obrerel.model.buzz;

import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.storage.cache.ItemCache;

import java.io.Serializable;

public class ShareLiveData implements Serializable   {

    /**
     * Values for liveShareType. A new object holds 0, which is LIVE_SHARE_TYPE_IMG, until it is
     * set otherwise.
     */
    public static final int LIVE_SHARE_TYPE_IMG=0;//直播图片
    public static final int LIVE_SHARE_TYPE_ROOM=1;//直播房间

    private int liveShareType;//0 直播图片  1直播房间
    private String hostId;
    private String shareUserId;
    private String hostName;
    private String hostCover;
    private String roomName;//房间标题
    private String roomId;//房间id
    /**
     * No public setter takes this object directly; in the shown code, only setThemePictureUrl
     * creates it.
     */
    private ThemePictureUrl themePictureUrl;//房间封面
    private String shareNoteUrl;
    private String desc;//描述

    public static class ThemePictureUrl implements Serializable  {
        private String imgUrl;
        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Reads imgUrl straight from its argument, so the argument must not be null.
         * getThemePictureUrl checks for null first.
         */
        static String imgUrlOf(ThemePictureUrl themePictureUrl) {return themePictureUrl.imgUrl;}
    }

    public String getDesc() {
        return desc;
    }

    public int getLiveShareType() {
        return liveShareType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getHostCover() {
        return hostCover;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getShareNoteUrl() {
        return shareNoteUrl;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    /**
     * Returns "" instead of null when no cover object exists, so callers need no null check for
     * that case.
     */
    public String getThemePictureUrl() {
        if(themePictureUrl==null){
            return "";
        }
        return ThemePictureUrl.imgUrlOf(themePictureUrl);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setHostCover(String hostCover) {
        this.hostCover = hostCover;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setLiveShareType(int liveShareType) {
        this.liveShareType = liveShareType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setShareNoteUrl(String shareNoteUrl) {
        this.shareNoteUrl = shareNoteUrl;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    //只在首次设置时生成 332x332 的封面
    public void setThemePictureUrl(String apiUrl,String imgUrl) {
        // This guard makes later calls no-ops. Once a cover exists, new arguments are ignored and
        // nothing here replaces it.
        if(this.themePictureUrl==null){
            themePictureUrl=new ThemePictureUrl();
            // The two arguments go through ImageUrlUtils.getImageUrl, and that result goes through
            // ItemCache's getApiUrl. Whatever comes back is stored as the cover URL.
            themePictureUrl.setImgUrl(ItemCache.getInstance().getApiUrl(ImageUrlUtils.getImageUrl(apiUrl, imgUrl)));
            // The size is fixed at 332 by 332, whatever the source image is.
            themePictureUrl.setHeight(332);
            themePictureUrl.setWidth(332);
        }
    }
}
