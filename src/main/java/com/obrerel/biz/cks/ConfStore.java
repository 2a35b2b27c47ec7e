package com.obrerel.biz.cks;

import java.util.HashMap;
import java.util.Map;

public class ConfStore {

    /**
     * Shared across all callers of the store.
     */
    public static final Map cache = new HashMap<String, String>();

    private abstract static class ConfStoreHolder {
        private static final ConfStore sInstance = new ConfStore();
        public static ConfStore getInstance() { return sInstance; }
    }

    static ConfStore getInstance() {
        return ConfStoreHolder.getInstance();
    }

    private ConfStore () {
    }

    String get(String key) {
        // Returns null when the key is absent.
        return (String) cache.get(key);
    }

    long getVersion() {
        // Fixed version; overrides must exceed it to apply.
        return 1;
    }
}
