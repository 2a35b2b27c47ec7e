package app.liveness;

/**
 * Process-wide switches of the liveness SDK, set by the host before a session starts.
 */
public final class DeviceFlags {
    /** The SDK runs embedded (no server upload of its own). */
    public static boolean sdkMode;
    public static boolean debugMode;
    /** Long tips: three lines above the egg instead of one. */
    public static boolean longTextMode;
    public static boolean cloudMode;
    /** Passed to the native packer as its private-edition flag. */
    public static boolean modelAnimationAssets;

    private DeviceFlags() {
    }
}
