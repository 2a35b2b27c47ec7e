/*
 * Handles MediaRecorder errors for the screen-recording MediaProjectionService. On an error it
 * reads the service's listener and, when one is set, casts it to LivenessDetector.RecordCallback.
 */
package app.liveness;

import android.media.MediaRecorder;

import com.evvemex.csg.lv5.sdk.screen.service.MediaProjectionService;
import com.megvii.lv5.LivenessDetector;

import liveness.ScreenRecordListener;

public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final MediaProjectionService service;

    public RecorderErrorListener(MediaProjectionService service) {
        this.service = service;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        ScreenRecordListener listener = service.listener;
        if (listener != null) {
            // The cast throws ClassCastException if the listener is some other
            // ScreenRecordListener type.
            ScreenRecordListener callback = (LivenessDetector.RecordCallback) listener;
        }
    }
}
