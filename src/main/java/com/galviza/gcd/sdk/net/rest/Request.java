package com.galviza.gcd.sdk.net.rest;

import com.galviza.gcd.sdk.net.Headers;
import com.galviza.gcd.sdk.net.RequestMethod;
import com.galviza.gcd.sdk.net.able.Cancelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url, method, headers, query/form parameters and an optional JSON body; the
 * subclass turns the response text into the result.
 */
public abstract class Request<T> implements Cancelable {
    private final String url;
    private final RequestMethod requestMethod;
    private final Headers headers = new Headers();
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private String body;
    private String contentType;
    private volatile boolean canceled;

    public Request(String url) {
        this(url, RequestMethod.GET);
    }

    public Request(String url, RequestMethod requestMethod) {
        this.url = url;
        this.requestMethod = requestMethod;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeader(String key, String value) {
        headers.set(key, value);
    }

    public void removeHeader(String key) {
        headers.remove(key);
    }

    /**
     * Adds a parameter: the query string of a GET, the form body of a POST without a JSON body.
     */
    public void set(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setDefineRequestBodyForJson(String json) {
        this.body = json;
        this.contentType = "application/json; charset=utf-8";
    }

    public String getDefineRequestBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Turns the response text into the result.
     */
    public abstract T parseResponse(String responseBody) throws Exception;
}
