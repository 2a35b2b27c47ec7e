/*
 * Reports SDK extension versions, returning 0 on platform releases where the requested lookup does
 * not apply. Each lookup goes through a holder singleton, and the release check runs before that
 * holder is touched, so the SdkExtensions call inside it only executes on a matching release.
 */
package adservices;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * SdkExtensions 仅在内部类的方法中引用
 */
public final class SdkExtensions2 {
    public static final SdkExtensions2 INSTANCE = new SdkExtensions2();

    private SdkExtensions2() {
    }

    public final int getCurrentExtensionVersion() {
        // TIRAMISU is API 33; any earlier release gets 0 here without the holder being
        // initialized.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ExtensionCurrentHolder.INSTANCE.getVersion();
        }
        return 0;
    }

    public final int getSdkExtensionS() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Only S and S_V2 (API 31 and 32) qualify, so both API 30 and API 33 or later return 0.
        if (sdkInt == Build.VERSION_CODES.S || sdkInt == Build.VERSION_CODES.S_V2) {
            return Extension31Holder.INSTANCE.getVersion();
        }
        return 0;
    }

    private static final class Extension31Holder {
        public static final Extension31Holder INSTANCE = new Extension31Holder();

        private Extension31Holder() {
        }

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(31);
        }
    }

    private static final class ExtensionCurrentHolder {
        public static final ExtensionCurrentHolder INSTANCE = new ExtensionCurrentHolder();

        private ExtensionCurrentHolder() {
        }

        public final int getVersion() {
            return SdkExtensions.getExtensionVersion(1000000);
        }
    }
}
