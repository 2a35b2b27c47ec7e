/*
 * Comment bean whose commentID also serves as its tracking ID through getUniqueId. It also stores
 * the author name, an icon URL and a UI-side expanded flag.
 */
package com.live.voice_room.bp.common.bean;

import android.text.TextUtils;

public class Comment extends BaseTrackBean {
    private String commentID;
    private String iconMagicUrl;
    private String userName;
    private boolean isExpanded;

    public String getUserName() {
        // Never returns null: a null or empty name comes back as "".
        return TextUtils.isEmpty(userName) ? "" : userName;
    }

    public Comment(){}

    /**
     * The ad flag lives in BaseTrackBean, so it is set through the inherited setter.
     */
    public Comment(String commentID, boolean ad) {
        this.commentID = commentID;
        setAd(ad);
    }

    public String getCommentID() {
        return commentID;
    }

    public String getIconMagicUrl(){
        return iconMagicUrl;
    }

    @Override
    public String getUniqueId() {
        return commentID;
    }

    /**
     * Only held here and defaults to false. Nothing else in the bean reads it.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setIconMagicUrl(String url){
        this.iconMagicUrl = url;
    }

    public void setUserName(String userName){
        this.userName = userName;
    }


}
