/*
 * Serializable value holder for one track's playback state: identifiers, display strings, file
 * path, playing flag, progress, duration and model. The constructor fills all ten fields in
 * parameter order, and each field has a plain getter and setter. Nothing is validated, so any
 * string may be null.
 */
package com.obrerel.biz.remote;

import java.io.Serializable;

public class RemotePlayerInfo implements Serializable {

    /**
     * These five String fields are public as well as exposed through accessors, so callers can
     * change them without the setters; the remaining fields are reachable only through accessors.
     */
    public String internalId;
    public String trackName;
    public String artwork;

    public String albumName;
    public String artistName;

    private String filePath;

    /**
     * As instance fields of a Serializable class, these are written along with the object; this
     * class enforces no unit or range for progress, duration or model.
     */
    private boolean isPlaying;
    private int progress;
    private int duration;
    private int model;

    public RemotePlayerInfo(String internalId, String trackName, String artwork, String albumName, String artistName,
                            String filePath, boolean isPlaying, int progress, int duration, int model) {
        super();
        this.internalId = internalId;
        this.trackName = trackName;
        this.artwork = artwork;
        this.albumName = albumName;
        this.artistName = artistName;
        this.filePath = filePath;
        this.isPlaying = isPlaying;
        this.progress = progress;
        this.duration = duration;
        this.model = model;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }


    public String getArtwork() {
        return artwork;
    }

    public int getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getInternalId() {
        return internalId;
    }

    public int getModel() {
        return model;
    }

    public int getProgress() {
        return progress;
    }


    public String getTrackName() {
        return trackName;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }


    public void setArtwork(String artwork) {
        this.artwork = artwork;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }
}
