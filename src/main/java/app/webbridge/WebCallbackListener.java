/*
 * Receives the calls forwarded by JavascriptBridge, each with the name and data strings passed
 * from JavaScript, on the WebView's bridge thread.
 */
package app.webbridge;

public interface WebCallbackListener {
    void closeWebview(String name, String data);
    void getSign(String name, String data);
    void getUserId(String name, String data);
    void getVersion(String name, String data);
    void openAppLayer(String name, String data);
    void openBalance(String name, String data);
    void reloadGame(String name, String data);

}
