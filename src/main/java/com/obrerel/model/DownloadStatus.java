/*
 * Pairs an action string with the DownloadFile it concerns, so one object can report a download
 * event. The constructor stores both arguments as given, and the file may be null, as its
 * annotations mark.
 */
package com.obrerel.model;

import androidx.annotation.Nullable;

public class DownloadStatus {

    private String action;

    @Nullable
    private DownloadFile downloadFile;

    public DownloadStatus(String action,DownloadFile downloadFile) {
        this.action = action;
        this.downloadFile = downloadFile;
    }


    @Nullable
    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDownloadFile(@Nullable DownloadFile downloadFile) {
        this.downloadFile = downloadFile;
    }
}
