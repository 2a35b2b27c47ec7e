/*
 * Carries an acquireStatus code for host tasks.
 */
package com.obrerel.ui.live.model;

public class LiveRoomHostTaskMessageBean {
    private int acquireStatus;

    public boolean isShowHostTaskRedPoint(){
        // Only the value 1 shows the red point. Any other code, including the default 0, hides it.
        return acquireStatus == 1 ;
    }

    public int getAcquireStatus() {
        return acquireStatus;
    }

    public void setAcquireStatus(int acquireStatus) {
        this.acquireStatus = acquireStatus;
    }
}
