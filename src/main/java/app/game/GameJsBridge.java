/*
 * Forwards calls from a WebView's JavaScript to the current listener. While the listener is null,
 * calls do nothing and getConfig returns "".
 */
package app.game;

import android.webkit.JavascriptInterface;

/**
 * JavaScript 通信桥接类
 */
public class GameJsBridge {

    /**
     * Volatile because JavaScript interface calls arrive on a WebView thread. Each method copies
     * it to a local, so the null check and the call use the same object.
     */
    private volatile DalraNexListener listener;

    public GameJsBridge(DalraNexListener listener) {
        this.listener = listener;
    }

    public void setListener(DalraNexListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void closeGame() {
        DalraNexListener l = listener;
        if (l != null) {
            l.closeGame();
        }
    }

    @JavascriptInterface
    public String getConfig() {
        DalraNexListener l = listener;
        if (l != null) {
            return l.getConfig();
        }
        return "";
    }

    @JavascriptInterface
    public void hideSplash() {
        DalraNexListener l = listener;
        if (l != null) {
            l.hideSplash();
        }
    }

    @JavascriptInterface
    public void insufficient() {
        DalraNexListener l = listener;
        if (l != null) {
            l.showInsufficient();
        }
    }
}
