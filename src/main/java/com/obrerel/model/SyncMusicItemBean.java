package com.obrerel.model;

import java.io.Serializable;

/**
 * A change to one track sent to the screens that show it (e.g. the notification's like button):
 * its counts, -1 where a count did not change, and its liked state, "T" or "F".
 */
public class SyncMusicItemBean implements Serializable {

    private String itemID;
    private int collectCount;
    private int commentCount;
    private int shareCount;
    private String isLiked;

    public SyncMusicItemBean(String itemID, int collectCount, int commentCount, int shareCount, String isLiked) {
        this.itemID = itemID;
        this.collectCount = collectCount;
        this.commentCount = commentCount;
        this.shareCount = shareCount;
        this.isLiked = isLiked;
    }

    public String getItemID() {
        return itemID;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public boolean isLiked() {
        return "T".equals(isLiked);
    }
}
