/*
 * Callbacks the Java side receives for each game event from the page.
 */
package app.dalranex;

/**
 * 游戏事件的 Java 端回调
 */
public interface GameEventListener {
    void onReady();

    void onLoadComplete();

    void onPay();

    void onUpdateCoin();

    void onCloseGame();

    void onNotLeave();
}
