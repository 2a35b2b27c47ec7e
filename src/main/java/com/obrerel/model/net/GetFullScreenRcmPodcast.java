/*
 * Holds two lists for a full-screen podcast view, shows and episodes. They are kept apart and
 * passed through as given, and either one is null until set.
 */
package com.obrerel.model.net;

import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;

import java.util.List;

public class GetFullScreenRcmPodcast {
    private List<ShowDTO> shows;

    private List<Episode> episodes;

    public List<ShowDTO> getShows() {
        return shows;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setShows(List<ShowDTO> shows) {
        this.shows = shows;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}
