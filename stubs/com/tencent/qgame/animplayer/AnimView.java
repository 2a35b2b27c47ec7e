// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, io.github.tencent:vap), which no registry here serves.
// A renderer, so it draws no frame here; it plays the timeline alone: a readable file reports onVideoStart,
// onVideoRender per frame at 25 fps for the file's length (2 s when it is not known) times its loops, then
// onVideoComplete and onVideoDestroy; a missing file reports onFailed, as VAP does.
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
    private boolean running;
    private static final int FPS = 25;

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
        return running;
    }

    public void startPlay(File file) {
        handler.removeCallbacksAndMessages(null);
        if (file == null || !file.canRead()) {
            final String message = "cannot read " + (file == null ? null : file.getPath());
            running = false;
            handler.post(() -> {
                if (animListener != null) {
                    animListener.onFailed(REPORT_ERROR_TYPE_FILE_ERROR, message);
                }
            });
            return;
        }
        AnimConfig config = new AnimConfig();
        config.fps = FPS;
        config.totalFrames = (int) (lengthOf(file) * FPS / 1000);
        config.width = getWidth();
        config.height = getHeight();
        running = true;
        handler.post(() -> {
            if (animListener != null && !animListener.onVideoConfigReady(config)) {
                running = false;
                return;
            }
            if (animListener != null) animListener.onVideoStart();
            frame(config, 0, Math.max(1, playLoop));
        });
    }

    private void frame(AnimConfig config, int index, int loops) {
        if (index >= config.totalFrames) {
            if (loops > 1) {
                frame(config, 0, loops - 1);
                return;
            }
            running = false;
            if (animListener != null) {
                animListener.onVideoComplete();
                animListener.onVideoDestroy();
            }
            return;
        }
        if (animListener != null) animListener.onVideoRender(index, config);
        handler.postDelayed(() -> frame(config, index + 1, loops), 1000 / FPS);
    }

    private static long lengthOf(File file) {
        try {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());
            String duration = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            if (duration != null && Long.parseLong(duration) > 0) return Long.parseLong(duration);
        } catch (Exception | Error ignored) {
        }
        return 2000;
    }

    public void stopPlay() {
        handler.removeCallbacksAndMessages(null);
        running = false;
    }
}
