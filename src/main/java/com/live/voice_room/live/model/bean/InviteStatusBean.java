/*
 * Carries one int invite state, which isFree returns as an int and setFree overwrites.
 */
package com.live.voice_room.live.model.bean;

import java.io.Serializable;

public class InviteStatusBean implements Serializable {
    /**
     * 邀请状态
     */
    public int inviteState;

    public int isFree() {
        return inviteState;
    }

    public void setFree(int inviteState) {
        this.inviteState=inviteState;
    }
}
