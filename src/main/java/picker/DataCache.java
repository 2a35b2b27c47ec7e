package picker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands large objects (a folder's picture list) from one picker page to the next without putting
 * them in an Intent.
 */
public class DataCache {

    private static final DataCache INSTANCE = new DataCache();

    private final Map<String, Object> data = new HashMap<>();

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized void clear() {
        data.clear();
    }
}
