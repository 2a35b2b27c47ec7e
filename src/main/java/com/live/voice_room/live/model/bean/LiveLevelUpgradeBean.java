/*
 * Carries a level, a host flag and a user id; isHost and setHost name the bean property host,
 * which defaults to false.
 */
package com.live.voice_room.live.model.bean;

public class LiveLevelUpgradeBean {
    private int level;
    private boolean isHost;
    private String userId;

    public int getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean isHost) {
        this.isHost=isHost;
    }

    public void setLevel(int level) {
        this.level=level;
    }

    public void setUserId(String userId) {
        this.userId=userId;
    }
}
