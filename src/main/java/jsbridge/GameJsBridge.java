package jsbridge;

import android.webkit.JavascriptInterface;

/**
 * The callback may be replaced or null. Calls that arrive while it is null are dropped.
 */
public class GameJsBridge {
    private GameCallback callback;
    public GameJsBridge(GameCallback callback) {
        this.callback = callback;
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void destroy(String data) {
        if(callback != null) callback.onDestroyed(data);
    }

    @JavascriptInterface
    public void gameLoaded(String data) {
        if(callback != null) callback.onGameLoaded(data);
    }

    @JavascriptInterface
    public void gameRecharge(String data) {
        if(callback != null) callback.onRecharge(data);
    }

    @JavascriptInterface
    public void getConfig(String data) {
        if(callback != null) callback.onConfigRequested(data);
    }
}
