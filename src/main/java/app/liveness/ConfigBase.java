package app.liveness;

/**
 * What every liveness start config carries: the biz token and host, the model, the page options,
 * and the risk checks and camera settings sent with the request data.
 */
public class ConfigBase {
    public String bizToken;
    /** Host of the public edition's requests, such as "https://api.example.com". */
    public String token;
    public String modelPath;
    public String options;
    /** Suggested media volume in percent (0 to 100). */
    public int suggestVolume = 0;
    /** 1, 2 or 3. */
    public int verticalDetection = 1;
    public RiskFlags riskFlags = new RiskFlags();
    public String extraInfo;
    public int brightness;
    public int timeout = 30;
    public boolean silent;
    public boolean rotated;
    public boolean mirror;
    public boolean flip;
    /** Page language, such as "en". */
    public String language;
    /** Extra device info of the request, encoded by CodecUtils. */
    public String encodedInfo;

    /**
     * Which environment checks the request asks the native side to run.
     */
    public static class RiskFlags {
        public boolean detectEmulator;
        public boolean detectHook;
        public boolean detectInjection;
        public boolean detectDebugger;
        public boolean detectRoot;
    }
}
