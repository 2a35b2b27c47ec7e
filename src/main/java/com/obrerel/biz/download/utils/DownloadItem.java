/*
 * Holds the state of one track download: the path, the track and a snapshot of its details, play
 * and add counters, and progress flags that callers change through setters. MusicFileCache.update
 * copies the play count and add time from it into a MusicFile.
 */
package com.obrerel.biz.download.utils;

import com.obrerel.model.Music;

/**
 * Download entry
 *
 */
public class DownloadItem {
    /**
     * Download path
     */
    private String path;

    private MusicInfo musicInfo;

    private Music music;

    private int playTimes;
    /**
     * Set once in the constructor from the recent argument and has no setter, unlike playTimes.
     */
    private final long addTimes;

    private boolean playNow;

    private boolean paused;

    private boolean completed;

    private long bytesDownloaded;

    private int downloadStatus;

    /**
     * The MusicInfo snapshot is built only when music is non-null, so getMusicInfo returns null
     * for an item created without a track.
     */
    public DownloadItem(String path, Music music, int plays, long recent, boolean playNow) {
        this.path = path;
        this.music = music;
        this.playTimes = plays;
        this.addTimes = recent;
        this.playNow = playNow;
        if (music != null) {
            this.musicInfo = new MusicInfo(music.getMusicID(), music.getName(), music.getLyricID(),
                    music.getAlbumCover(), music.getBeAlbum(), music.getBeArtist());
        }
    }

    public long getAddTimes() {
        return addTimes;
    }


    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * A null path is replaced by the empty string and stored, so this getter never returns null.
     */
    public String getPath() {
        if (path == null)
            path = "";
        return path;
    }

    public Music getMusic() {
        return music;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setBytesDownloaded(long bytesDownloaded) {
        this.bytesDownloaded = bytesDownloaded;
    }
}
