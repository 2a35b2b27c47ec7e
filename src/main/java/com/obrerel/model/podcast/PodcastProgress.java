package com.obrerel.model.podcast;

import java.io.Serializable;

/**
 * How far an episode was played (seconds), posted when the progress changes.
 */
public class PodcastProgress implements Serializable {

    private String episodeID;
    private Episode episode;
    private int progress;

    public String getEpisodeID() {
        return episodeID;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public Episode getEpisode() {
        return episode;
    }

    public void setEpisode(Episode episode) {
        this.episode = episode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
