package app.liveness;

import java.util.List;

/**
 * Defaults apply until set; items and the four strings start null.
 */
public class LivenessConfig extends ConfigBase {
    public int level = 2;
    public int interval = 10;
    public int timeout = 30;
    public int offset = 0;
    public int maxCount = 5;
    public List items;
    public String title;
    public String message;
    public String content;
    public String extra;
    /** 0: licence and config in one request, 3: grant access with sign data, 5: through the bridge. */
    public int mode;
    public String licence;
    public String appKey;
    public String sign;
    /** Further hosts tried after token, in order. */
    public List<String> steps;
    /** Seconds a licence request may take. */
    public int maxDuration = 30;
    public int requestTimeout = 10;
    public int retryCount = 2;
    public int detectLimit = 5;

    public LivenessConfig() {
    }
}
