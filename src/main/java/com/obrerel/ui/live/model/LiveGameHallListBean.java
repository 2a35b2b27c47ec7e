/*
 * Carries a game hall listing: a list of game entries, a list of tags, and the id of the currently
 * selected tag. Game entries are LiveGameListItemBean objects and tags use the nested LiveGameTag
 * class. Everything is plain data behind getters and setters, and only the tag name getter changes
 * the value it returns. This class and LiveGameTag both implement Serializable, so the whole
 * structure can pass through Java serialization if its lists and their contents are serializable
 * too.
 */
package com.obrerel.ui.live.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class LiveGameHallListBean implements Serializable {
    /**
     * Stored as a plain int, so an unset value reads as 0. Nothing here checks that it matches a
     * tagId in tagInfoList.
     */
    private int currentTagId;
    private List<LiveGameListItemBean> gameConfigInfoList;
    private List<LiveGameTag> tagInfoList;

    public int getCurrentTagId() {
        return currentTagId;
    }

    public List<LiveGameListItemBean> getGameConfigInfoList() {
        return gameConfigInfoList;
    }

    public List<LiveGameTag> getTagInfoList() {
        return tagInfoList;
    }

    public void setCurrentTagId(int currentTagId) {
        this.currentTagId = currentTagId;
    }

    public void setGameConfigInfoList(
            List<LiveGameListItemBean> gameConfigInfoList) {
        this.gameConfigInfoList = gameConfigInfoList;
    }

    public void setTagInfoList(List<LiveGameTag> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public static class LiveGameTag implements Serializable {
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            // Null and empty names both come back as "", so callers can use the result without a
            // null check.
            return TextUtils.isEmpty(tagName) ? "" : tagName;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
