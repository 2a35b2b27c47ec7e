package liveness;

/**
 * Default state of a screen recording (0: none started).
 */
public final class ScreenDefaults {
    public static int value = 0;

    private ScreenDefaults() {
    }
}
