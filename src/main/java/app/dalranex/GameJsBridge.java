/*
 * Exposes six no-argument methods to page JavaScript, each forwarding to the matching
 * GameEventListener callback. The listener can be swapped or cleared through setListener, and
 * while it is null every call does nothing.
 */
package app.dalranex;

import android.webkit.JavascriptInterface;

/**
 * JS → Java 桥接
 */
public class GameJsBridge {

    private GameEventListener listener;

    public GameJsBridge(GameEventListener listener) {
        this.listener = listener;
    }

    public void setListener(GameEventListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void ready() {
        // Reading the field once into a local means a setListener(null) between the check and the
        // call cannot cause a null dereference; JavascriptInterface calls do not run on the UI
        // thread.
        GameEventListener l = listener;
        if (l != null) l.onReady();
    }

    @JavascriptInterface
    public void loadComplete() {
        GameEventListener l = listener;
        if (l != null) l.onLoadComplete();
    }

    @JavascriptInterface
    public void pay() {
        GameEventListener l = listener;
        if (l != null) l.onPay();
    }

    @JavascriptInterface
    public void updateCoin() {
        GameEventListener l = listener;
        if (l != null) l.onUpdateCoin();
    }

    @JavascriptInterface
    public void closeGame() {
        GameEventListener l = listener;
        if (l != null) l.onCloseGame();
    }

    @JavascriptInterface
    public void notLeave() {
        GameEventListener l = listener;
        if (l != null) l.onNotLeave();
    }
}
