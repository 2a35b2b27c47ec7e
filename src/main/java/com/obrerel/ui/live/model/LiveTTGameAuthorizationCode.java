package com.obrerel.ui.live.model;

import java.io.Serializable;

/**
 * The authorization code the server issues for a TT game in a room (Api.getAuthorizeCode), which
 * the game page passes on to the game.
 */
public class LiveTTGameAuthorizationCode implements Serializable {

    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
