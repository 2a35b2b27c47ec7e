package com.obrerel.model.net;

import java.io.Serializable;

/**
 * A song's copyright holder and permission, as the server now says.
 */
public class SyncMusicInfoBean implements Serializable {

    private long cpID;
    private int permission;

    public long getCpID() {
        return cpID;
    }

    public void setCpID(long cpID) {
        this.cpID = cpID;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }
}
