package com.obrerel.model.net;

import java.io.Serializable;
import java.util.Map;

/**
 * The current permission of each song and episode id the app asked about.
 */
public class SyncItemPermissionBean implements Serializable {

    private Map<String, Integer> musics;
    private Map<String, Integer> episodes;

    public Map<String, Integer> getMusics() {
        return musics;
    }

    public void setMusics(Map<String, Integer> musics) {
        this.musics = musics;
    }

    public Map<String, Integer> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(Map<String, Integer> episodes) {
        this.episodes = episodes;
    }
}
