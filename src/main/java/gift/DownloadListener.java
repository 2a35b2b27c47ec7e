package gift;

/**
 * Callbacks for a download's start, its integer progress, success with a path, and failure.
 */
public interface DownloadListener {
    void onDownloadStart();

    void onDownloading(int progress);

    void onDownloadSuccess(String path);

    /** The download gave up; listeners that only wait for the file ignore it. */
    default void onDownloadFailed() {
    }
}
