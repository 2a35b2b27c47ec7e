/*
 * Callbacks for a single download: start, progress, completion, error, and prepare once the file
 * is complete.
 */
package app.download;

import java.io.IOException;

public interface DownloadCallback {
    void prepare() throws IOException; // 文件已下载完整时调用

    void onStart();

    void onCompleted();

    void onError(Throwable e);

    void onProgress(long progress, long total);
}
