/*
 * Holds a game mode and a game URL as plain strings with accessors; nothing here validates either
 * value.
 */
package com.obrerel.ui.live.model;

public class LiveLeaderCCGameConfig {
    private String gameMode; // 游戏模式
    private String gameUrl; // 游戏地址

    public String getGameMode() {
        return gameMode;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameMode(String gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
