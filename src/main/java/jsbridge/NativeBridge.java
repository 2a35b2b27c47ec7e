package jsbridge;

/**
 * The view that a page's script talks to: the JS interfaces hand it each message the page sends to
 * the app.
 */
public interface NativeBridge {

    /** A message from the page (a JSON string) for the app. */
    void sendToNative(String jsonStr);
}
