package app.liveness;

/**
 * Which edition the running session is: private (own server, DetectionConfig) or public
 * (LivenessConfig). Set when a session starts.
 */
public final class Edition {
    public static boolean isPrivateEdition;

    private Edition() {
    }
}
