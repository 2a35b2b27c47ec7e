package app.liveness;

/**
 * The system properties a safe config may ask about, in its key form ("RO_BUILD_TAGS" for
 * ro.build.tags).
 */
public final class SafeConstants {
    public static final String[] SYSTEM_PROPERTY_NAMES = {
            "RO_BUILD_TAGS",
            "RO_BUILD_TYPE",
            "RO_DEBUGGABLE",
            "RO_SECURE",
            "RO_KERNEL_QEMU",
            "RO_HARDWARE",
            "RO_PRODUCT_MODEL",
            "RO_PRODUCT_BRAND",
            "RO_PRODUCT_DEVICE",
            "RO_BOOTLOADER",
            "RO_BOOT_VERIFIEDBOOTSTATE"
    };

    private SafeConstants() {
    }
}
