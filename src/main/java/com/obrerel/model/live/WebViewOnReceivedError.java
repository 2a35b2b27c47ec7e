package com.obrerel.model.live;

/**
 * A web page load error: error code, failing url and description, as the WebView reports them.
 */
public class WebViewOnReceivedError {
    private int code;
    private String url;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
