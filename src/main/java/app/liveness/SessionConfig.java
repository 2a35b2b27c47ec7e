package app.liveness;

// ── Configuration model ────────────────────────────────────────────────────

public class SessionConfig {
    /**
     * Status codes 3 and 5 are the values tested by the detection and callback code.
     */
    public int status;
    public String sessionId;
    public int retryCount;
    public String errorMessage = null;
    public int maxRetries = 5;
    public boolean flashEnabled = false;
    public boolean recording = false;
    public String imagePath;
}
