package com.megvii.lv5;

/**
 * What a passed detection leaves behind: the packed liveness file and, when the screen was
 * recorded, that video.
 */
public class DetectResultData {
    public String filePath;
    public String screenFilePath;
}
