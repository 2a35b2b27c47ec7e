/*
 * Resolves an entry-room effect model to a local file in the "liveEnter" folder of the external
 * files directory, downloading it only when no cached file has the same name. applyEffect picks a
 * URL by effect type and looks for a cached copy, handing the path to the model's listener or
 * falling back to downloadEffect. downloadEffect repeats the URL choice and enqueues an
 * asynchronous OkHttp request. The response is streamed into a temporary "_cache" file, which is
 * renamed to the final name, and the result is reported to the model's listener and to the
 * downloadListener field when it is set. Failures are timed from the start of downloadEffect and
 * sent to LiveEventTracker with codes 1 to 6.
 */
package app.live.animation;

import android.text.TextUtils;

import analytics.LiveEventTracker;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.EntryRoomEffectModel;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import gift.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EntryEffectDownloader {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Taken once from ApiManager in the constructor and shared by every download this singleton
     * starts.
     */
    private final OkHttpClient okHttpClient;
    private DownloadListener downloadListener;

    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time Holder is
     * touched, and class initialization is thread-safe, so getInstance needs no locking.
     */
    private abstract static class Holder {
        private static final EntryEffectDownloader instance = new EntryEffectDownloader();

        static EntryEffectDownloader getInstance() {
            return Holder.instance;
        }
    }

    public static EntryEffectDownloader getInstance() {
        return Holder.getInstance();
    }

    private EntryEffectDownloader() {
        okHttpClient = ApiManager.getOkHttpClient();
    }

    private String lastPathSegment(String urlNameString) {
        return urlNameString.substring(urlNameString.lastIndexOf("/") + 1);
    }

    /**
     * Returns the absolute path of the liveEnter folder, or null when the application object is
     * null.
     */
    private String prepareSaveDir() throws IOException {
        String savePath = null;
        if (MusicApplication.getApplication2() != null) {
            String absolutePath = CacheFileManager.getExternalFilesDirPath();
            File savePathFile = new File(absolutePath, "liveEnter");
            if (!savePathFile.mkdirs()) {
                savePathFile.createNewFile();
            }
            savePath = savePathFile.getAbsolutePath();
        }
        return savePath;
    }

    public void downloadEffect(EntryRoomEffectModel entryRoomEffectBeans) {
        // Captured once so that every failure report measures the milliseconds elapsed since this
        // call.
        final long startTime = System.currentTimeMillis();
        String url = "";
        LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect = entryRoomEffectBeans.getEntryRoomEffect();
        // Effect type 1 uses the first URL. Any other type prefers the V2 URL and falls back to
        // the first when V2 is empty. If entryRoomEffect is null, url stays "" and the empty-URL
        // branch below handles it.
        if (ObjectUtils.isNotNull(entryRoomEffect)) {
            // 0 进场特效   1 座驾
            if (entryRoomEffectBeans.getEffectType() == 1) {
                url = entryRoomEffect.getEntryRoomEffectUrl();
            } else {
                url = entryRoomEffect.getEntryRoomEffectUrlV2();
                if (!ObjectUtils.isNotEmpty(url)) {
                    url = entryRoomEffect.getEntryRoomEffectUrl();
                }
            }
        }

        EntryRoomEffectModel.EffectDownloadedListener effectDownloadedListener = entryRoomEffectBeans.getEffectDownloadedListener();
        // With no URL, no request is made, and the failure is recorded with code 1.
        if (TextUtils.isEmpty(url)) {
            if (downloadListener != null)
                downloadListener.onDownloadStart();
            if (ObjectUtils.isNotNull(effectDownloadedListener))
                effectDownloadedListener.onFailed();
            
            long costTime = System.currentTimeMillis() - startTime;
            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail", costTime, 1);
            return;
        }

        // A file already in liveEnter with the URL's last segment as its name counts as a hit, so
        // the network is skipped entirely.
        String localPath = findLocalFile(url);
        if (TextUtils.isEmpty(localPath)) {
            // The request goes to the address ItemCache derives from url, while the saved file
            // name still comes from url as given.
            String mUrl = ItemCache.getInstance().getFullUrl(url);
            final Request request = new Request.Builder()
                    .url(mUrl)
                    .build();
            String finalUrl = url;
            final String finalUrl1 = url;
            // The Firebase wrapper enqueues the call for performance monitoring. OkHttp runs both
            // callbacks on a background thread, so the listeners are not invoked on the main
            // thread.
            FirebasePerfOkHttpClient.enqueue(okHttpClient.newCall(request), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (downloadListener != null)
                        downloadListener.onDownloadStart();
                    if (ObjectUtils.isNotNull(effectDownloadedListener))
                        effectDownloadedListener.onFailed();

                    long costTime = System.currentTimeMillis() - startTime;
                    LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + finalUrl, costTime, 2);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len;
                    int progress;
                    FileOutputStream fos = null;
                    // 储存下载文件的目录
                    String savePath = prepareSaveDir();
                    try {
                        ResponseBody body = response.body();
                        if (body != null) {
                            is = body.byteStream();
                            long total = body.contentLength();
                            // Writing to "<name>_cache" first means findLocalFile, which compares
                            // whole names, cannot return a partly written file.
                            File file = new File(savePath, lastPathSegment(finalUrl1) + "_cache");
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                // The percentage is computed in float, then truncated. For
                                // example, 512 bytes of 2048 gives 0.25 × 100 = 25.
                                progress = (int) (sum * 1.0f / total * 100);
                                if (downloadListener != null)
                                    downloadListener.onDownloading(progress);
                            }
                            File targetFile = new File(savePath, lastPathSegment(finalUrl1));
                            // Only the downloadListener notice depends on the rename succeeding.
                            // The model's listener receives targetFile's path either way.
                            boolean rename = file.renameTo(targetFile);
                            String fileName = targetFile.getAbsolutePath();
                            fos.flush();
                            if (downloadListener != null && rename) {
                                downloadListener.onDownloadSuccess(fileName);
                            }

                            if (ObjectUtils.isNotNull(effectDownloadedListener) && ObjectUtils.isNotNull(entryRoomEffectBeans)) {
                                entryRoomEffectBeans.setLocalPath(fileName);
                                effectDownloadedListener.onEffectDownloaded(entryRoomEffectBeans);
                            }
                        } else {
                            // A response without a body is recorded with code 3.
                            if (downloadListener != null)
                                downloadListener.onDownloadStart();

                            long costTime = System.currentTimeMillis() - startTime;
                            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + finalUrl1, costTime, 3);
                        }
                    } catch (Exception ignored) {
                        // Any exception during streaming, renaming or the listener calls ends up
                        // here and is recorded with code 4.
                        if (downloadListener != null)
                            downloadListener.onDownloadStart();
                        if (ObjectUtils.isNotNull(effectDownloadedListener))
                            effectDownloadedListener.onFailed();

                        long costTime = System.currentTimeMillis() - startTime;
                        LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + finalUrl1, costTime, 4);
                    } finally {
                        // Each stream is closed in its own try, so a failure closing one still
                        // lets the other close. These failures are recorded as codes 5 and 6.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            long costTime = System.currentTimeMillis() - startTime;
                            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + finalUrl1, costTime, 5);
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            long costTime = System.currentTimeMillis() - startTime;
                            LiveEventTracker.getInstance().trackRequestDuration("live_enter_download_fail" + finalUrl1, costTime, 6);
                        }
                    }

                }
            });
        } else {
            if (downloadListener != null)
                downloadListener.onDownloadSuccess(localPath);
            if (ObjectUtils.isNotNull(effectDownloadedListener) && ObjectUtils.isNotNull(entryRoomEffectBeans)) {
                entryRoomEffectBeans.setLocalPath(localPath);
                effectDownloadedListener.onEffectDownloaded(entryRoomEffectBeans);
            }
        }
    }

    /**
     * Scans the liveEnter folder and returns the first file whose name equals the URL's last
     * segment. It returns "" when the URL is empty, the application is null, or listFiles returns
     * null because the folder is missing or unreadable.
     */
    public String findLocalFile(String url) {
        if (TextUtils.isEmpty(url) || MusicApplication.getApplication2() == null)
            return "";
        String absolutePath = CacheFileManager.getExternalFilesDirPath();
        File targetSourceFile = new File(absolutePath, "liveEnter");
        File[] files = targetSourceFile.listFiles();
        if (files == null)
            return "";
        for (File file : files) {
            String fileAbsolutePath = file.getAbsolutePath();
            if (lastPathSegment(url).equals(lastPathSegment(fileAbsolutePath))) {
                return fileAbsolutePath;
            }
        }
        return "";
    }

    /**
     * Entry point for showing an effect. If the model has no entryRoomEffect, it returns without
     * any listener call.
     */
    public void applyEffect(EntryRoomEffectModel entryRoomEffectBeans) {
        LantaRenBean.LantaRen.EntryRoomEffect entryRoomEffect = entryRoomEffectBeans.getEntryRoomEffect();

        if (ObjectUtils.isNotNull(entryRoomEffect)) {
            String url;
            String localPath = "";
            // 0 进场特效   1 座驾
            if (entryRoomEffectBeans.getEffectType() == 1) {
                url = entryRoomEffect.getEntryRoomEffectUrl();
                localPath = findLocalFile(url);
            } else {
                url = entryRoomEffect.getEntryRoomEffectUrlV2();
                if (ObjectUtils.isNotEmpty(url)) {
                    localPath = findLocalFile(url);
                } else {
                    url = entryRoomEffect.getEntryRoomEffectUrl();
                    localPath = findLocalFile(url);
                }
            }

            // On a cache miss, downloadEffect repeats the URL choice and the local lookup before
            // starting the request.
            if (TextUtils.isEmpty(localPath)) {
                downloadEffect(entryRoomEffectBeans);
            } else {
                // On a hit, the path is stored on the model before the listener fires, so the
                // listener can read it from the model.
                entryRoomEffectBeans.setLocalPath(localPath);

                EntryRoomEffectModel.EffectDownloadedListener effectDownloadedListener = entryRoomEffectBeans.getEffectDownloadedListener();
                if (ObjectUtils.isNotNull(effectDownloadedListener))
                    effectDownloadedListener.onEffectDownloaded(entryRoomEffectBeans);
            }
        }
    }

}
