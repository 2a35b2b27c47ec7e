package cn.zenbedex.android.common.util;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, a hidden class, through
 * reflection).
 */
public final class PropertyReader {

    private PropertyReader() {
    }

    /**
     * The property's value, "" when it is not set, null when it cannot be read.
     */
    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }
}
