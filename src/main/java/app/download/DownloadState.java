/*
 * Mutable record for one download, shared by DownloadManager, the progress listener and the tick
 * consumer. Lengths are written during the download and read on the main thread.
 */
package app.download;

import io.reactivex.disposables.Disposable;

public class DownloadState {

    private long totalLength;// 文件总长度

    private long downloadedLength; // 下载的长度

    /**
     * Set in onSubscribe and disposed by cancel.
     */
    private Disposable disposable;

    public Disposable getDisposable() {
        return disposable;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void setDownloadedLength(long downloadedLength) {
        this.downloadedLength = downloadedLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }
}
