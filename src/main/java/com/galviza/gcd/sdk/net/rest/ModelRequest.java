package com.galviza.gcd.sdk.net.rest;

import com.galviza.gcd.sdk.net.RequestMethod;
import com.galviza.gcd.sdk.util.GsonUtil;

/**
 * A request whose JSON response is read into an object of the given class.
 */
public class ModelRequest<T> extends Request<T> {
    private final Class<T> clazz;

    public ModelRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    public ModelRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(String responseBody) {
        return GsonUtil.fromJson(responseBody, clazz);
    }
}
