package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;
import java.util.List;

/**
 * Bridge request to play a list of songs, starting at musicID.
 */
public class NativePlayMusicListBean extends NativeBaseBean {
    private List<MusicFile> musics;
    private long musicID;
    private boolean playScreen;

    public List<MusicFile> getMusics() {
        return musics;
    }

    public void setMusics(List<MusicFile> musics) {
        this.musics = musics;
    }

    public long getMusicID() {
        return musicID;
    }

    public void setMusicID(long musicID) {
        this.musicID = musicID;
    }

    public boolean isPlayScreen() {
        return playScreen;
    }

    public void setPlayScreen(boolean playScreen) {
        this.playScreen = playScreen;
    }
}
