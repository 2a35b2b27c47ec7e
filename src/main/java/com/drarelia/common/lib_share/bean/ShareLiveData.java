/*
 * Carries the details of a live room to be shared: host and room identity, announcement and
 * description text, a share type, and a theme picture built on demand. setThemePictureUrl builds
 * the ThemePictureUrl once from a base URL and an image path. getThemePictureUrl exposes only that
 * picture's URL string and returns an empty string until the picture has been set.
 */
package com.drarelia.common.lib_share.bean;

import com.drarelia.base.utils.ImageUrlHelper;

import java.io.Serializable;


public class ShareLiveData implements Serializable {
    private String announcement;
    private String desc;

    /**
     * Values for liveShareType; a new instance starts as the image type.
     */
    public static final int LIVE_SHARE_TYPE_IMG = 0;
    public static final int LIVE_SHARE_TYPE_ROOM = 1;

    private int liveShareType= LIVE_SHARE_TYPE_IMG;
    private String shareUserId;
    private String roomId;
    private String hostName;
    private String roomName;
    private ThemePictureUrl themePictureUrl;


    private String hostId;

    /**
     * Only the first call has any effect: once themePictureUrl exists, later calls are ignored
     * even when their arguments differ.
     */
    public void setThemePictureUrl(String baseurl , String backgroudImg) {
        if(themePictureUrl==null){
            themePictureUrl=new ThemePictureUrl();
            // With a null base the path is used alone; otherwise the two are joined with no
            // separator, so "base/" plus "a.jpg" gives "base/a.jpg" while "base" plus "a.jpg"
            // gives "basea.jpg". A null path with a non-null base appends the text "null". The
            // joined string then goes through ImageUrlHelper.
            String imageUrl = ImageUrlHelper.getInstance().getImageUrl(baseurl == null ? backgroudImg : baseurl + backgroudImg);
            themePictureUrl.setImgUrl(imageUrl);
            // Width and height are fixed at 332 whatever the real image size is.
            themePictureUrl.setHeight(332);
            themePictureUrl.setWidth(332);
        }
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getDesc() {
        return desc;
    }

    public String getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public int getLiveShareType() {
        return liveShareType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    /**
     * Returns "" instead of null when no picture was set; the picture's width and height are not
     * exposed through this getter.
     */
    public String getThemePictureUrl() {
        if(themePictureUrl==null)
        return "";
        else{
            return themePictureUrl.imgUrl;
        }
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    /**
     * An image URL with pixel dimensions; it is static and Serializable, so it serializes together
     * with the enclosing ShareLiveData.
     */
    public static class ThemePictureUrl implements Serializable{

        private int width;
        private int height;
        private String imgUrl;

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
    }
}
