package cn.zenbedex.android.core.config;

/**
 * Switches of the device-info library.
 */
public final class SdkConfig {

    /** When false, the package queries of PackageInfoHelper return nothing. */
    public static volatile boolean enabled = true;

    private SdkConfig() {
    }
}
