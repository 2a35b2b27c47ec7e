/*
 * Holds one download's progress. Id, name, path and timestamp come from the constructor, while
 * status, paused, completed and lastUpdated change through setters.
 */
package com.obrerel.biz.download.utils;

public class DownloadProgressState {
    /**
     * The only final field, fixed when the object is built.
     */
    private final long timestamp;
    private String id;
    private String name;
    /**
     * Nothing in this class assigns subtitle.
     */
    private String subtitle;

    public long getTimestamp() {
        return timestamp;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isCompleted() {
        return this.completed;
    }



    private String path;
    private int status;
    private boolean paused;
    private boolean completed;
    private long lastUpdated;

    public void setStatus(int status) {
        this.status = status;
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Paused and completed start false and lastUpdated starts at 0 until their setters run; status
     * is only an initial value.
     */
    public DownloadProgressState(String id, String name, String path, int status, long timestamp) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.status = status;
        this.timestamp = timestamp;
    }

}
