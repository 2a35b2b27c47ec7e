package jsbridge;

/**
 * The host of a BPWebView that acts on the messages its page sends.
 */
public interface JsToNativeListener {

    /** A message from the page, a JSON string. */
    void onJsMessage(String jsJsonStr);
}
