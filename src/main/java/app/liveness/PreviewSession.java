/*
 * Base for a camera preview session. It holds the camera controller, single-slot frame and data
 * queues, a detection result tracker and a frame counter for zoom steps. init must run before
 * adjustZoom or any queue use, since it creates all of these. clearCachedFiles removes the working
 * directories under the app files directory. adjustZoom moves the zoom one level on every fifth
 * call while it stays out of range.
 */
package app.liveness;

import android.content.Context;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class PreviewSession {
    public com.megvii.lv5.CameraController2 camera;
    public liveness.DetectEngine handler = null;
    public BlockingQueue<TimedFrame> frameQueue;
    public BlockingQueue<byte[]> dataQueue;
    public com.megvii.lv5.DetectResultData tracker;
    public long frameCounter = 0L;

    public DetectResultCallback getEngine() {
        return LivenessSession.SingletonHolder.INSTANCE.getResultListener();
    }

    public void init(Context context) {
        // The camera backend choice comes from a shared-preferences flag that defaults to false.
        boolean openCamera = (Boolean) SharedPrefsUtils.get(context, "native_camera_open", false);
        camera = new com.megvii.lv5.CameraController2(context, openCamera);
        // Capacity 1, so each queue holds at most one pending element.
        frameQueue = new LinkedBlockingDeque<>(1);
        dataQueue = new LinkedBlockingDeque<>(1);
        tracker = new com.megvii.lv5.DetectResultData();
    }

    public void clearCachedFiles(int mode) {
        try {
            File baseDir = LivenessSession.SingletonHolder.INSTANCE.context.getFilesDir();
            // A non-zero mode also deletes livenessFile. Any exception stops the rest of the
            // deletions silently.
            if (mode != 0) {
                DetectUtils.delete(new File(baseDir, "livenessFile"));
            }
            DetectUtils.delete(new File(baseDir, "faceVideo"));
            DetectUtils.delete(new File(baseDir, "flashImage"));
            DetectUtils.delete(new File(baseDir, "hd_image"));
            DetectUtils.delete(new File(baseDir, "faceImage"));
            DetectUtils.delete(new File(baseDir, ".tempfiles"));
        } catch (Throwable e) {
        }
    }

    public boolean adjustZoom(int event, boolean sessionActive) {
        if (camera == null || !sessionActive) {
            return false;
        }
        try {
            // The returned array is read as the current zoom level, the lower bound and the upper
            // bound.
            int[] range = camera.backend.getPreviewSize();
            int zoomLevel = range[0];
            int minZoom = range[1];
            int maxZoom = range[2];
            // Example: event 7, zoom 5, upper bound 3. The call with the counter at 0 sets zoom 4,
            // the next four calls return true without a change, and the fifth after that sets zoom
            // 3. Event 6 steps upward below the lower bound in the same way.
            if (event == 7) {
                if (zoomLevel > maxZoom) {
                    if (frameCounter++ % 5 == 0) {
                        camera.backend.setZoom(zoomLevel - 1);
                    }
                    return true;
                }
            } else {
                if (event != 6) {
                    // Any event other than 6 or 7 returns false and leaves the counter as it is.
                    return false;
                }
                if (zoomLevel < minZoom) {
                    if (frameCounter++ % 5 == 0) {
                        camera.backend.setZoom(zoomLevel + 1);
                    }
                    return true;
                }
            }
            // Once the zoom is back in range, the counter resets, so the next out-of-range call
            // changes the zoom at once.
            frameCounter = 0L;
        } catch (Exception e) {
        }
        return false;
    }
}
