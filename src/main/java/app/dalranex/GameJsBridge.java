package app.dalranex;

import android.webkit.JavascriptInterface;

/**
 * JS → Java 桥接
 */
public class GameJsBridge {

    /**
     * May be null. Every bridge method then does nothing. It can be swapped via setListener.
     */
    private GameEventListener listener;

    public GameJsBridge(GameEventListener listener) {
        this.listener = listener;
    }

    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }

    /**
     * JavaScript interface methods run on the WebView's background bridge thread, not the main
     * thread. Listeners must post to the main thread before touching views.
     */
    @JavascriptInterface
    public void ready() {
        if (listener != null) listener.onReady();
    }

    @JavascriptInterface
    public void loadComplete() {
        if (listener != null) listener.onLoadComplete();
    }

    @JavascriptInterface
    public void pay() {
        if (listener != null) listener.onPay();
    }

    @JavascriptInterface
    public void updateCoin() {
        if (listener != null) listener.onUpdateCoin();
    }

    @JavascriptInterface
    public void closeGame() {
        if (listener != null) listener.onCloseGame();
    }

    @JavascriptInterface
    public void notLeave() {
        if (listener != null) listener.onNotLeave();
    }
}
