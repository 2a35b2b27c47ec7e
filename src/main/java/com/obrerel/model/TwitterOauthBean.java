package com.obrerel.model;

import java.io.Serializable;

/**
 * The token of a Twitter sign-in, and how the sign-in ended ("twitter_succeed",
 * "twitter_failed", "twitter_cancel").
 */
public class TwitterOauthBean implements Serializable {

    private String access_token;
    private String result;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
