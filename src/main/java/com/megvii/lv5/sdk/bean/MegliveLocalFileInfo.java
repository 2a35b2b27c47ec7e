package com.megvii.lv5.sdk.bean;

/**
 * Files a finished liveness session saved locally: the detect video and the screen recording.
 */
public class MegliveLocalFileInfo {
    public String filePath;
    public String screenFilePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getScreenFilePath() {
        return screenFilePath;
    }

    public void setScreenFilePath(String screenFilePath) {
        this.screenFilePath = screenFilePath;
    }
}
