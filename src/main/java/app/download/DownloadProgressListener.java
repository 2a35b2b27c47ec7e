/*
 * Turns per-response byte counts into whole-file progress stored in the shared DownloadState, then
 * posts a ProgressTickConsumer to the main thread to report it. Nothing is updated once the
 * subscription has been disposed.
 */
package app.download;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

class DownloadProgressListener implements ProgressListener {

    final DownloadState state;
    final String url;
    final DownloadCallback callback;

    DownloadProgressListener(DownloadState state, String url, DownloadCallback callback) {
        this.state = state;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        long totalLength;
        if (state.getDisposable() != null && state.getDisposable().isDisposed()) {
            new StringBuilder().append("isDisposed").append(state.getDisposable()).append("-->").append(bytesRead).append("-->").append(contentLength);
            return;
        }
        totalLength = state.getTotalLength();
        // A range response counts only the remaining bytes, so the prefix already on disk is added
        // back. A total of 1000000 with a contentLength of 700000 turns 50000 bytes read into
        // 350000. Otherwise the response length becomes the total.
        if (totalLength > contentLength) {
            bytesRead += (totalLength - contentLength);
        } else {
            state.setTotalLength(contentLength);
        }
        state.setDownloadedLength(bytesRead);
        Observable.just(bytesRead).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).debounce(200, TimeUnit.MILLISECONDS).subscribe(new ProgressTickConsumer(this));
    }
}
