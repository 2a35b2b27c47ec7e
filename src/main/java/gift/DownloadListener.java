package gift;

/**
 * Callbacks for a download's start, its integer progress, and success with a path.
 */
public interface DownloadListener {
    void onDownloadStart();

    void onDownloading(int progress);

    void onDownloadSuccess(String path);
}
