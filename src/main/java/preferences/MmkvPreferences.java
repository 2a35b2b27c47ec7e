package preferences;

import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences kept in MMKV under the same name. The first time a name is opened, the values
 * of the platform file of that name are copied into its empty MMKV store.
 */
public final class MmkvPreferences {

    private MmkvPreferences() {
    }

    @SuppressWarnings("unchecked")
    public static SharedPreferences wrap(String name, SharedPreferences platform) {
        MMKV mmkv = MMKV.mmkvWithID(name);
        if (mmkv.getAll().isEmpty() && platform != null && !platform.getAll().isEmpty()) {
            for (Map.Entry<String, ?> entry : platform.getAll().entrySet()) {
                Object value = entry.getValue();
                String key = entry.getKey();
                if (value instanceof String) {
                    mmkv.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    mmkv.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    mmkv.putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    mmkv.putFloat(key, (Float) value);
                } else if (value instanceof Boolean) {
                    mmkv.putBoolean(key, (Boolean) value);
                } else if (value instanceof Set) {
                    mmkv.putStringSet(key, (Set<String>) value);
                }
            }
        }
        return mmkv;
    }
}
