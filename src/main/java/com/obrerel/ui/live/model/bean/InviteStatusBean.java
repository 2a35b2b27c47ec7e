/*
 * Holds one public int, inviteState, which isFree returns and setFree overwrites, both as int.
 */
package com.obrerel.ui.live.model.bean;

import java.io.Serializable;

public class InviteStatusBean implements Serializable {

    public int inviteState;

    public int isFree() {
        return inviteState;
    }

    public void setFree(int free) {
        inviteState = free;
    }
}
