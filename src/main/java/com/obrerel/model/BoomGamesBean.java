/*
 * Holds one game entry's id, cover and shortcut URLs and visit source as plain fields on top of
 * NativeBaseBean; only the visit source getter alters what was stored.
 */
package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import android.text.TextUtils;

import java.io.Serializable;

public class BoomGamesBean extends NativeBaseBean implements Serializable {

    /**
     * An id that was never set reads back as 0, since int fields default to zero.
     */
    private int gameId;
    private String coverUrl;
    private String shortcutUrl;
    private String visitSource;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getGameId() {
        return gameId;
    }

    public String getShortcutUrl() {
        return shortcutUrl;
    }

    /**
     * Turns a null or empty source into an empty string, so callers can concatenate or compare
     * without a null check.
     */
    public String getVisitSource() {
        if (TextUtils.isEmpty(visitSource)) {
            return "";
        }
        return visitSource;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setShortcutUrl(String shortcutUrl) {
        this.shortcutUrl = shortcutUrl;
    }

    /**
     * Stored as given, null included; the getter does the substitution.
     */
    public void setVisitSource(String visitSource) {
        this.visitSource = visitSource;
    }
}
