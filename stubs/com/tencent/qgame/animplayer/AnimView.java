// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, io.github.tencent:vap), which no registry here serves.
// A renderer: it plays no video here. startPlay reports onFailed to the listener, as VAP does when it cannot
// decode a file, so the callers hide the view and go on.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    /** VAP's error type for a file that cannot be played. */
    public static final int REPORT_ERROR_TYPE_FILE_ERROR = 10007;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int playLoop = 1;
    private boolean mute;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int playLoop) {
        this.playLoop = playLoop;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void enableVersion1(boolean enable) {
    }

    public boolean isRunning() {
        return false;
    }

    public void startPlay(File file) {
        final String message = "no video decoder: " + (file == null ? null : file.getPath());
        handler.post(() -> {
            if (animListener != null) {
                animListener.onFailed(REPORT_ERROR_TYPE_FILE_ERROR, message);
            }
        });
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
    }
}
