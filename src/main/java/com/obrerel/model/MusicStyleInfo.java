package com.obrerel.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * An equalizer preset: its id, name, kind (international system preset, African preset or the
 * user's own) and one level per band in millibels. toString gives the JSON that the
 * "selected_music_style" file keeps and Gson reads back.
 */
public class MusicStyleInfo implements Serializable {
    public static final int SYSTEM_MUSICSTYLE = 0;
    public static final int AFRICAN_MUSICSTYLE = 1;
    public static final int CUSTOM_MUSICTYLE = 2;

    private long id;
    private String musicStyleName;
    private int musicStyleType;
    private int[] musicStyleValues;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMusicStyleName() {
        return musicStyleName;
    }

    public void setMusicStyleName(String musicStyleName) {
        this.musicStyleName = musicStyleName;
    }

    public int getMusicStyleType() {
        return musicStyleType;
    }

    public void setMusicStyleType(int musicStyleType) {
        this.musicStyleType = musicStyleType;
    }

    public int[] getMusicStyleValues() {
        return musicStyleValues;
    }

    public void setMusicStyleValues(int[] musicStyleValues) {
        this.musicStyleValues = musicStyleValues;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
