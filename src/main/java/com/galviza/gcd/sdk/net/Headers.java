package com.galviza.gcd.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered header map; a later set replaces an earlier value under the same key.
 */
public class Headers {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void set(String key, String value) {
        if (key == null) {
            return;
        }
        values.put(key, value == null ? "" : value);
    }

    public void setAll(Headers other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public String get(String key) {
        return values.get(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
