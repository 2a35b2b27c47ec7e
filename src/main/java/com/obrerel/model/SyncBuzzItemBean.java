/*
 * Snapshot of one buzz post's comment, share and favourite counts and like state, keyed by buzzId.
 * The only constructor takes all five values, so there is no empty instance, and the setters
 * update them afterwards.
 */
package com.obrerel.model;

public class SyncBuzzItemBean {

   private String buzzId;
   private int commentCount;
   private int shareCount;
   private int favoriteCount;
   private String isLike;

    /**
     * Assigns every field from its arguments, so a new bean has no defaults; a null buzzId or
     * isLike is stored as given.
     */
    public SyncBuzzItemBean(String buzzId, int commentCount, int shareCount, int favoriteCount, String isLike) {
        this.buzzId = buzzId;
        this.commentCount = commentCount;
        this.shareCount = shareCount;
        this.favoriteCount = favoriteCount;
        this.isLike = isLike;
    }

    public String getBuzzId() {
        return buzzId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setBuzzId(String buzzId) {
        this.buzzId = buzzId;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

}
