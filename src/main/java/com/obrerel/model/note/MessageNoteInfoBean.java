/*
 * Serializable bean carrying a note's id, title and cover URL through plain accessors. Its one
 * derived value comes from getCoverUrlWithScene.
 */
package com.obrerel.model.note;

import com.obrerel.lib.util.ImageUrlUtils;

import java.io.Serializable;

public class MessageNoteInfoBean implements Serializable {
    private String coverUrl;
    private String noteId;
    private String title;

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Leaves the stored coverUrl untouched and asks ImageUrlUtils.buildCoverUrl for a
     * scene-specific URL on every call, passing true as the third argument.
     */
    public String getCoverUrlWithScene(String scene) {
        return ImageUrlUtils.buildCoverUrl(coverUrl, scene, true);
    }

    public String getNoteId() {
        return noteId;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
