/*
 * Holds the result sets of one search: songs, albums, artists, playlists, posts and users, each as
 * its own list, plus single artist and user entries. Artists in the list are Col objects. The
 * single artist and userInfo entries stay as raw Gson JsonObject trees. Every field is private
 * with a plain getter and setter.
 */
package com.obrerel.model.net;

import com.obrerel.model.Col;
import com.obrerel.model.Music;
import com.obrerel.model.People;
import com.obrerel.model.buzz.Buzz;
import com.google.gson.JsonObject;

import java.util.List;

public class SearchResultBean {

    private List<Music> musics;
    private List<Col> albums;//album list
    private List<Col> artists;//artist data
    private List<Col> playlists;//playlist list
    private List<Buzz>buzzs;
    /**
     * Kept as a JsonObject rather than a model type, so nothing checks its fields when it is
     * stored. Readers look members up by name and must handle absent ones; the same applies to
     * userInfo.
     */
    private JsonObject artist;
    private JsonObject userInfo;
    private List<People>users;

    public List<Col> getAlbums() {
        return albums;
    }

    public JsonObject getArtist() {
        return artist;
    }

    public List<Col> getArtists() {
        return artists;
    }

    public List<Buzz> getBuzzs() {
        return buzzs;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public List<Col> getPlaylists() {
        return playlists;
    }

    public JsonObject getUserInfo() {
        return userInfo;
    }

    public List<People> getUsers() {
        return users;
    }

    public void setAlbums(List<Col> albums) {
        this.albums = albums;
    }

    public void setArtist(JsonObject artist) {
        this.artist = artist;
    }

    public void setArtists(List<Col> artists) {
        this.artists = artists;
    }

    public void setBuzzs(List<Buzz> buzzs) {
        this.buzzs = buzzs;
    }

    public void setMusics(List<Music> musics) {
        this.musics = musics;
    }

    public void setPlaylists(List<Col> playlists) {
        this.playlists = playlists;
    }

    public void setUserInfo(JsonObject userInfo) {
        this.userInfo = userInfo;
    }

    public void setUsers(List<People> users) {
        this.users = users;
    }
}
