/*
 * Static entry points that take a DownloadListener, one of them with an integer progress value.
 */
package gift;

public abstract class GiftDownloadHelper {
    public static void notifyProgress(DownloadListener downloadListener, int progress) {
    }

    public static void addListener(DownloadListener listener) {
    }
}
