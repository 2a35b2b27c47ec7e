package liveness;

import com.megvii.lv5.LivenessDetector;

import java.util.TimerTask;

/**
 * Backstop of a passing result's upload: when no upload callback came in time, the detection
 * finishes as not uploaded.
 */
public class UploadTimeoutTask extends TimerTask {
    public final LivenessDetector detector;

    public UploadTimeoutTask(LivenessDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        LivenessDetector.finishOnce(detector, detector.lastDetect, false);
    }
}
