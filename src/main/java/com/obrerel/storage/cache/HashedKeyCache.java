/*
 * Caches Cache objects in a 100-entry in-memory LRU and as JSON files written and read through
 * CacheFileManager. Plain keys go through HashUtil.hash for the memory level but reach the file
 * level unhashed. The indexed methods build key_page_pageSize names and use files only. get tries
 * memory, then the file, and copies a file hit back into memory; the async puts run the same
 * writes on ThreadDispatcher's write thread.
 */
package com.obrerel.storage.cache;

import androidx.collection.LruCache;

import com.obrerel.lib.util.HashUtil;
import com.obrerel.model.Cache;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import app.core.ThreadDispatcher;

public class HashedKeyCache {
    private final LruCache memory;

    public HashedKeyCache() {
        // The capacity counts entries, because androidx LruCache sizes each entry as 1 unless
        // sizeOf is overridden.
        memory = new LruCache(100);
    }

    private String hashKey(String key) {
        return HashUtil.hash(key);
    }

    private String buildKey(String key, int page, int pageSize) {
        // For example, key "songs" with page 2 and pageSize 20 gives "songs_2_20".
        return key + "_" + page + "_" + pageSize;
    }

    public void putAsync(String key, Cache data) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                putMemoryAndDisk(key, data);
            }
        });
    }

    public void putAsyncIndexed(String key, Cache data, int page, int pageSize) {
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                putDiskIndexed(key, data, page, pageSize);
            }
        });
    }

    public void clearMemory() {
        if (memory != null) {
            memory.evictAll();
        }
    }

    public void putMemoryAndDisk(String key, Cache data) {
        // A null Cache or a null payload stores nothing at either level.
        if (data == null || data.getData() == null) return;

        String hashKey = hashKey(key);
        memory.put(hashKey, data);
        putDisk(key, data);
    }

    public void putDisk(String key, Cache data) {
        if (data == null || data.getData() == null) return;
        try {
            Gson gson = new Gson();
            // Gson writes compact single-line JSON by default, which fits the readFirstLine reads
            // further down.
            String str = gson.toJson(data);
            CacheFileManager.writeFileAsync(key, str);
        } catch (Exception e) {
        }
    }

    public void putDiskIndexed(String key, Cache data, int page, int pageSize) {
        if (data == null || data.getData() == null) return;
        String indexedKey = buildKey(key, page, pageSize);
        Gson gson = new Gson();
        try {
            String str = gson.toJson(data);
            CacheFileManager.writeFileAsync(indexedKey, str);
        } catch (Exception e) {
        }
    }

    /**
     * type must be the full generic type of the stored Cache, for example from a TypeToken, so
     * that Gson can rebuild the payload's element types.
     */
    public Cache get(String key, Type type) {
        String hashKey = hashKey(key);
        Cache cache = (Cache) memory.get(hashKey);
        if (cache != null) return cache;

        cache = readDisk(key, type);
        if (cache == null) return null;

        // A file hit is stored in memory under the hashed key, so the next get for the same key
        // skips the file.
        memory.put(hashKey, cache);
        return cache;
    }

    public Cache readDisk(String key, Type type) {
        String bodyStr = CacheFileManager.readFirstLine(key);
        if (bodyStr == null) return null;

        Gson gson = new Gson();
        try {
            return (Cache) gson.fromJson(bodyStr, type);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Indexed pages are read from files only and never enter the memory level.
     */
    public Cache getIndexed(String key, int page, int pageSize, Type type) {
        String indexedKey = buildKey(key, page, pageSize);
        String bodyStr = CacheFileManager.readFirstLine(indexedKey);
        if (bodyStr == null) return null;

        Gson gson = new Gson();
        try {
            return (Cache) gson.fromJson(bodyStr, type);
        } catch (Exception e) {
            return null;
        }
    }
}
