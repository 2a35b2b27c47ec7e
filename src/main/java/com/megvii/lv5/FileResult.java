package com.megvii.lv5;

/**
 * Paths of the files a finished session saved: the detect video and the screen recording.
 */
public class FileResult {
    public String filePath;
    public String screenFilePath;
}
