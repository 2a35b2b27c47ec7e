package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A token the server issues.
 */
public class TokenBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
