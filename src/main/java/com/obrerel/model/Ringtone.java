/*
 * A ringtone list Item with its source, title, duration, size, artist, music, local file path and
 * stream count, held in public fields that also have getters and setters. Identity is the long id:
 * equals and hashCode use only id, so collections treat two Ringtone objects with the same id as
 * duplicates.
 */
package com.obrerel.model;

public class Ringtone extends Item {

    public long id;
    public String sourceID;
    public String source;
    public String keyword;
    public String title;
    public int duration;
    public String addDate;
    public long size;
    public Artist beArtist;
    public Music music;
    public String localPath;
    public long streamCount;


    /**
     * getClass() rather than instanceof means an instance of a subclass never equals a plain
     * Ringtone, even with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Ringtone ringtone = (Ringtone) o;
        return id == ringtone.id;
    }

    /**
     * Folds the 64-bit id into an int by XORing its high and low halves, the same result as
     * Long.hashCode; for example, id 4294967297 gives 4294967297 ^ 1 = 4294967296, whose low 32
     * bits are 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    public String getAddDate() {
        return addDate;
    }

    public Artist getBeArtist() {
        return beArtist;
    }

    public int getDuration() {
        return duration;
    }

    public long getId() {
        return id;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Music getMusic() {
        return music;
    }

    public long getSize() {
        return size;
    }

    public String getSourceID() {
        return sourceID;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public String getTitle() {
        return title;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setBeArtist(Artist beArtist) {
        this.beArtist = beArtist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
