/*
 * Forwards each JavaScript call from a WebView page to the current GameCallback, or drops it when
 * none is set.
 */
package jsbridge;

import android.webkit.JavascriptInterface;

public class GameJsBridge {
    private volatile GameCallback callback;
    public GameJsBridge(GameCallback callback) {
        this.callback = callback;
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void destroy(String data) {
        // The field is read once into a local, so a setCallback(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        GameCallback cb = callback;
        if(cb != null) cb.onDestroyed(data);
    }

    @JavascriptInterface
    public void gameLoaded(String data) {
        GameCallback cb = callback;
        if(cb != null) cb.onGameLoaded(data);
    }

    @JavascriptInterface
    public void gameRecharge(String data) {
        GameCallback cb = callback;
        if(cb != null) cb.onRecharge(data);
    }

    @JavascriptInterface
    public void getConfig(String data) {
        GameCallback cb = callback;
        if(cb != null) cb.onConfigRequested(data);
    }
}
