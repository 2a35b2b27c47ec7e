package app.liveness;

/**
 * The config the host app fetched for a private-edition session.
 */
public interface ConfigResultListener {
    default void onConfigResult(String config) {
    }
}
