/*
 * Holds a copy of a track's ID, name, lyric ID, album cover and its two Artist references, taken
 * from a Music when a DownloadItem is built.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.Artist;

public class MusicInfo {

    private String musicId;

    private String name;
    private String lyricId;

    private String albumCover;
    private Artist beAlbum;
    private Artist beArtist;

    /**
     * Every field is set here, and the class has no setters.
     */
    public MusicInfo(String musicId, String name, String lyricId, String albumCover, Artist beAlbum, Artist beArtist) {
        super();
        this.musicId = musicId;
        this.name = name;
        this.lyricId = lyricId;
        this.albumCover = albumCover;
        this.beAlbum = beAlbum;
        this.beArtist = beArtist;
    }

    public Artist getBeAlbum() {
        return beAlbum;
    }

    public Artist getBeArtist() {
        return beArtist;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public String getLyricID() {
        return lyricId;
    }

    public String getMusicID() {
        return musicId;
    }
}
