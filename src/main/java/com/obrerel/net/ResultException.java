package com.obrerel.net;

import java.io.IOException;

/**
 * A failed request or play: the server's result code and description, the HTTP status and the
 * url it came from. It is an IOException so that the OkHttp interceptors and converters can throw it.
 */
public class ResultException extends IOException {

    private int code;
    private String desc;
    private int httpCode;
    private String originDesc;
    private String requestUrl;

    /** 504 when the request timed out, -1 otherwise. */
    public int errType = -1;

    public ResultException(int code, String desc) {
        super(desc);
        this.code = code;
        this.desc = desc;
    }

    public ResultException(int httpCode, int errType, String desc, String originDesc, String requestUrl) {
        super(desc);
        this.code = httpCode;
        this.httpCode = httpCode;
        this.errType = errType;
        this.desc = desc;
        this.originDesc = originDesc;
        this.requestUrl = requestUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getOriginDesc() {
        return originDesc;
    }

    public void setOriginDesc(String originDesc) {
        this.originDesc = originDesc;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
