/*
 * Receives the cumulative bytes read and the response's content length after each read.
 */
package app.download;

public interface ProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
