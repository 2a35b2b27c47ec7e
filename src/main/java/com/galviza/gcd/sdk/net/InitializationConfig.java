package com.galviza.gcd.sdk.net;

/**
 * Settings for every request: time-outs and the headers sent with each one.
 */
public final class InitializationConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final Headers headers = new Headers();

    public InitializationConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Headers getHeaders() {
        return headers;
    }
}
