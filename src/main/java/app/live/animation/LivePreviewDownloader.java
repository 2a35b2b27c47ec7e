/*
 * Downloads preview files over HTTP into a "liveEnterPreview" folder under the app's external
 * files directory and reports progress, success or failure to one weakly held listener per URL.
 * Callers take the shared instance, call registerListener for a URL, then call download with the
 * same URL string. download first asks findCachedFile and, on a hit, reports success without any
 * network request. Otherwise the body streams into a "_cache" temp file that is renamed to the
 * URL's last path segment, so the cache lookup never matches a file still being written. Dispatch
 * and listener changes are synchronized on the instance because network callbacks arrive on OkHttp
 * threads.
 */
package app.live.animation;

import android.text.TextUtils;

import analytics.LiveEventTracker;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import gift.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LivePreviewDownloader {
    private final String tag = getClass().getSimpleName();
    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile LivePreviewDownloader instance = null;

    /**
     * 订阅下载状态的调用集合
     */
    private HashMap callbacks = new HashMap();

    private final OkHttpClient httpClient;

    private LivePreviewDownloader() {
        httpClient = ApiManager.getOkHttpClient();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static LivePreviewDownloader getInstance() {
        if (instance == null) {
            synchronized (LivePreviewDownloader.class) {
                if (instance == null) {
                    instance = new LivePreviewDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * 从下载链接中解析出文件名
     */
    private String extractFileName(String mUrl) {
        return mUrl.substring(mUrl.lastIndexOf("/") + 1);
    }

    /**
     * 创建文件夹
     */
    private String createSaveDir() throws IOException {
        // Stays null when getApplication2 returns null; otherwise becomes the folder's absolute
        // path after mkdirs creates it along with any missing parents.
        String savePath = null;
        if (MusicApplication.getApplication2() != null) {
            String absolutePath = CacheFileManager.getExternalFilesDirPath();

            File saveDir = new File(absolutePath, "liveEnterPreview");
            if (!saveDir.mkdirs()) {
                boolean newFile = saveDir.createNewFile();
            }
            savePath = saveDir.getAbsolutePath();
        }
        return savePath;
    }

    /**
     * 分发失败事件
     */
    private synchronized void dispatchFailure(String url) {
        // The listener is held weakly, so it may already be collected; then nothing is called and
        // the map entry stays until removed.
        if (callbacks.get(url) != null) {
            DownloadListener downloadCallback = (DownloadListener) ((WeakReference) callbacks.get(url)).get();
            if (downloadCallback != null) {
                downloadCallback.onDownloadFailed();
            }
        }
    }

    /**
     * 分发成功的消息
     */
    private synchronized void dispatchSuccess(String url, String savePath) {
        if (callbacks.get(url) != null) {
            DownloadListener downloadCallback = (DownloadListener) ((WeakReference) callbacks.get(url)).get();
            if (downloadCallback != null) {
                downloadCallback.onDownloadSuccess(savePath);
            }
        }
    }

    /**
     * 分发进度事件
     */
    private synchronized void dispatchProgress(String url, int progress) {
        if (callbacks.get(url) != null) {
            DownloadListener downloadCallback = (DownloadListener) ((WeakReference) callbacks.get(url)).get();
            if (downloadCallback != null) {
                downloadCallback.onDownloading(progress);
            }
        }
    }

    /**
     * 订阅下载状态
     */
    public synchronized void registerListener(String url, DownloadListener downloadCallback) {
        // Empty URLs and null listeners are ignored rather than stored.
        if (TextUtils.isEmpty(url) || downloadCallback == null){
            return;
        }
        WeakReference<DownloadListener> weakListener = new WeakReference<>(downloadCallback);
        // Keyed by URL, so a second registration for the same URL replaces the first listener; one
        // listener may still be registered under several URLs.
        callbacks.put(url, weakListener);
    }


    /**
     * 开始下载
     */
    public void download(String mUrl) {
        // Start time for the durations sent to LiveEventTracker; the last tracker argument (1 to
        // 6) tells which failure point was hit.
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(mUrl)) {
            // An empty URL is reported as failure at once and tracked with code 1, without the URL
            // in the event name.
            dispatchFailure(mUrl);
            long futTime = System.currentTimeMillis() - startTime;
            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail", futTime,1);
        } else {
            String localPath = findCachedFile(mUrl);
            if (TextUtils.isEmpty(localPath)){
                // The request goes to the URL from ItemCache.getFullUrl, while the file name,
                // cache lookup and listener key all use the raw mUrl.
                String url = ItemCache.getInstance().getFullUrl(mUrl);
                Request request = new Request.Builder().url(url).build();
                // Enqueued asynchronously through the Firebase performance wrapper; both callbacks
                // run on an OkHttp worker thread, so listeners are invoked off the calling thread.
                FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network-level failure (no response) is tracked with code 2.
                        dispatchFailure(mUrl);
                        long futTime = System.currentTimeMillis() - startTime;
                        LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + mUrl, futTime,2);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //下载的缓存文件
                        File tempFile;
                        //下载后重命名的文件
                        File pathFile;
                        //文件的大小
                        long totalLength = 0;

                        byte[] buf = new byte[2048];
                        int len;

                        InputStream inputStream = null;

                        FileOutputStream fileOutputStream = null;

                        // Runs before the try, so an IOException from it propagates out of
                        // onResponse instead of reaching the catch block below.
                        String savePath = createSaveDir();
                        try {
                            ResponseBody body = response.body();
                            if (body != null) {
                                inputStream = body.byteStream();
                                // contentLength is -1 when the server sends no length, which turns
                                // off progress dispatch below.
                                totalLength = body.contentLength();
                                //缓存文件路径
                                tempFile = new File(savePath, extractFileName(mUrl) + "_cache");

                                // Writes to the "_cache" temp name first so a partial file never
                                // carries the final name.
                                fileOutputStream = new FileOutputStream(tempFile);
                                long readLength = 0;
                                while ((len = inputStream.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, len);
                                    readLength += len;
                                    // Percent of bytes read, e.g. 1024 of 4096 bytes gives 0.25 ×
                                    // 100 = 25.
                                    int cropProgress = (int) (1.0f * readLength / totalLength * 100f);
                                    // Progress is sent only when the total length is known.
                                    if (totalLength > 0) {
                                        dispatchProgress(mUrl, cropProgress);
                                    }
                                }

                                //重命名文件
                                pathFile = new File(savePath, extractFileName(mUrl));
                                // Moves the finished file onto the exact name findCachedFile looks
                                // for; success is then reported with that final path.
                                tempFile.renameTo(pathFile);
                                String absolutePath = pathFile.getAbsolutePath();
                                fileOutputStream.flush();
                                dispatchSuccess(mUrl, absolutePath);

                            } else {
                                // A response without a body counts as failure, code 3.
                                dispatchFailure(mUrl);
                                long futTime = System.currentTimeMillis() - startTime;
                                LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + mUrl, futTime,3);
                            }
                        } catch (Exception e) {
                            // Any exception while reading or writing is reported as failure with
                            // code 4.
                            dispatchFailure(mUrl);
                            long futTime = System.currentTimeMillis() - startTime;
                            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + mUrl, futTime,4);
                        } finally {
                            // Close errors are only tracked (codes 5 and 6); no extra failure is
                            // dispatched since success or failure was already reported.
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    long futTime = System.currentTimeMillis() - startTime;
                                    LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + mUrl, futTime,5);
                                }
                            }

                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    long futTime = System.currentTimeMillis() - startTime;
                                    LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + mUrl, futTime,6);
                                }
                            }
                        }
                    }
                });
            }else {
                dispatchSuccess(mUrl, localPath);
            }
        }
    }

    /**
     * 根据请求链接查询沙盒里的文件是否存在
     */
    public String findCachedFile(String mUrl){
        // Returns "" when the URL is empty, the application is null, the folder is missing or
        // unreadable (listFiles gives null), or no file matches.
        if (!TextUtils.isEmpty(mUrl)) {
            if (MusicApplication.getApplication2() != null) {
                String accountDirPath = CacheFileManager.getExternalFilesDirPath();
                File saveDir = new File(accountDirPath, "liveEnterPreview");
                File[] files = saveDir.listFiles();
                if (files == null){
                    return "";
                }
                String fileName = extractFileName(mUrl);
                for (File file : files) {
                    String absolutePath = file.getAbsolutePath();
                    // Matches by file name only, e.g. ".../liveEnterPreview/clip.bin" equals
                    // "clip.bin" from the URL, while "clip.bin_cache" does not.
                    String savedFileName = extractFileName(absolutePath);
                    if (fileName.equals(savedFileName)) {
                        return absolutePath;
                    }

                }
            }
        }
        return "";
    }

    /**
     * 退订下载状态
     */
    public synchronized void unregisterListener(DownloadListener downloadCallback) {
        // Searches by identity (==) on the weak referent, since the map is keyed by URL, not by
        // listener.
        if (downloadCallback != null){
            if (!callbacks.isEmpty()) {
                Iterator it = callbacks.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() != null && ((WeakReference) entry.getValue()).get() == downloadCallback) {
                        // Returns right after removing, so only the first matching entry goes and
                        // the iterator is never advanced after the map changes.
                        callbacks.remove(entry.getKey());
                        return;
                    }
                }
            }

        }
    }

    /**
     * Drops whatever listener is registered for this URL; empty URLs are ignored.
     */
    public synchronized void removeListenerFor(String mUrl) {
        if (!TextUtils.isEmpty(mUrl)) {
            if (!callbacks.isEmpty()){
                callbacks.remove(mUrl);
            }
        }
    }
}
