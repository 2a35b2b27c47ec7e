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

    public LivenessConfig() {
    }
}
