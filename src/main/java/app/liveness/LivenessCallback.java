/*
 * Receives the outcome of a liveness run as an order number and a LivenessResult.
 */
package app.liveness;

public interface LivenessCallback {
    void onResult(String orderNo, LivenessResult result);
}
