package app.liveness;

/**
 * Answer to a request sent through the host's bridge: the status code and the reply. Callers
 * that don't need the answer keep the default.
 */
public interface NetworkChecker {
    default void onResponse(int code, String response) {
    }
}
