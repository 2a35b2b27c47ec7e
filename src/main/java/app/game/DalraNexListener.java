/*
 * Callbacks that the game's JavaScript bridge forwards to the host.
 */
package app.game;

/**
 * 定义游戏 JS 桥接的回调接口
 */
public interface DalraNexListener {
    void closeGame();
    String getConfig();
    void hideSplash();
    void showInsufficient();
}
