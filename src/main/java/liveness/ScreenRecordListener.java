package liveness;

import java.io.File;

/**
 * Told by MediaProjectionService how a screen recording ended.
 */
public interface ScreenRecordListener {

    /** Stopping was asked for, or there was no active recording to stop. */
    void onRecordStopped();

    /** The recording finished; the video is in the given file. */
    void onRecordFinished(File output);
}
