/*
 * Downloads a URL to a file through RxJava and keeps one DownloadState per URL in a static map, so
 * a URL can run only once at a time. download2 and resumeDownload both go through startDownload,
 * which registers the state, builds a progress listener and hands off to subscribeDownload. On
 * resume, prepareRequest first picks a byte range from the file already on disk. The body is
 * written on an io thread, and onStart, onCompleted and onError reach the callback on the main
 * thread. cancel and cancelAll dispose the stored subscription and drop the map entry, which also
 * stops progress ticks.
 */
package app.download;

import android.os.Environment;
import android.os.StatFs;

import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.util.BasePage;
import com.obrerel.util.ToastUtils2;
import com.belnelin.drarelia.R;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class DownloadManager {
    /**
     * Keyed by URL. An entry lives from startDownload until completion, error or cancel, and
     * ProgressTickConsumer checks it before each progress report.
     */
    private static final Map<String, DownloadState> activeDownloads = new HashMap<>();

    static Map<String, DownloadState> getActiveDownloads() {
        return activeDownloads;
    }

    static void writeBody(ResponseBody body, File file, DownloadState state, boolean pause) throws IOException {
        writeToFile(body, file, state, pause);
    }
    /**
     * Returns true only when the path maps to a readable storage root that StatFs can open and
     * that has the requested space; each failure shows a toast and returns false.
     */
    public static boolean checkStorage(String filePath, boolean needExist, long... needSpace) {
        String availableStorage = getStoragePath(filePath);
        if (needExist && availableStorage == null) {
            ToastUtils2.showToastByResId(R.string.download_manage_sd_card_not_exist);
            return false;
        } else {
            StatFs fs = null;
            // Any exception from StatFs leaves fs null, and that case is reported below as missing
            // storage.
            try {
                fs = new StatFs(availableStorage);
            } catch (Exception e) {
                // storage path not accessible
            }
            if (fs == null) {
                ToastUtils2.showToastByResId(R.string.download_manage_sd_card_not_exist);
                return false;
            } else if (!BasePage.hasEnoughSpace(availableStorage, needSpace)) {
                // Paths under the external storage directory get the phone-storage message; any
                // other root gets the SD card message.
                ToastUtils2.showToastByResId(availableStorage.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) ? R.string.download_manage_phone_storage_not_enough : R.string.download_manage_sd_card_storage_not_enough);
                return false;
            }
            return true;
        }
    }
    public static String getStoragePath(String filePath) {
        String availableStorage = null;
        Iterator it = CacheFileManager.getStorageRoots().iterator();
        while (it.hasNext()) {
            String storagePath = (String) it.next();
            // A plain prefix test, so when roots overlap, the one that comes first in
            // getStorageRoots wins.
            if (filePath.startsWith(storagePath)) {
                availableStorage = storagePath;
                break;
            }
        }
        // The matched root is kept only if StatFs accepts it and the directory exists and is
        // readable; otherwise the result is null.
        try {
            new StatFs(availableStorage);
        } catch (Exception e) {
            availableStorage = null;
        }
        if (availableStorage != null) {
            File availableStorageDir = new File(availableStorage);
            if (!availableStorageDir.exists() || !availableStorageDir.canRead()) {
                availableStorage = null;
            }
        }
        return availableStorage;
    }


    private static void startDownload(String url, String targetPath, final long finalLength,  DownloadCallback callback, final boolean resume) {
        // A URL that is already active is ignored, and the caller gets no callback for the
        // duplicate.
        if (activeDownloads.containsKey(url)) {
            return;
        }

        final DownloadState state = new DownloadState();
        // Registered before subscribing, so cancel can remove the entry and a repeat call is
        // rejected even while setup is still running.
        activeDownloads.put(url, state);

        ProgressListener progressListener = createProgressListener(state, callback, url);
        subscribeDownload(url, targetPath, finalLength, callback, resume, progressListener, state);
    }

    public static void download2(String url, String targetPath,  DownloadCallback callback) {
        startDownload(url, targetPath, 0, callback, false);
    }

    public static void resumeDownload(String url, String targetPath, long fileLength,  DownloadCallback callback) {
        startDownload(url, targetPath, fileLength, callback, true);
    }

    private static ProgressListener createProgressListener(final DownloadState state, final DownloadCallback callback,
                                                           String url) {
        return new DownloadProgressListener(state, url, callback);
    }

    /**
     * Chooses how a resumed request starts, from the file on disk and the expected length. It
     * returns null when the file is already complete, after it has scheduled the completion
     * callbacks itself.
     */
    private static Observable prepareRequest(String url, String targetPath, long finalLength,
                                              DownloadCallback callback, ProgressListener progressListener,
                                              final DownloadState state) {
        long lastDownloaded;
        Observable observable;
        File targetFile;
        state.setTotalLength(finalLength);
        targetFile = new File(targetPath);
        // File.length() is 0 for a missing file, so a missing file resumes from byte 0.
        lastDownloaded = targetFile.length();
        state.setDownloadedLength(lastDownloaded);

        if (targetFile.exists() && finalLength == 0) {
            // With no known total, a partial file of at least 102400 bytes is kept. One full GET
            // reads the total from contentLength and closes its body unread, then a second request
            // asks for the rest: a 300000-byte file gives "bytes=300000-".
            if (lastDownloaded >= 100 * 1024) {
                observable = RetrofitClient.createService(progressListener).download(url).observeOn(Schedulers.io()).flatMap(new Function<ResponseBody, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ResponseBody responseBody) {
                        state.setTotalLength(responseBody.contentLength());
                        responseBody.close();
                        return RetrofitClient.createService(progressListener).downloadRange("bytes=" + state.getDownloadedLength() + "-", url);
                    }
                });
                return observable;
            } else {
                // Smaller partial files are deleted and the count is reset to 0, so the range
                // request below starts at the beginning.
                File file = new File(targetFile.getAbsolutePath());
                targetFile.renameTo(file);
                file.delete();
                state.setDownloadedLength(0);
            }
        } else if (targetFile.exists() && finalLength > 0 && finalLength == state.getDownloadedLength()) {
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws IOException {
                    callback.prepare();
                    emitter.onNext(1);
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    activeDownloads.remove(url);
                    callback.onCompleted();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    activeDownloads.remove(url);
                    callback.onError(throwable);
                }
            });
            return null;
        }
        state.getDownloadedLength();
        // Any other case requests from the current length: a total of 500 with 200 bytes on disk
        // gives "bytes=200-".
        String range = "bytes=" + state.getDownloadedLength() + "-";
        observable = RetrofitClient.createService(progressListener).downloadRange(range, url);
        return observable;
    }

    private static void subscribeDownload(String url, String targetPath, long finalLength,  DownloadCallback callback, boolean resume, ProgressListener progressListener , DownloadState state) {

        Observable observable;
        if (resume) {
            observable = prepareRequest(url, targetPath, finalLength, callback, progressListener, state);
        } else {
            observable = RetrofitClient.createService(progressListener).download(url);
        }

        // Null only when prepareRequest has already handled a complete file.
        if (observable == null) {
            return;
        }

        // onTerminateDetach drops the references to upstream and downstream once the stream ends
        // or is disposed.
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).onTerminateDetach().map(new Function<ResponseBody, DownloadState>() {
            @Override
            public DownloadState apply(ResponseBody responseBody) throws IOException {
                String.valueOf(state.getDisposable());
                File targetFile = new File(targetPath);
                // resume is passed on so that writeToFile keeps an existing file and appends to it
                // instead of discarding it.
                writeBody(responseBody, targetFile, state, resume);

                // prepare runs only when a positive total is known and reached. It still runs on
                // the io thread, before onComplete is delivered.
                if (state.getTotalLength() > 0 && state.getDownloadedLength() >= state.getTotalLength()) {
                    callback.prepare();
                }
                return state;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DownloadState>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored first, so cancel can dispose this subscription and the progress listener
                // can see that it has been disposed.
                state.setDisposable(d);
                callback.onStart();
            }

            @Override
            public void onNext(DownloadState o) {

            }

            @Override
            public void onComplete() {
                // The URL is removed before the callback is notified, so the callback may start
                // the same URL again.
                activeDownloads.remove(url);
                callback.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                activeDownloads.remove(url);
                callback.onError(e);
            }
        });
    }

    /**
     * Removing the entry stops further progress ticks. Disposing ends the stream, and after that
     * neither onCompleted nor onError is delivered.
     */
    public static void cancel(String url) {
        DownloadState state = activeDownloads.remove(url);
        if (state != null && state.getDisposable() != null) {
            state.getDisposable().dispose();
        }
    }

    public static void cancelAll(String url) {
        if (activeDownloads.size() == 0) return;

        Iterator<Map.Entry<String, DownloadState>> iterator = activeDownloads.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadState> entry = iterator.next();
            DownloadState state = entry.getValue();
            if (state != null && state.getDisposable() != null) {
                String downloadURL = entry.getKey();
                state.getDisposable().dispose();
            }
            // Removing through the iterator changes the map without a
            // ConcurrentModificationException. Entries that have no disposable are dropped as
            // well.
            iterator.remove();
        }
    }

    /**
     * Writes from the file's current length onward, so a resumed range response is appended after
     * the bytes already on disk.
     */
    private static void writeToFile(ResponseBody responseBody, File file, final DownloadState state, boolean resume) throws IOException {
        // A fresh download renames any existing file to a timestamped name and deletes it, so the
        // write starts at offset 0.
        if (!resume && file.exists()) {
            File old = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(old);
            old.delete();
        } else if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        long downloadedFileSize = file.length();
        // With a nonzero downloaded count the stored total is tested, otherwise the response's
        // contentLength. Zero only closes the body; -1, meaning unknown, is still written.
        long startPosition = state.getDownloadedLength() > 0 ? state.getTotalLength() : responseBody.contentLength();
        if (startPosition == 0) {
            responseBody.close();
            return;
        }
        RandomAccessFile output = null;

        try {
            // "rwd" mode writes each block's content to storage synchronously; the finally block
            // closes the stream and the file even when a read fails.
            output = new RandomAccessFile(file, "rwd");
            output.seek(downloadedFileSize);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = responseBody.byteStream().read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            responseBody.byteStream().close();
            if (output != null) {
                output.close();
            }
        }
    }
}
