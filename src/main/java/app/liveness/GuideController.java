package app.liveness;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

/**
 * Plays the detect page's voice prompts, one at a time: a downloaded file when its path exists,
 * otherwise the raw resource.
 */
public class GuideController {
    public final Context context;
    public MediaPlayer player;
    /** The prompt set by setAudio: raw resource id (-1 for none) and file path. */
    public int audioResId = -1;
    public String audioPath;

    public GuideController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAudio(int resId, String path) {
        audioResId = resId;
        audioPath = path;
    }

    public void play(int resId, String path) {
        setAudio(resId, path);
        stop();
        try {
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                player = new MediaPlayer();
                player.setDataSource(path);
                player.prepare();
            } else if (resId > 0) {
                player = MediaPlayer.create(context, resId);
            }
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        MediaPlayer current = player;
        player = null;
        if (current != null) {
            try {
                current.stop();
            } catch (IllegalStateException ignored) {
            }
            current.release();
        }
    }

    public void release() {
        stop();
        setAudio(-1, null);
    }
}
