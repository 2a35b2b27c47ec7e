/*
 * Callback that receives a status code and message for a session id.
 */
package app.liveness;

public interface StatusListener {
    void onStatus(String sessionId, int status, String message);
}
