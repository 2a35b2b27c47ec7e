/*
 * Carries a level change for a user: the user id and name, the level, whether the user is the
 * host, and an effect URL with a local path. userName, effectUrl and localPath are marked
 * @Nullable, which is a lint hint with no runtime check.
 */
package com.obrerel.ui.live.model.bean;

import androidx.annotation.Nullable;

public class LiveLevelUpgradeBean {
    //用户ID
    private String userId;
    //用户昵称
    @Nullable
    private String userName;
    //等级
    private int level;
    //是否是主播
    private boolean isHost;
    @Nullable
    private String effectUrl;
    @Nullable
    private String localPath;

    @Nullable
    public String getEffectUrl() {
        return effectUrl;
    }

    public int getLevel() {
        return level;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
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

    public void setLocalPath(@Nullable String localPath) {
        this.localPath = localPath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }
}
