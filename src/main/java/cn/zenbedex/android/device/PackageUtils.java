package cn.zenbedex.android.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Package lookups of the library, run once per key: a key's first lookup runs its query and later
 * ones get the same answer.
 */
public final class PackageUtils {

    /** Lookup keys: [0] the app's base package info, [1] the package info with signatures. */
    public static final String[] keys = {"package", "signatures"};

    private static final Map<String, Object> results = new ConcurrentHashMap<String, Object>();

    private PackageUtils() {
    }

    /**
     * The query's answer for this key, or null when the query gives nothing or throws (a null
     * answer is asked again next time).
     */
    public static Object getPackageInfo(String key, InvokeHandler query) {
        Object result = results.get(key);
        if (result != null) {
            return result;
        }
        try {
            result = query.invoke();
        } catch (Throwable t) {
            return null;
        }
        if (result != null) {
            results.put(key, result);
        }
        return result;
    }
}
