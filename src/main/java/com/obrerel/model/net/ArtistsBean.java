/*
 * Holds artist listings as Col lists, split into hot, alphabetical, favourite, similar and
 * weekly-top groups, together with a country name and column-group id. It also holds musics,
 * artists, albums and a total play count. Only the last four of these have setters.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;
import com.obrerel.model.Music;

import java.util.List;

public class ArtistsBean {
    /**
     * No setter is declared for this field, for colGrpID or for the five categorised artist lists,
     * so nothing in this class assigns them and they remain null unless written from outside.
     */
    private String countryName;
    private String colGrpID;   //边栏id
     private List<Col> hotArtists;   //热门
     private List<Col> alphaArtists; //1-z
     private List<Col> favoriteArtists; //精选
     private List<Col> simArtists;   //相似
     private List<Col> weeklyTopArtists; // 每周榜
     
    /**
     * Stored as int, so a play total above Integer.MAX_VALUE cannot be represented here.
     */
    private int totalPlays;
    private List<Music> musics ;
    private List<Col> artists;
    private List<Col> albums;

    public List<Col> getHotArtists() {
        return hotArtists;
    }

    public List<Col> getAlphaArtists() {
        return alphaArtists;
    }

    public List<Col> getFavoriteArtists() {
        return favoriteArtists;
    }

    public List<Col> getSimArtists() {
        return simArtists;
    }

    public List<Col> getWeeklyTopArtists() {
        return weeklyTopArtists;
    }

    public int getTotalPlays() {
        return totalPlays;
    }

    public List<Col> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Col> albums) {
        this.albums = albums;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public List<Col> getArtists() {
        return artists;
    }

    public void setArtists(List<Col> artists) {
        this.artists = artists;
    }

    public void setTotalPlays(int totalPlays) {
        this.totalPlays = totalPlays;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getColGrpID() {
        return colGrpID;
    }
}
