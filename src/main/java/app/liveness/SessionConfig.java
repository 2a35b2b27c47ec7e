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
    /** 0: upload the result itself, 3: near-mirror flow, 5: through the host's bridge. */
    public int mode;
    public String host;
    /** Where a packed result is uploaded: the host the caller's config gives. */
    public String uploadUrl;
    /** Seconds an upload may take. */
    public int uploadTimeout = 10;
    /** Key of the detect videos; without it nothing is recorded or packed. */
    public String videoKey = "";
    public String apiKey;
    public String options;
    public int detectLimit = 5;
    /** Delay of the exposure check in milliseconds; 0 keeps the configured one. */
    public int evDelayMillis;
}
