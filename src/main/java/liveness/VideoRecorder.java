package liveness;

import android.content.Context;

import com.megvii.lv5.RealtimeEvlDispatcher;
import com.megvii.lv5.RecorderMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One detect video, written to .tempfiles under the app's files directory with the given name.
 * The frames come through its encoder (a FrameRecorderTask), which is attached before prepare.
 */
public class VideoRecorder {
    public RecorderMode mode = RecorderMode.AllFrames;
    public int maxFrames;
    public RealtimeEvlDispatcher encoder;
    public String outputPath;
    public final List<Integer> actionDataIds = new ArrayList<>();

    public VideoRecorder(Context context, String name) {
        File dir = new File(context.getFilesDir(), ".tempfiles");
        dir.mkdirs();
        outputPath = new File(dir, name).getAbsolutePath();
    }

    /**
     * Fails when the output directory can't be written.
     */
    public void prepare() throws IOException {
        File dir = new File(outputPath).getParentFile();
        if (dir == null || !dir.canWrite()) {
            throw new IOException("cannot write " + outputPath);
        }
        File out = new File(outputPath);
        if (out.exists()) {
            out.delete();
        }
    }

    public void start() {
        if (encoder != null) {
            encoder.start();
        }
    }

    public void stop() {
        if (encoder != null) {
            encoder.stop();
        }
    }

    /**
     * Marks the action data copied in the frame cache under this id as part of this video.
     */
    public void markActionData(int id) {
        actionDataIds.add(id);
    }
}
