package com.galviza.gcd.sdk.net.rest;

/**
 * Runs a request on the calling thread and returns its response.
 */
public enum SyncRequestExecutor {
    INSTANCE;

    public <T> Response<T> execute(Request<T> request) {
        return HttpConnection.execute(request);
    }
}
