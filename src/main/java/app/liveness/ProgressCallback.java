/*
 * Receives progress updates as a single int.
 */
package app.liveness;

public interface ProgressCallback {
    void onProgress(int progress);
}
