/*
 * Serializable carrier for a hashtag id and name, a keyword and a user id. Each setter returns
 * this, so several fields can be set in one chained expression. Any field left unset stays null,
 * and there is no check that any particular combination of fields is filled.
 */
package com.obrerel.model.local;

import java.io.Serializable;

public class NoteItemBundleBean implements Serializable {

    private String hashtagId;
    private String hashtagName;
    private String keyword;
    private String userId;

    public String getHashtagId() {
        return this.hashtagId;
    }

    public String getHashtagName() {
        return this.hashtagName;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getUserId() {
        return this.userId;
    }

    public NoteItemBundleBean setHashtagId(String hashtagId) {
        this.hashtagId = hashtagId;
        return this;
    }

    public NoteItemBundleBean setHashtagName(String hashtagName) {
        this.hashtagName = hashtagName;
        return this;
    }

    public NoteItemBundleBean setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public NoteItemBundleBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
