package com.galviza.gcd.sdk.net.rest;

/**
 * Outcome of a request: the result on success, the exception on failure, and the HTTP code.
 */
public final class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final T result;
    private final Exception exception;
    private final long networkMillis;

    public Response(Request<T> request, int responseCode, T result, Exception exception, long networkMillis) {
        this.request = request;
        this.responseCode = responseCode;
        this.result = result;
        this.exception = exception;
        this.networkMillis = networkMillis;
    }

    public Request<T> request() {
        return request;
    }

    public int responseCode() {
        return responseCode;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }
}
