// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, io.github.tencent:vap), which no registry here serves.
// A renderer: it plays no video here. startPlay reports onFailed to the listener, as VAP does when it cannot
// decode a file, so the callers hide the view and go on.
package com.tencent.qgame.animplayer.mix;

import android.graphics.Bitmap;

/** One fusion resource (a picture or a text) that the animation asks the app for. */
public class Resource {
    private String id = "";
    private String type = "";
    private String tag = "";
    private Bitmap bitmap;
    private int width;
    private int height;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
