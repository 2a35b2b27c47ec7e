package jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The object a BPWebView shows its page as window.UWNC: the page's UWNC.callNative(json) reaches
 * the view's NativeBridge.
 */
public class UwncJsInterface {

    private final Context context;
    private final NativeBridge bridge;

    public UwncJsInterface(Context context, NativeBridge bridge) {
        this.context = context;
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void callNative(String json) {
        if (bridge != null) {
            bridge.sendToNative(json);
        }
    }
}
