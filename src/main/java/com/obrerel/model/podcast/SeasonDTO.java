package com.obrerel.model.podcast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One season of a podcast show with its episodes.
 */
public class SeasonDTO implements Serializable {

    private String seasonID;
    private String title;
    private List<Episode> episodes;

    /** The seasons of the array; entries that are not objects are skipped. */
    public static List<SeasonDTO> initSeasonDTOFromJSON(JSONArray array) throws Exception {
        List<SeasonDTO> seasons = new ArrayList<>();
        if (array == null) {
            return seasons;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo == null) {
                continue;
            }
            SeasonDTO season = new SeasonDTO();
            season.seasonID = jo.optString("seasonID", null);
            season.title = jo.optString("title", null);
            JSONArray episodes = jo.optJSONArray("episodes");
            season.episodes = episodes == null ? new ArrayList<>() : Episode.initEpisodeFromJSON(episodes);
            seasons.add(season);
        }
        return seasons;
    }

    public String getSeasonID() {
        return seasonID;
    }

    public String getTitle() {
        return title;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<Episode> episodes) {
        this.episodes = episodes;
    }
}
