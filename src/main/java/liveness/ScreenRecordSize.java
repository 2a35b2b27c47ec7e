package liveness;

/**
 * Largest screen recording; a configured height keeps this aspect ratio.
 */
public final class ScreenRecordSize {
    public static int width = 720;
    public static int height = 1280;

    private ScreenRecordSize() {
    }
}
