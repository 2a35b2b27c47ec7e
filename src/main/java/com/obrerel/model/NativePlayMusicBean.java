package com.obrerel.model;

import com.drarelia.common.entity.share.NativeBaseBean;

/**
 * Bridge request to play the song it carries, optionally opening the play screen.
 */
public class NativePlayMusicBean extends NativeBaseBean {
    private Music music;
    private boolean playScreen;

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public boolean isPlayScreen() {
        return playScreen;
    }

    public void setPlayScreen(boolean playScreen) {
        this.playScreen = playScreen;
    }
}
