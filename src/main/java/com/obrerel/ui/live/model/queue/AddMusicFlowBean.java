/*
 * Carries a list of LivePlayMusic entries together with a long insertId; the getters and setters
 * store and return both values unchecked, so an unset list comes back null.
 */
package com.obrerel.ui.live.model.queue;

import java.util.List;

public class AddMusicFlowBean {
    private long insertId;
    private List<LivePlayMusic> musicList;

    public long getInsertId() {
        return insertId;
    }

    public void setInsertId(long insertId) {
        this.insertId = insertId;
    }

    public List<LivePlayMusic> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<LivePlayMusic> musicList) {
        this.musicList = musicList;
    }
}
