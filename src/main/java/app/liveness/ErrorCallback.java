/*
 * Callback that receives the Throwable of a failed operation.
 */
package app.liveness;

public interface ErrorCallback {
    void onError(Throwable t);
}
