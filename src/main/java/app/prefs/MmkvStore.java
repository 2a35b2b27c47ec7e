package app.prefs;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Values kept in named MMKV stores (mmapId, for example "palmmusic"). Each store is opened by
 * MMKV on first use; MMKV must have been initialised before.
 */
public final class MmkvStore {

    private static final MmkvStore INSTANCE = new MmkvStore();

    private MmkvStore() {
    }

    public static MmkvStore getInstance() {
        return INSTANCE;
    }

    private MMKV kv(String mmapId) {
        return MMKV.mmkvWithID(mmapId);
    }

    public boolean getBoolean(String mmapId, String key, boolean defaultValue) {
        return kv(mmapId).decodeBool(key, defaultValue);
    }

    public void putBoolean(String mmapId, String key, boolean value) {
        kv(mmapId).encode(key, value);
    }

    public int getInt(String mmapId, String key, int defaultValue) {
        return kv(mmapId).decodeInt(key, defaultValue);
    }

    public void putInt(String mmapId, String key, int value) {
        kv(mmapId).encode(key, value);
    }

    public long getLong(String mmapId, String key, long defaultValue) {
        return kv(mmapId).decodeLong(key, defaultValue);
    }

    public void putLong(String mmapId, String key, long value) {
        kv(mmapId).encode(key, value);
    }

    /**
     * The list stored as JSON under key, read as listType; null when there is none or the JSON
     * does not parse.
     */
    public <T> List<T> getList(String mmapId, String key, Type listType) {
        String json = kv(mmapId).decodeString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, listType);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
