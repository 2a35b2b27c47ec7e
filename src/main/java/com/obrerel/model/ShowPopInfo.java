package com.obrerel.model;

import java.io.Serializable;

/**
 * A pop-up the server asks the app to show: type says which subscription guide (0: none).
 */
public class ShowPopInfo implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
