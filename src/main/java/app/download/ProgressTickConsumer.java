/*
 * Main-thread progress report. It ignores the value it receives and reads the latest lengths from
 * the shared state, skipping URLs that are no longer active, such as cancelled ones.
 */
package app.download;

import io.reactivex.functions.Consumer;

class ProgressTickConsumer implements Consumer<Long> {

    final DownloadProgressListener outer;

    ProgressTickConsumer(DownloadProgressListener outer) {
        this.outer = outer;
    }

    @Override
    public void accept(Long unit) {
        if (!DownloadManager.getActiveDownloads().containsKey(outer.url)) return;
        outer.callback.onProgress( outer.state.getDownloadedLength(), outer.state.getTotalLength());
    }
}
