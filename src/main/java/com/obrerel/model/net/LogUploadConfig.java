/*
 * Holds upload settings with built-in defaults of 20, 30 and 11 that stay in force until a setter
 * replaces them.
 */
package com.obrerel.model.net;

public class LogUploadConfig {
    /**
     * Field initializers run during construction, so every new instance starts with these values,
     * and the setters do not check what replaces them.
     */
    private int uploadThreshold = 20;
    private long uploadInterval = 30;

    private int memoryCacheThreshold = 11;

    public int getMemoryCacheThreshold() {
        return memoryCacheThreshold;
    }

    public void setMemoryCacheThreshold(int memoryCacheThreshold) {
        this.memoryCacheThreshold = memoryCacheThreshold;
    }

    public int getUploadThreshold() {
        return uploadThreshold;
    }

    public void setUploadThreshold(int uploadThreshold) {
        this.uploadThreshold = uploadThreshold;
    }

    public long getUploadInterval() {
        return uploadInterval;
    }

    public void setUploadInterval(long uploadInterval) {
        this.uploadInterval = uploadInterval;
    }
}
