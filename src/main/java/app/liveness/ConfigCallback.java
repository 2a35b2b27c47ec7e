package app.liveness;

/**
 * The host app's config source of the private edition's mode 2: it gets the request data and
 * answers through the listener.
 */
public interface ConfigCallback {
    void requestConfig(String requestData, ConfigResultListener listener);
}
