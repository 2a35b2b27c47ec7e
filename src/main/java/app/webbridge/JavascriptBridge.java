/*
 * Exposes seven methods to JavaScript in a WebView, and each forwards its name and data strings
 * unchanged to the current WebCallbackListener. The listener can be swapped at any time through
 * setListener, and calls that arrive while it is null are dropped.
 */
package app.webbridge;

import android.webkit.JavascriptInterface;

public class JavascriptBridge {
    /**
     * WebView invokes interface methods on its own background thread, so volatile makes a listener
     * set from another thread visible there.
     */
    private volatile WebCallbackListener listener;
    public JavascriptBridge(WebCallbackListener listener){
        this.listener=listener;
    }
    public void setListener(WebCallbackListener listener){
        this.listener=listener;
    }
    /**
     * Without this annotation a method cannot be called from JavaScript on API 17 and later.
     */
    @JavascriptInterface
    public void closeWebview(String name,String data){
        // Reading the field once into a local keeps a concurrent setListener(null) from turning
        // the null check and the call into a NullPointerException.
        WebCallbackListener l=listener;
        if (l!=null)l.closeWebview(name,data);
    }
    @JavascriptInterface
    public void getSign(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.getSign(name,data);
    }
    @JavascriptInterface
    public void getUserId(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.getUserId(name,data);
    }
    @JavascriptInterface
    public void getVersion(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.getVersion(name,data);
    }
    @JavascriptInterface
    public void openAppLayer(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.openAppLayer(name,data);
    }
    @JavascriptInterface
    public void openBalance(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.openBalance(name,data);
    }
    @JavascriptInterface
    public void reloadGame(String name,String data){
        WebCallbackListener l=listener;
        if (l!=null)l.reloadGame(name,data);
    }
}
