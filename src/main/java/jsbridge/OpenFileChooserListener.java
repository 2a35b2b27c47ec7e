package jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The host of a BPWebView that answers a page's file chooser.
 */
public interface OpenFileChooserListener {

    /**
     * Returning true means the host took over filePathCallback and answers it once.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams);
}
