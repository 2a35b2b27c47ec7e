package com.obrerel.net;

/**
 * The server refused a new user name (code 2022) and suggests another one (userName, may be "").
 */
public class UpdateUserInfoException extends ResultException {

    private final String userName;

    public UpdateUserInfoException(int code, String desc, String userName) {
        super(code, desc);
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
