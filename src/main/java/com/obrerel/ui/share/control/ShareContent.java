/*
 * Holds what a share card or share action needs as one mutable Serializable value: a title, a
 * description, an image URL, a link URL, an Action, a type string and the raw shared model object.
 * The string constants are the values placed in shareType, and isShareNoTemplatesView reads that
 * field, reporting true for an empty type or a podcast show or episode type.
 */
package com.obrerel.ui.share.control;

import android.text.TextUtils;

import com.obrerel.ui.web.action.Action;

import java.io.Serializable;

public class ShareContent implements Serializable {
    public static final String LINK = "link";//分享链接
    /**
     * MUSIC and ITEM_TYPE_MUSIC both hold "MUSIC", so a shareType equal to one also equals the
     * other.
     */
    public static final String MUSIC = "MUSIC";//分享的音乐
    public static final String ALBUM = "ALBUM";//分享专辑
    public static final String PLAYLIST = "PLAYLIST";//分享歌单
    public static final String ARTIST = "ARTIST";//分享艺人
    public static final String BUZZTAG = "BUZZTAG";//分享话题
    /**
     * The value is "EXCLUSIVE", not "BUZZ", so compare against this constant rather than a
     * literal.
     */
    public static final String BUZZ = "EXCLUSIVE";//分享Buzz
    public static final String USER = "USER";//分享用户 YOU
    public static final String LIVE = "LIVE";//分享直播
    public static final String NOTE = "NOTE";//分享音符
    public static final String GAME = "GAME";//分享游戏
    public static final String VIDEO = "VIDEO";//分享视频
    public static final String UWNC_SHARE_URL = "UWNC_SHARE_URL";
    public static final String ITEM_TYPE_MUSIC = "MUSIC";
    public static final String ITEM_TYPE_COL = "COL";
    public static final String PODCAST_SHOW = "SHOW";
    public static final String PODCAST_EPISODE = "EPISODE";
    public static final String MY_PROFILE_SHARE = "MY_PROFILE_SHARE";

    private String title;
    private String descr;
    private String imageUrl;
    private String url;
    private Action action;
    private String shareType;//分享类型
    /**
     * This field is untyped, and the share views choose their behaviour by instanceof checks on
     * it. Default Java serialization also writes this field and action, so both must refer to
     * Serializable objects (or be null) when a ShareContent is serialized, or writing throws
     * NotSerializableException.
     */
    private Object shareObj;

    /**
     * Every argument is stored as given with no null checks, so readers must treat any field as
     * possibly null or empty.
     */
    public ShareContent(String title, String descr, String imageUrl, String url,Action action, String shareType, Object obj) {
        this.title = title;
        this.descr = descr;
        this.imageUrl = imageUrl;
        this.url = url;
        this.action = action;
        this.shareType = shareType;
        this.shareObj = obj;

    }

    public Action getAction() {
        return action;
    }

    public String getDescr() {
        return descr;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Object getShareObj() {
        return shareObj;
    }

    public String getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShareNoTemplatesView() {
        // TextUtils.isEmpty is also true for null, so the equals calls below never run on a null
        // type. For example, null or "" gives true, "EPISODE" gives true and "MUSIC" gives false.
        if (TextUtils.isEmpty(shareType)){
            return true;
        }
        return shareType.equals(ShareContent.PODCAST_SHOW) || shareType.equals(ShareContent.PODCAST_EPISODE);
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareObj(Object shareObj) {
        this.shareObj = shareObj;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShareContent{" +
                "title='" + title + '\'' +
                ", descr='" + descr + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", url='" + url + '\'' +
                ", action=" + action +
                ", shareType='" + shareType + '\'' +
                ", shareObj=" + shareObj +
                '}';
    }
}
