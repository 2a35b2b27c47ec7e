/*
 * Receives one boxed Boolean outcome, which may therefore be null.
 */
package app.liveroom;

public interface BooleanCallback {
    void onResult(Boolean result);
}
