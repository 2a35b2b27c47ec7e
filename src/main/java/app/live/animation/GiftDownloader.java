/*
 * Downloads gift effect files with OkHttp into a "liveGift" folder under the external files path,
 * and reuses files already saved there. A shared deque of EffectInfo items is filled by a delayed
 * preload, by retries and by getOrDownload, which puts its url at the front. downloadNext polls
 * one item and passes it to download. The network callbacks and the cached-file branch then call
 * downloadNext again, so the deque drains one item at a time. Results go to one listener and, when
 * one is passed in, to a GiftPlayQueue: it gets the gift after a successful rename, or is told the
 * gift ended on failure.
 */
package app.live.animation;

import android.os.Handler;
import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.GiftBean;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomGift;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import analytics.LiveEventTracker;
import gift.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GiftDownloader {
    private final String tag = getClass().getSimpleName();
    /**
     * Raw deque of EffectInfo items, where name holds the url and enabled holds the isAnimation
     * flag; readers must cast what they poll.
     */
    LinkedBlockingDeque queue = new LinkedBlockingDeque();
    private DownloadListener listener;
    /**
     * Maps a url to an Integer count of failed attempts seen so far; cleared on every
     * schedulePreload.
     */
    private ConcurrentHashMap retryCounts = new ConcurrentHashMap();
    private final OkHttpClient httpClient;

    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialized, which happens on
     * the first getInstance call.
     */
    private static abstract class SingletonHolder {
        private static final GiftDownloader INSTANCE = new GiftDownloader();

        static GiftDownloader get() {
            return INSTANCE;
        }
    }

    public static GiftDownloader getInstance() {
        return SingletonHolder.get();
    }

    private GiftDownloader() {
        httpClient = ApiManager.getOkHttpClient();
    }

    /**
     * Appends to the tail, so preload and retry items wait behind anything enqueueFirst puts at
     * the head; null or empty urls are dropped.
     */
    private void enqueue(String url, boolean isAnimation) {
        if (url != null && !TextUtils.isEmpty(url)) {
            EffectInfo item = new EffectInfo();
            item.setName(url);
            item.setEnabled(isAnimation);
            queue.add(item);
        }

    }

    /**
     * Returns null when the application object is unavailable. mkdirs returns false for an
     * existing folder, and createNewFile then returns false without creating anything.
     */
    private String createSaveDir() throws IOException {
        //创建下载目录
        if (MusicApplication.getApplication2() != null) {
            String absolutePath = CacheFileManager.getExternalFilesDirPath();
            File dirFile = new File(absolutePath, "liveGift");
            if (!dirFile.mkdirs()) {//创建文件夹
                dirFile.createNewFile();
            }

            return dirFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * Queues every known gift as an animation, then starts a single chain with no play queue or
     * gift attached.
     */
    private void preloadGifts() {
        List<GiftBean> list = GiftManager.getInstance().getAllGifts();
        if (list != null && list.size() > 0) {
            for (GiftBean giftBean : list) {
                enqueue(giftBean.getAndroidEffectUrl(), true);
            }
            downloadNext(null, null);
        }
    }

    // Puts a failed url back into the queue; after three retries it is no longer queued
    private void downloadWithRetry(String url, boolean isAnimation) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Trace for one url: failure 1 queues it and stores 1; failures 2 and 3 queue it and
            // store 2 and 3; failure 4 sees 3 and stops queuing. That gives at most four attempts
            // per url until the map is cleared.
            if (retryCounts.containsKey(url)) {
                Integer retryCount = (Integer) retryCounts.get(url);
                retryCount = retryCount != null ? retryCount : 0;
                if (retryCount < 3) {
                    enqueue(url, isAnimation);
                }
                retryCount++;
                retryCounts.put(url, retryCount);
            } else {
                enqueue(url, isAnimation);
                retryCounts.put(url, 1);
            }
        } catch (Exception unused) {
        }

    }

    /**
     * Head insertion makes this url the next one downloadNext polls, ahead of any preload backlog.
     */
    public void enqueueFirst(String url, boolean isAnimation) {
        if (url != null && !TextUtils.isEmpty(url)) {
            EffectInfo item = new EffectInfo();
            item.setName(url);
            item.setEnabled(isAnimation);
            queue.addFirst(item);
        }
    }

    /**
     * Inside this method, queue is the GiftPlayQueue parameter and not the deque field. An empty
     * url reports failure but does not call downloadNext, so that path does not continue the
     * chain.
     */
    public void download(final String url, boolean isAnimation, GiftPlayQueue queue, LiveChatroomGift _chatroomGift) {

        final long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            //通过这个方法通知外部下载失败了
            if (listener != null) {
                listener.onDownloadStart();
            }
            if (queue != null) {
                queue.onGiftEnded(_chatroomGift);
            }

            // startTime was taken just above, so this duration is near zero. The tag carries no
            // url here, unlike the network failure tags.
            long duration = System.currentTimeMillis() - startTime;
            LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_", duration, 1);
        } else {
            String findLocalItem = findCachedFile(url);
            if (TextUtils.isEmpty(findLocalItem)) {

                // Only the request uses the full url; the file name, retry key and tracking tags
                // use the url as passed in.
                final String _url = ItemCache.getInstance().getFullUrl(url);
                Request request = new Request.Builder()
                        .url(_url)
                        .build();

                FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener!= null){
                            listener.onDownloadStart();
                        }
                        if (queue != null) {
                            queue.onGiftEnded(_chatroomGift);
                        }

                        long duration = System.currentTimeMillis() - startTime;
                        // The last argument marks where the failure happened: 2 network, 3 null
                        // body, 4 exception while writing, 5 and 6 errors closing the input and
                        // output streams.
                        LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_" + url, duration, 2);

                        // The retried url goes to the tail, so downloadNext below may pick another
                        // queued item first.
                        downloadWithRetry(url, isAnimation);
                        // Preload items and playback requests both continue with no gift context;
                        // the failed gift has already been ended.
                        downloadNext(null, null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        byte[] buf = new byte[2048];
                        int len = 0;
                        String savePath = createSaveDir();
                        InputStream is = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            ResponseBody responseBody = response.body();
                            long total;
                            File file;
                            if (responseBody != null) {
                                is = responseBody.byteStream();
                                total = responseBody.contentLength();
                                // Bytes go to a name ending in "_cache" and are renamed to the
                                // final name only after the whole body is read. findCachedFile
                                // matches exact names, so it never returns a half-written file.
                                file = new File(savePath, getFileName(url) + "_cache");
                                fileOutputStream = new FileOutputStream(file);
                                long sum = 0;
                                while ((len = is.read(buf)) != -1) {
                                    fileOutputStream.write(buf, 0, len);
                                    sum += len;
                                    // Percent of contentLength read so far, for example 1024 of
                                    // 4096 bytes gives 25.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    if (listener != null) {
                                        listener.onDownloading(progress);
                                    }
                                }
                                File writeFile = new File(savePath, getFileName(url));
                                // The listener gets the final path whether or not the rename
                                // worked; only submitGift depends on reNameSuccess.
                                boolean reNameSuccess = file.renameTo(writeFile);
                                String filePath = writeFile.getAbsolutePath();
                                fileOutputStream.flush();
                                if (listener != null) {
                                    listener.onDownloadSuccess(filePath);
                                }
                                if (queue != null && reNameSuccess) {
                                    queue.submitGift(_chatroomGift);
                                }
                            } else {
                                if (listener!= null){
                                    listener.onDownloadStart();
                                }
                                if (queue != null) {
                                    queue.onGiftEnded(_chatroomGift);
                                }

                                long duration = System.currentTimeMillis() - startTime;
                                LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_" + url, duration, 3);
                            }
                        } catch (Exception e) {
                            if (listener!= null){
                                listener.onDownloadStart();
                            }
                            if (queue != null) {
                                queue.onGiftEnded(_chatroomGift);
                            }

                            long duration = System.currentTimeMillis() - startTime;
                            LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_" + url, duration, 4);
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } catch (IOException closeError) {
                                long duration = System.currentTimeMillis() - startTime;
                                LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_" + url, duration, 5);
                            }

                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } catch (IOException closeError) {
                                long duration = System.currentTimeMillis() - startTime;
                                LiveEventTracker.getInstance().trackRequestDuration("live_gift_download_fail_" + url, duration, 6);
                            }
                        }
                        // Runs after success and after every failure caught in this callback, so
                        // the chain moves on even when this item failed.
                        downloadNext(null, null);
                    }
                });

            } else {
                // File already on disk: report success right away and move to the next queued item
                // without a request.
                if (listener != null) {
                    listener.onDownloadSuccess(findLocalItem);
                }
                downloadNext(null, null);
            }
        }

    }

    /**
     * Returns the cached path right away. Otherwise it puts the url at the head as a non-animation
     * item and starts downloadNext with the play queue and gift, so the callback can submit or end
     * that gift. null means the caller must wait for that callback.
     */
    public String getOrDownload(final String url, GiftPlayQueue queue, LiveChatroomGift _chatroomGift) {
        String findLocalItem = findCachedFile(url);
        if (TextUtils.isEmpty(findLocalItem)) {
            enqueueFirst(url, false);
            downloadNext(queue, _chatroomGift);
            return null;
        } else {
            return findLocalItem;
        }
    }

    /**
     * Takes the text after the last slash, for example "a/b/c.svga" gives "c.svga". A url with no
     * slash comes back whole, since lastIndexOf returns -1 and the substring starts at 0.
     */
    public String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns "" rather than null for an empty url, a missing application, an unreadable folder or
     * no match; callers check with TextUtils.isEmpty.
     */
    public String findCachedFile(String url) {
        if (!TextUtils.isEmpty(url) && MusicApplication.getApplication2() != null) {
            String absolutePath = CacheFileManager.getExternalFilesDirPath();
            File file = new File(absolutePath, "liveGift");
            File[] files = file.listFiles();
            if (files == null) {
                return "";
            }

            String filenameExcludesExt = getFileName(url);
            for (File giftFile : files) {
                String temp = giftFile.getAbsolutePath();
                String fileName = getFileName(temp);
                // Compares whole last segments, extension included, so a "_cache" file never
                // matches its url.
                if (filenameExcludesExt.equals(fileName)) {
                    return temp;
                }
            }
        }
        return "";
    }

    /**
     * Each room entry resets retry counts. The delay is in seconds, for example 5 posts
     * preloadGifts after 5000 ms; -1 and 0 turn preload off.
     */
    public void schedulePreload(LiveEnterRoomAsyncBean result) {
        if (ObjectUtils.isEmpty(result)) return;
        retryCounts.clear();
        long downLoadGiftEffectTime = result.getDownLoadGiftEffectTime();
        if (downLoadGiftEffectTime != -1 && downLoadGiftEffectTime != 0) {
            Handler handler = MusicApplication.getHandler();
            if (handler != null) {
                handler.postDelayed(() -> preloadGifts(), 1000L * downLoadGiftEffectTime);
            }
        }
    }

    /**
     * Takes one item per call; the queue keeps draining only because each network callback calls
     * this again. A url already on disk reports success and then calls it to continue the chain.
     */
    public void downloadNext(GiftPlayQueue queue, LiveChatroomGift _chatroomGift) {
        // this.queue is needed because the parameter named queue hides the deque field. poll can
        // still return null if another thread empties the deque between the isEmpty check and the
        // poll.
        if (!this.queue.isEmpty()) {
            EffectInfo item = (EffectInfo) this.queue.poll();
            if (item == null) {
                return;
            }

            download(item.getName(),item.isEnabled(), queue, _chatroomGift);
        }

    }
}
