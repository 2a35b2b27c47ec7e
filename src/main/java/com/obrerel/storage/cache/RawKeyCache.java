/*
 * Caches Cache objects in a 100-entry LRU keyed by the raw key, with AppSettings.putObject and
 * getObject as the storage level under that same key. get checks memory, then storage, and copies
 * a storage hit into memory, while putAsync defers putMemoryAndDisk to ThreadDispatcher's write
 * thread.
 */
package com.obrerel.storage.cache;

import androidx.collection.LruCache;

import com.obrerel.model.Cache;

import java.lang.reflect.Type;

import app.prefs.AppSettings;
import app.core.ThreadDispatcher;

/**
 * 使用原始key的缓存，对应 HashedKeyCache
 * */
public class RawKeyCache {
    private final LruCache memory;

    public RawKeyCache() {
        memory = new LruCache(100);
    }

    public void putAsync(String key, Cache data) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                putMemoryAndDisk(key, data);
            }
        });
    }

    public void putMemoryAndDisk(String key, Cache data) {
        if (data == null || data.getData() == null) return;

        // Memory is updated before storage, so when a storage exception is swallowed the value can
        // still be read from memory.
        memory.put(key, data);
        try {
            AppSettings.putObject(key, data);
        } catch (Exception e) {
        }
    }


    public Cache get(String key, Type type) {
        Cache cache = (Cache) memory.get(key);
        if (cache != null) return cache;

        cache = readDisk(key, type);
        if (cache == null) return null;

        memory.put(key, cache);
        return cache;
    }

    public Cache readDisk(String key, Type type) {
        // Called on its own, readDisk returns null for a null key without reaching AppSettings.
        if (key == null) return null;
        return (Cache) AppSettings.getObject(key, type);
    }

}
