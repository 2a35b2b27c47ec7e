/*
 * Holds one boolean, isFree, reachable both as a public field and through accessors.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class InviteSetBean implements Serializable {

    public boolean isFree;

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }
}
