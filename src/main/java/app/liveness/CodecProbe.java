/*
 * Runnable that tries to create each of two named H.264 software encoders and stores whether each
 * is supported as a flag in the session's report data.
 */
package app.liveness;

import android.media.MediaCodec;

public class CodecProbe implements Runnable {
    public final LivenessSession session;

    public CodecProbe(LivenessSession livenessSession) {
        this.session = livenessSession;
    }

    @Override
    public void run() {
        // Each probe has its own try, so a failure on the first codec still lets the second run. A
        // codec that cannot be created records false.
        try {
            this.session.reportData.c2Encoder = ActivityUiHelper.isSupported(MediaCodec.createByCodecName("c2.android.avc.encoder"));
        } catch (Throwable th) {
            this.session.reportData.c2Encoder = false;
        }
        try {
            this.session.reportData.omxEncoder = ActivityUiHelper.isSupported(MediaCodec.createByCodecName("OMX.google.h264.encoder"));
        } catch (Throwable th2) {
            this.session.reportData.omxEncoder = false;
        }
    }
}
