/*
 * Receives the string payload of each game page call routed through the JavaScript bridge.
 */
package jsbridge;

public interface GameCallback {
    void onConfigRequested(String str);
    void onDestroyed(String str);
    void onGameLoaded(String str);
    void onRecharge(String str);
}
