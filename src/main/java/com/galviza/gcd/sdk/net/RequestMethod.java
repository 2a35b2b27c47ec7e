package com.galviza.gcd.sdk.net;

/**
 * HTTP methods that a request can use.
 */
public enum RequestMethod {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    DELETE("DELETE");

    private final String value;

    RequestMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Whether the request carries a body.
     */
    public boolean allowRequestBody() {
        return this == POST || this == PUT;
    }

    @Override
    public String toString() {
        return value;
    }
}
