package com.evvemex.csg.lv5.sdk.utils;

/**
 * Screen and recorded video sizes with the rotation, sent with the result infos.
 */
public class ScreenVideoInfo {
    public final int screenWidth;
    public final int screenHeight;
    public final int videoWidth;
    public final int videoHeight;
    public final int rotation;

    public ScreenVideoInfo(int screenWidth, int screenHeight, int videoWidth, int videoHeight, int rotation) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.rotation = rotation;
    }
}
