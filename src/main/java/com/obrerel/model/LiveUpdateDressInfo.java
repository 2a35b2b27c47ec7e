package com.obrerel.model;

/**
 * Sent by a live page after the user changed name or dress; type says which room info to sync.
 */
public class LiveUpdateDressInfo {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
