/*
 * Keeps Episode objects in a HashMap keyed by episode id. Caching copies play count, add time and
 * completion from a DownloadProgressState onto the episode. Later calls change the stored Episode
 * in place and do nothing for an unknown id.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.podcast.Episode;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地单集缓存容器 管理已播放的Episode，支持快速查询和播放信息更新
 */
public class EpisodePlayCache {
    private final Map episodes;

    public EpisodePlayCache() {
        episodes = new HashMap();
    }

    public boolean cacheEpisode(Episode episode, DownloadProgressState state) {
        // Null input caches nothing, and the method never returns false.
        if (episode == null || state == null) {
            return true;
        }
        episode.setPlayTimes(state.getStatus());
        episode.setAddTimes(state.getTimestamp());
        episode.setPlayerOver(state.isCompleted());
        episodes.put(episode.getEpisodeID(), episode);
        return true;
    }

    public Episode getEpisode(String episodeId) {
        return (Episode) episodes.get(episodeId);
    }

    public void markPlayerOver(String episodeId) {
        Episode episode = (Episode) episodes.get(episodeId);
        if (episode != null) {
            episode.setPlayerOver(true);
        }
    }

    public void incrementPlayTimes(String episodeId, long currentPlayTimes) {
        Episode episode = (Episode) episodes.get(episodeId);
        if (episode != null) {
            // Sets the count to the caller's value plus one and ignores the count already on the
            // Episode; for example, 4 passed in gives 5.
            episode.setPlayTimes(currentPlayTimes + 1L);
        }
    }
}
