package app.callback;

/**
 * The outcome of a FileDownloader download, as one line of text: success, busy, or
 * "error: " and the cause.
 */
public interface DownloadCallback {
    void onResult(String result);
}
