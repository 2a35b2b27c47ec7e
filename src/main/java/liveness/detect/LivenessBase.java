package liveness.detect;

/**
 * Base of the liveness entry point: the SDK version it runs.
 */
public abstract class LivenessBase {
    public static final String SDK_VERSION = "MegLiveStill 5.8.5A";

    public String getVersion() {
        return SDK_VERSION;
    }
}
