/*
 * Holds a list of LivePlayMusic entries together with a long insertId, each read and written
 * directly with no checks, so either may be null or 0 if never set.
 */
package com.live.voice_room.live.model.queue;

import java.util.List;

public class AddMusicFlowBean {
    private List<LivePlayMusic> musicList;
    private long insertId;

    public List<LivePlayMusic> getMusicList() {
        return musicList;
    }

    public long getInsertId() {
        return insertId;
    }

    public void setMusicList(List<LivePlayMusic> musicList) {
        this.musicList = musicList;
    }

    public void setInsertId(long insertId) {
        this.insertId = insertId;
    }
}
