/*
 * Mutable settings for one detection run. It holds the mode, liveness state, settings, start and
 * finish flags, timeout and session id, with defaults of mode 1, Active and 30 seconds.
 */
package app.liveness;

import com.megvii.lv5.LivenessState;

public class DetectionConfig extends ConfigBase {
    public int mode = 1;

    public LivenessState state = LivenessState.Active;

    public DetectionSettings config = null;

    public boolean started = false;

    public boolean finished = false;

    public int timeoutSeconds = 30;

    public String sessionId;

    public DetectionSettings getConfig() {
        // With no config set, each call returns a new default DetectionSettings that is not
        // stored.
        if (this.config == null) {
            return new DetectionSettings();
        }
        return this.config;
    }
}
