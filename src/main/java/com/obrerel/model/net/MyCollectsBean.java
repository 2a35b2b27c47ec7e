/*
 * Groups five lists of items by kind: tracks, collections, Buzz exclusives, shows and episodes.
 * Each list is passed through unchanged and is null until set.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.buzz.Buzz;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also writes each list. writeObject throws
 * NotSerializableException if a list or any element in it cannot be serialized.
 */
public class MyCollectsBean implements Serializable {
    private List<Music> musics;
    private List<Col> cols;
    private List<Buzz> exclusives;
    private List<ShowDTO> shows;
    private List<Episode> episodes;

    public List<Col> getCols() {
        return cols;
    }

    public List<Buzz> getExclusives() {
        return exclusives;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setCols(List<Col> cols) {
        this.cols = cols;
    }

    public void setExclusives(List<Buzz> exclusives) {
        this.exclusives = exclusives;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public List<ShowDTO> getShows() {
        return shows;
    }

    public void setShows(List<ShowDTO> shows) {
        this.shows = shows;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}
