/*
 * Level-up message holding the user id, new level, an optional effect URL, a host flag and an
 * optional user name, on top of the base fields. The comment above the class shows the JSON shape
 * it follows.
 */
package com.obrerel.ui.live.voiceroomsdk.model.message.tx;

import androidx.annotation.Nullable;

//"{"userId":100014,"level":6,"effectUrl":"","isHost":false}"

public class LiveTxChatroomLevelUp extends LiveTxBaseMessage {
    /**
     * Declared as String, while the sample payload has userId as a bare number.
     */
    private String userId;
    private int level;
    @Nullable
    private String effectUrl;
    private boolean isHost;
    @Nullable
    private String userName;

    @Nullable
    public String getEffectUrl() {
        return effectUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getUserId() {
        return userId;
    }

    @Nullable
    public String getUserName() {
        return userName;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setEffectUrl(@Nullable String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }
}
