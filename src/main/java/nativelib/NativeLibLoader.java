package nativelib;

import android.content.Context;

/**
 * Loads a native library of the app by its short name (e.g. "mmkv" for libmmkv.so).
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    public static void loadLibrary(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
