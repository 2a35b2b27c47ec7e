package com.obrerel.model;

import java.io.Serializable;

/**
 * One cached value as the caches store it (in memory and, through Gson, on disk), with the time it
 * was cached.
 */
public class Cache<T> implements Serializable {

    private T data;
    private long time;

    public Cache(T data) {
        this.data = data;
        this.time = System.currentTimeMillis();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /** When the value was cached, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }
}
