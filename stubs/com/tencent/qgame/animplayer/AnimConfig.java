// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, io.github.tencent:vap), which no registry here serves.
// A renderer: it plays no video here. startPlay reports onFailed to the listener, as VAP does when it cannot
// decode a file, so the callers hide the view and go on.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int version;
    public int totalFrames;
    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
    public int fps;
    public boolean isMix;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getTotalFrames() {
        return totalFrames;
    }
}
