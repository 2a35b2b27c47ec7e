package app.liveness;

/**
 * The host app's transport for mode 5: it sends a session's request (type 1 licence, 2 delta) to
 * its own server and answers through the checker.
 */
public interface BridgeHandle {
    void send(String bizToken, int type, String data, NetworkChecker callback);
}
