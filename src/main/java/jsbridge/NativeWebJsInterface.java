package jsbridge;

import android.webkit.JavascriptInterface;

/**
 * The object a BPWebView shows a page that is not a UWNC page as window.BPNativeWeb: the page's
 * BPNativeWeb.callNativeWeb(json) reaches the view's JsToNativeListener.
 */
public class NativeWebJsInterface {

    private final JsToNativeListener listener;

    public NativeWebJsInterface(JsToNativeListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callNativeWeb(String json) {
        if (listener != null) {
            listener.onJsMessage(json);
        }
    }
}
