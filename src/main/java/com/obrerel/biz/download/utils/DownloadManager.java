/*
 * Queues and runs media downloads one at a time on a single background worker. The worker takes
 * the first waiting file from DownloadManager2, marks it status 3, calls processDownload and then
 * blocks on lock until wakeWorker runs. processDownload starts the transfer at once when a URL is
 * stored, or first fetches an address through preDownloadItem. DownloadCallback then finalises,
 * records and announces the file. retryCounts is shared by the worker, the callbacks and
 * main-thread handlers, and gives each download ID one retry (status 1) before status 5.
 */
package com.obrerel.biz.download.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.evl.EvlManager;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.function.ErrorHandler;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.UrlUtils;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;
import com.obrerel.model.PreDownloadInfoEpisode;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.AlbumArtCache;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.UserUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.ui.live.util.DisplayUtils;
import com.obrerel.util.RatingManager;
import com.obrerel.util.SocialDownloadHelper;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.media.BpcFileUtils;
import app.function.ThrowingFunction;
import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DownloadManager {
    private final int threadCount = 1;
    /**
     * Set by pauseDownloads; while true, showDownloadFailedNotification posts nothing.
     * onDownloadError clears it once the popup flag is set and no unfinished files remain.
     */
    private volatile boolean suspended;
    /**
     * True only while the worker is in its idle wait because it found no file, so wakeIfWaiting
     * can tell that wait from the wait on a running transfer.
     */
    private volatile boolean waiting;
    /**
     * Set by wakeWorker and cleared before each file is processed, so a wake that comes before the
     * worker waits still releases it.
     */
    private volatile boolean woken;
    /**
     * Download ID to retries already used. A missing entry counts as 0, and a value of 1 or more
     * makes the next failure final. finishDownload and pauseDownloads remove entries.
     */
    private final Map retryCounts = new HashMap();
    /**
     * Monitor for both worker waits and for wakeWorker's notifyAll; the idle poll and the wait run
     * under it together.
     */
    private final Object lock = new Object();
    private final List listeners = new ArrayList();

    /**
     * Scans pending files from last to first and stops at the first whose retry count is under 1.
     * Any such file leads to broadcastFail for this file only; otherwise broadcastAllFailed is
     * sent. Example: A has count 1 and B has no entry, so B gives 0 and only this file is
     * reported. A null or empty list broadcasts nothing.
     */
    private void notifyPreDownloadFailure(DownloadFile downloadFile, Throwable th, String url) {
        List pendingFiles = DownloadManager2.getInstance().getPendingFiles();
        boolean allRetried = true;
        if (pendingFiles != null && !pendingFiles.isEmpty()) {
            for (int size = pendingFiles.size() - 1; size >= 0; size--) {
                Integer num = (Integer) this.retryCounts.get(((DownloadFile) pendingFiles.get(size)).getDownloadID());
                if ((num != null ? num : Integer.valueOf(0)).intValue() < 1) {
                    allRetried = false;
                    break;
                }
            }
            String.valueOf(allRetried);
            if (allRetried) {
                DownloadStatusBus.broadcastAllFailed();
            } else {
                DownloadStatusBus.broadcastFail(downloadFile);
            }
        }
    }

    /**
     * Returns true only when the file has a downloading path and getStoragePath yields null for
     * it. It then clears that path on the episode or music object. processDownload uses true to
     * reset the downloaded size to 0.
     */
    private boolean clearMissingDownloadPath(DownloadFile downloadFile) {
        String downloadingFilePath = downloadFile.getDownloadingFilePath();
        if (downloadingFilePath == null) {
            return false;
        }
        if (!(app.download.DownloadManager.getStoragePath(downloadingFilePath) == null)) {
            return false;
        }
        if ("EPISODE".equals(downloadFile.getItemType())) {
            downloadFile.getEpisode().clearDownloadingFilePath();
        } else if ("MUSIC".equals(downloadFile.getItemType())) {
            downloadFile.getMusicFile().clearDownloadingFilePath();
        }
        return true;
    }

    /**
     * The first call loads InstanceHolder, which builds the manager and so starts the worker
     * thread.
     */
    public static DownloadManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Field initialisers run before the constructor body, so the worker exists when it is handed
     * to the executor.
     */
    DownloadWorker worker = new DownloadWorker();

    /**
     * Submits the worker to a new single-thread executor. Its run loop never returns, so that
     * thread serves this manager for the life of the process.
     */
    private DownloadManager() {
        Executors.newSingleThreadExecutor().execute(this.worker);
    }

    /**
     * Has no effect while waiting is false, for example while the worker is blocked on a running
     * transfer. When it is true, the worker re-polls getFirstWaitingFile.
     */
    public void wakeIfWaiting() {
        if (this.waiting) {
            wakeWorker();
        }
    }

    /**
     * Clears waiting, sets woken and notifies under lock, releasing either worker wait. Every path
     * that ends a transfer (finish, error, pause, remove) must reach this, or the worker stays
     * blocked.
     */
    private void wakeWorker() {
        synchronized (this.lock) {
            this.waiting = false;
            this.woken = true;
            this.lock.notifyAll();
        }
    }

    /**
     * Decides between a retry and a stop. Non-result errors, and result codes 2 and -1, go to
     * retryPreDownload, which wakes the worker itself. Any other code stops this file with status
     * 2, may remove or cancel other pending files, raises a notice and always ends in wakeWorker.
     */
    private void onDownloadError(DownloadFile downloadFile, Throwable th) {
        if (!(th instanceof ResultException)) {
            retryPreDownload(downloadFile, th);
            return;
        }
        ResultException resultException = (ResultException) th;
        if (resultException.getCode() == 2 || resultException.getCode() == -1) {
            retryPreDownload(downloadFile, th);
            return;
        }
        // Every code that reaches here first stops the failing file with status 2 and announces a
        // pause.
        DownloadManager2.getInstance().updateStatus(downloadFile, 2);
        DownloadStatusBus.broadcastPause(downloadFile);
        int code = resultException.getCode();
        // Codes 2005 and 2000 fall through to the final else branch, which cancels every pending
        // download.
        if (code != 2005 && code != 2000) {
            if (code != 2007 && code != 2012) {
                // For code 2011, other pending files that can be downloaded free are removed.
                if (code == 2011) {
                    List<DownloadFile> pendingFiles = DownloadManager2.getInstance().getPendingFiles();
                    for (DownloadFile downloadFile2 : pendingFiles) {
                        // The failing file is skipped here because it was already set to status 2
                        // above.
                        if (!downloadFile2.getDownloadID().equals(downloadFile.getDownloadID())) {
                            int status = DownloadManager2.getInstance().getStatus(downloadFile2.getDownloadID());
                            // Only files with status 3 or 1 are removed; files in any other status
                            // are left alone.
                            if ((status == 3 || status == 1) && downloadFile2.isAbleFreeDownload()) {
                                removeDownload(downloadFile2);
                            }
                        }
                    }
                    LiveEventBus.get("lib_head_list_reset").post("lib_head_list_reset");
                }
            } else {
                List<DownloadFile> pendingFiles2 = DownloadManager2.getInstance().getPendingFiles();
                for (DownloadFile downloadFile3 : pendingFiles2) {
                    if (!downloadFile3.getDownloadID().equals(downloadFile.getDownloadID())) {
                        int status2 = DownloadManager2.getInstance().getStatus(downloadFile3.getDownloadID());
                        if ((status2 == 3 || status2 == 1) && downloadFile3.isAbleSubsribe() && !downloadFile3.isAbleFreeDownload()) {
                            removeDownload(downloadFile3);
                        }
                    }
                }
                LiveEventBus.get("lib_head_list_reset").post("lib_head_list_reset");
            }
        } else {
            cancelAllDownloads();
        }
        Item item2 = downloadFile != null ? downloadFile.getItem() : null;
        // Codes 2014 and 2015 notify only while the popup flag is unset and then set it, so a run
        // of these failures shows one notice. Every other code notifies each time, subject to the
        // checks in showDownloadFailedNotification.
        if (code != 2014 && code != 2015) {
            showDownloadFailedNotification(item2, resultException);
        } else if (!ErrorHandler.isPopupShown()) {
            showDownloadFailedNotification(item2, resultException);
            ErrorHandler.setPopupShown(true);
        }
        // Once the popup flag is set and nothing is left unfinished, suspended and the flag are
        // both cleared so the next batch can notify again. This can happen in the same call that
        // set the flag.
        if (ErrorHandler.isPopupShown() && !DownloadManager2.getInstance().hasUnfinishedFiles()) {
            this.suspended = false;
            ErrorHandler.setPopupShown(false);
        }
        wakeWorker();
    }

    /**
     * Gives each ID one retry. With a count of 0 or no entry, the file gets status 1 and the count
     * becomes 1. With 1 or more, it gets status 5 and the failure is reported. Example: first
     * failure gives status 1 and count 1; the second gives status 5. Both branches wake the
     * worker.
     */
    private void retryPreDownload(DownloadFile downloadFile, Throwable th) {
        Integer num = (Integer) this.retryCounts.get(downloadFile.getDownloadID());
        int intValue = num != null ? num.intValue() : 0;
        if (intValue < 1) {
            DownloadManager2.getInstance().updateStatus(downloadFile, 1);
            this.retryCounts.put(downloadFile.getDownloadID(), Integer.valueOf(intValue + 1));
        } else {
            DownloadManager2.getInstance().updateStatus(downloadFile, 5);
            notifyPreDownloadFailure(downloadFile, th, "onPreDownloadItemError");
        }
        wakeWorker();
    }

    /**
     * The event is dropped with no notice when downloads were suspended or the app is in the
     * background. The item may be null.
     */
    private void showDownloadFailedNotification(Item item, ResultException resultException) {
        if (!this.suspended && MusicApplication.getInstance().isInForeground()) {
            LiveEventBus.get("notification_download_failed").post(new DownloadFailedEvent(item, resultException));
        }
    }

    /**
     * Requests three cover sizes for the item; the first is 464 on wide screens and 200 otherwise.
     * Only covers that AlbumArtCache returns as a String are loaded, and the loaded bitmaps are
     * not kept.
     */
    private void preloadItemCovers(DownloadFile downloadFile) {
        Item item = downloadFile.getItem();
        List asList = Arrays.asList(new String[]{DisplayUtils.isWideScreen() ? "_464_464." : "_200_200.", "_150_150.", "_320_320."});
        new StringBuilder().append("preloadItemCover start, itemName = ").append(downloadFile.getName());
        Iterator it = asList.iterator();
        while (it.hasNext()) {
            Object cover = AlbumArtCache.getCover(item, (String) it.next());
            if (cover instanceof String) {
                ImageLoader.loadBitmapSquare(MusicApplication.getInstance(), cover, 0, new CustomTarget() {
                    // No bitmap is held, so there is nothing to release when the load is cleared.
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    // Routes Glide's untyped callback to the Bitmap overload below.
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        onResourceReady((Bitmap) resource, transition);
                    }

                    public void onResourceReady(Bitmap bitmap, Transition transition) {
                        new StringBuilder().append("preloadItemCover complete, ").append(cover);
                    }
                });
            }
        }
    }

    /**
     * Picks the temp path by item type. Other types, or a null path, return without starting a
     * transfer. Otherwise it resumes into that path with the expected size and a callback bound to
     * this file, then preloads covers.
     */
    private void startMediaDownload(DownloadFile downloadFile) {
        String downloadingPath;
        if ("EPISODE".equals(downloadFile.getItemType())) {
            downloadingPath = downloadFile.getEpisode().getDownloadingFilePath();
        } else if ("MUSIC".equals(downloadFile.getItemType())) {
            downloadingPath = downloadFile.getMusicFile().getDownloadingFilePath();
        } else {
            downloadingPath = null;
        }
        if (downloadingPath == null) {
            return;
        }
        app.download.DownloadManager.resumeDownload(downloadFile.getDownloadUrl(), downloadingPath, downloadFile.getSourceSize(), new DownloadCallback(downloadFile));
        preloadItemCovers(downloadFile);
    }

    /**
     * cancelAll is called with the first pending file's URL only when the list is non-empty. Its
     * exceptions are swallowed so every pending file still gets status 2 and a pause broadcast
     * before the wake and the list reset.
     */
    public void cancelAllDownloads() {
        List pendingFiles = DownloadManager2.getInstance().getPendingFiles();
        try {
            if (pendingFiles.size() > 0) {
                app.download.DownloadManager.cancelAll(((DownloadFile) pendingFiles.get(0)).getDownloadUrl());
            }
        } catch (Exception unused) {
        }
        Iterator it = pendingFiles.iterator();
        while (it.hasNext()) {
            DownloadFile downloadFile = (DownloadFile) it.next();
            DownloadManager2.getInstance().updateStatus(downloadFile, 2);
            DownloadStatusBus.broadcastPause(downloadFile);
        }
        wakeWorker();
        LiveEventBus.get("lib_head_list_reset").post("lib_head_list_reset");
    }

    /**
     * Always asks removeDownloadTask to wake the worker.
     */
    public void removeDownload(DownloadFile downloadFile) {
        removeDownloadTask(downloadFile, true);
    }

    /**
     * Nothing happens, including no wake, when no stored file matches the key. The transfer is
     * cancelled only if isPaused is true for the ID. Pass shouldWake = false to skip waking the worker.
     */
    public void removeDownloadTask(DownloadFile downloadFile, boolean shouldWake) {
        String downloadID = downloadFile.getDownloadID();

        // The stored file is found by a key built from the argument. The status update below uses
        // the argument, while the broadcast uses the stored file.
        FileDownloadKeyBean downloadKey = FileDownloadKeyBean.fromDownloadFile(downloadFile);
        DownloadFile downloadDownloadFile = DownloadManager2.getInstance().getDownloadFileByKey(downloadKey);
        if (downloadDownloadFile != null) {
            if (DownloadManager2.getInstance().isPaused(downloadID)) {
                try {
                    app.download.DownloadManager.cancel(downloadDownloadFile.getDownloadUrl());
                } catch (Exception unused) {
                }
            }
            DownloadManager2.getInstance().updateStatus(downloadFile, 2);
            DownloadStatusBus.broadcastPause(downloadDownloadFile);
            if (shouldWake) {
                wakeWorker();
            }
        }
    }

    /**
     * Returns with no flag change and no wake when nothing is pending. Otherwise it stores suspend
     * into suspended, which mutes failure notices. Each pending file that isPaused reports false
     * gets status 1 and a cleared retry count, so it gets a fresh retry. It then wakes the worker
     * and resets the list.
     */
    public void pauseDownloads(boolean suspend) {
        List<DownloadFile> pendingList = DownloadManager2.getInstance().getPendingFiles();

        if (pendingList.size() == 0) {
            return;
        }
        this.suspended = suspend;
        Iterator it = pendingList.iterator();
        while (it.hasNext()) {
            DownloadFile downloadDownloadFile = (DownloadFile) it.next();
            if (!DownloadManager2.getInstance().isPaused(downloadDownloadFile.getDownloadID())) {
                DownloadManager2.getInstance().updateStatus(downloadDownloadFile, 1);
                this.retryCounts.remove(downloadDownloadFile.getDownloadID());
            }
        }
        wakeWorker();
        LiveEventBus.get("lib_head_list_reset").post("lib_head_list_reset");
    }

    /**
     * Loops forever with two waits. The idle wait runs when there is no network or no waiting
     * file, and ends on any notify, after which it re-polls. The transfer wait runs after
     * processDownload and is skipped if woken was already set.
     */
    public class DownloadWorker implements Runnable
    {
        @Override
        public void run() {
            while (true) {
                // Checked outside the lock. When offline, no file is fetched and the worker goes
                // straight to the idle wait.
                boolean isNetworkAvailable = DeviceUtil.isNetworkAvailable();
                DownloadFile nextFlie = null;
                synchronized (DownloadManager.this.lock) {
                    if (isNetworkAvailable) {
                        // Polling and waiting happen under the same lock wakeWorker needs, so a
                        // wake can't slip in between them and be lost.
                        nextFlie = DownloadManager2.getInstance().getFirstWaitingFile();
                    }
                    if (nextFlie == null) {
                        try {
                            DownloadManager.this.waiting = true;
                            // After this wait nextFlie is still null, so this pass skips the
                            // transfer block and the loop polls again.
                            DownloadManager.this.lock.wait();
                        } catch (InterruptedException unused) {
                        }
                    }
                }
                if (nextFlie != null) {
                    try {
                        // Cleared before processDownload, so a wake raised during it still counts.
                        // An example is processDownload calling retryPreDownload when the temp
                        // path is missing.
                        DownloadManager.this.woken = false;
                        // Status 3 is one of the two statuses, with 1, that the 2011, 2007 and
                        // 2012 handling in onDownloadError removes.
                        DownloadManager2.getInstance().updateStatus(nextFlie, 3);
                        DownloadManager.this.processDownload(nextFlie);
                        // Block until the started download wakes the worker again.
                        synchronized (DownloadManager.this.lock) {
                            try {
                                if (!DownloadManager.this.woken) {
                                    DownloadManager.this.lock.wait();
                                }

                            } catch (InterruptedException unused2) {
                            }
                        }
                    } catch (Exception unused3) {
                    }
                }
            }
        }
    }

    /**
     * One instance per transfer, created in startMediaDownload. currentTime starts at 0, so the
     * first progress update passes the 1200 ms throttle.
     */
    class DownloadCallback implements app.download.DownloadCallback {
        long currentTime;
        DownloadFile downloadFile;

        public DownloadCallback(DownloadFile downloadFile) {
            this.downloadFile = downloadFile;
        }

        /**
         * Does nothing when the temp file is absent; if the rename fails, it throws. After a
         * rename, the final file's length becomes the downloaded size. DRM music with a non-empty
         * bp suffix is encrypted with the music file's JSON; other DRM files use ".bp" and the
         * item ID.
         */
        @Override
        public void prepare() throws IOException {
            File tmpFile = new File(this.downloadFile.getDownloadingFilePath());
            File downloadedFile = new File(this.downloadFile.getDownloadedFilePath());
            if (tmpFile.exists()) {
                if (tmpFile.renameTo(downloadedFile)) {
                    this.downloadFile.setDownloadedSize(downloadedFile.length());
                    // Non-DRM files stop here and stay unencrypted.
                    if (!this.downloadFile.isDrm()) {
                        return;
                    }
                    if (!"MUSIC".equals(this.downloadFile.getItemType()) || TextUtils.isEmpty(this.downloadFile.getMusicFile().getBpSuffix())) {
                        BpcFileUtils.encryptFile(downloadedFile, this.downloadFile.getItemID(), ".bp");
                        return;
                    }
                    String bpSuffix = this.downloadFile.getMusicFile().getBpSuffix();
                    MusicFile musicFile = this.downloadFile.getMusicFile();
                    // Device ID and quality are set before serialising, so they appear in the JSON
                    // embedded by encryptFileWithInfo.
                    musicFile.setSharedDeviceid(UserUtils.getInstance().getDeviceId2());
                    musicFile.setSharedQuality(this.downloadFile.getQuality());
                    BpcFileUtils.encryptFileWithInfo(downloadedFile, new Gson().toJson(musicFile), bpSuffix);
                    return;
                }
                throw new IOException("downloadedTmpFile.renameTo(to)");
            }
        }

        /**
         * Nothing is done when the transfer starts; processDownload already broadcasts the start.
         */
        @Override
        public void onStart() {
        }

        /**
         * Nothing is scheduled, and so no wake happens, when the item type gives no temp path.
         * Otherwise a retry is scheduled for 3000 ms later on a Handler bound to the calling
         * thread's Looper.
         */
        @Override
        public void onError(Throwable th) {
            if (th != null) {
                th.getMessage();
            }
            String downloadingPath = null;
            if ("EPISODE".equals(this.downloadFile.getItemType())) {
                downloadingPath = this.downloadFile.getEpisode().getDownloadingFilePath();
            } else if ("MUSIC".equals(this.downloadFile.getItemType())) {
                downloadingPath = this.downloadFile.getMusicFile().getDownloadingFilePath();
            }
            if (downloadingPath != null) {
                // The prefix of the temp path before a fixed folder name, used as the storage root
                // that checkStorage tests against the expected size.
                final String storageRoot = downloadingPath.substring(0, downloadingPath.indexOf("Boom Player"));
                Runnable retryTask = new Runnable() {

                    @Override
                    public void run() {
                        // Status is read when the task runs, not at error time, so a pause,
                        // removal or cancel within the 3 s sets status 2 and skips the retry.
                        if (DownloadManager2.getInstance().getStatus(DownloadCallback.this.downloadFile.getDownloadID()) != 2) {
                            Integer num = (Integer) DownloadManager.this.retryCounts.get(DownloadCallback.this.downloadFile.getDownloadID());
                            int intValue = num != null ? num.intValue() : 0;
                            // Failed storage check removes the file, which also wakes the worker.
                            // Otherwise one retry (status 1 and a start broadcast) is given before
                            // status 5 and a failure report.
                            if (!app.download.DownloadManager.checkStorage(storageRoot, true, DownloadCallback.this.downloadFile.getSourceSize())) {
                                DownloadManager.this.removeDownload(DownloadCallback.this.downloadFile);
                            } else if (intValue >= 1) {
                                DownloadManager2.getInstance().updateStatus(DownloadCallback.this.downloadFile, 5);
                                DownloadManager.this.notifyPreDownloadFailure(DownloadCallback.this.downloadFile, th, DownloadCallback.this.downloadFile.getDownloadUrl());
                            } else {
                                DownloadManager2.getInstance().updateStatus(DownloadCallback.this.downloadFile, 1);
                                DownloadManager.this.retryCounts.put(DownloadCallback.this.downloadFile.getDownloadID(), Integer.valueOf(intValue + 1));
                                DownloadStatusBus.broadcastStart(DownloadCallback.this.downloadFile);
                            }
                            DownloadManager.this.wakeWorker();
                        }
                    }
                };
                new Handler().postDelayed(retryTask, 3000);
            }
        }

        /**
         * Progress that goes backwards or arrives after status 4 is ignored.
         */
        @Override
        public void onProgress(long receivedBytes, long totalBytes) {
            // sizeWasUnknown is taken before setSourceSize runs, so the file is persisted only on
            // the first accepted update that reveals the size. Example: source size 0 and total
            // 5000000 persists once; later calls see a size above 0.
            boolean sizeWasUnknown = this.downloadFile.getSourceSize() <= 0 && totalBytes > 0;
            if (this.downloadFile.getDownloadedSize() <= receivedBytes && DownloadManager2.getInstance().getStatus(this.downloadFile.getDownloadID()) != 4) {
                this.downloadFile.setSourceSize(totalBytes);
                this.downloadFile.setDownloadedSize(receivedBytes);
                if (sizeWasUnknown) {
                    DownloadManager2.getInstance().persistFile(this.downloadFile);
                }
                // Listener notification is throttled to at most once per 1200 ms.
                if (System.currentTimeMillis() - this.currentTime > 1200) {
                    Iterator it = DownloadManager.this.listeners.iterator();
                    if (it.hasNext()) {
                        it.next();
                        throw null;
                    }
                    this.currentTime = System.currentTimeMillis();
                }
            }
        }

        /**
         * Completion counts only when the final file exists and is at least the source size;
         * otherwise the file takes the retry path. The final path differs from the temp path used during
         * transfer.
         */
        @Override
        public void onCompleted() {
            // Only music downloads are reported to ExternalEventTracker, with true when the file
            // is not a subscribe download. A null path, as for other item types, does nothing.
            String filePath = null;
            if ("EPISODE".equals(this.downloadFile.getItemType())) {
                filePath = this.downloadFile.getEpisode().getFilePath();
            } else if ("MUSIC".equals(this.downloadFile.getItemType())) {
                filePath = this.downloadFile.getMusicFile().getFilePath();
                ExternalEventTracker.reportNdownload(!this.downloadFile.isSubscribeDownload());
            }
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists() && file.length() >= this.downloadFile.getSourceSize()) {
                    // A failure to build or enqueue the completion message is swallowed, so the
                    // status still becomes 4.
                    try {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("downloadID", this.downloadFile.getDownloadID());
                        jSONObject.put("quality", this.downloadFile.getQuality());
                        jSONObject.put("itemID", this.downloadFile.getItemID());
                        jSONObject.put("itemType", this.downloadFile.getItemType());
                        MsgDispatcher.getInstance().enqueue(null, "MSG_FIN_DOWNLOAD", jSONObject.toString());
                    } catch (Exception unused) {
                    }
                    // After status 4, onProgress ignores any late progress for this file.
                    DownloadManager2.getInstance().updateStatus(this.downloadFile, 4);
                    final String itemType = this.downloadFile.getItemType();
                    switch (itemType) {
                        case "MUSIC":
                            this.downloadFile.getMusicFile().clearDownloadingFilePath();
                            break;
                        case "EPISODE":
                            this.downloadFile.getEpisode().clearDownloadingFilePath();
                            break;
                        default:
                            LogUtil.e(" other types");
                            break;
                    }
                    // The library insert runs on the io scheduler. finishDownload runs on the main
                    // thread only after the emitter completes.
                    Completable.create(completableEmitter -> saveToLibrary(itemType, completableEmitter))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> finishDownload(file));
                } else {
                    // A missing or short final file uses up the retry like any other failure.
                    DownloadManager.this.retryPreDownload(this.downloadFile, new IOException("downloaded file incomplete"));
                }
            }
        }


        /**
         * The emitter completes for every item type, including unknown ones, so finishDownload
         * always follows.
         */
        private void saveToLibrary(String itemType, CompletableEmitter completableEmitter) {
            switch (itemType) {
                case "MUSIC":
                    LocalMediaCacheManager.getInstance().addMusic(this.downloadFile.getMusicFile());
                    break;
                case "EPISODE":
                    LocalMediaCacheManager.getInstance().addEpisode(this.downloadFile.getEpisode());
                    break;
                default:
                    LogUtil.e(" other types");
                    break;
            }
            completableEmitter.onComplete();
        }

        /**
         * Clears the retry count so a later download with this ID starts fresh. It wakes the
         * worker for the next file, then asks the media scanner to index the new file.
         */
        private void finishDownload(File file) {
            DownloadManager.this.retryCounts.remove(this.downloadFile.getDownloadID());
            DownloadManager.this.wakeWorker();
            DownloadStatusBus.broadcastFinished(this.downloadFile);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(file));
            MusicApplication.getInstance().sendBroadcast(intent);
        }
    }

    /**
     * Returns at once when DownloadManager2 no longer holds the ID. For episodes and music, it
     * builds tracking data and encrypts it into trackPoint; other types send an empty trackPoint.
     * It then requests a download address and starts the transfer from it.
     */
    private void preDownloadItem(DownloadFile downloadFile) {
        if (!DownloadManager2.getInstance().containsDownload(downloadFile.getDownloadID())) {
            return;
        }
        boolean isEpisode = "EPISODE".equals(downloadFile.getItemType());
        String extJson="";
        if (isEpisode || "MUSIC".equals(downloadFile.getItemType())) {
            SourceEvtData sourceEvtData = downloadFile.getSourceEvtData();
            EvtData evtData = new EvtData();
            evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
            HashMap hashMap = null;
            // Without source data the extra map stays null and only the source "Other" is
            // recorded; otherwise module2 and location are added only when non-empty.
            if (sourceEvtData == null) {
                evtData.setDownloadSource("Other");
            } else {
                evtData.setKeyword(sourceEvtData.getKeyword());
                evtData.setDownloadSource(sourceEvtData.getDownloadSource());
                hashMap = new HashMap();
                hashMap.put("tvc", "" + DeviceUtil.getVersionCode());
                hashMap.put("download_page", sourceEvtData.getDownloadPage());
                hashMap.put("download_module1", sourceEvtData.getDownloadModule1());
                if (!TextUtils.isEmpty(sourceEvtData.getDownloadModule2())) {
                    hashMap.put("download_module2", sourceEvtData.getDownloadModule2());
                }
                if (!TextUtils.isEmpty(sourceEvtData.getDownloadLocation())) {
                    hashMap.put("download_location", sourceEvtData.getDownloadLocation());
                }
                hashMap.put("download_container", sourceEvtData.getDownloadContainer());
                EvlManager.getInstance().fillExtraFields(hashMap);
            }
            evtData.setExtJson(JsonUtils.toJson(hashMap));
            String downloadingFilePath = downloadFile.getMusicFile().getDownloadingFilePath();
            // "SDCard" only when a temp path exists outside the app directory; a null path counts
            // as "Phone".
            evtData.setSaveSource(downloadingFilePath != null && !downloadingFilePath.startsWith(CacheFileManager.getAppDir()) ? "SDCard" : "Phone");
            extJson = EncryptUtil.encrypt(evtData.toJson());
        }
        SocialDownloadHelper.DownloadRequest downloadRequest = new SocialDownloadHelper.DownloadRequest();
        downloadRequest.downloadId = downloadFile.getDownloadID();
        downloadRequest.itemId = downloadFile.getItemID();
        downloadRequest.itemType = downloadFile.getItemType();
        downloadRequest.isTry = "F";
        downloadRequest.quality = downloadFile.getQuality();
        downloadRequest.trackPoint = extJson;
        // Episodes carry a parent item ID, falling back to the episode's show ID when the col ID
        // is empty; other types send the col ID as colId.
        if (TextUtils.equals(downloadRequest.itemType, "EPISODE")) {
            downloadRequest.parentItemId = downloadFile.getColID();
            if (TextUtils.isEmpty(downloadRequest.parentItemId)) {
                try {
                    downloadRequest.parentItemId = downloadFile.getEpisode().getShowID();
                } catch (Exception e) {
                }
            }
        }else {
            downloadRequest.colId = downloadFile.getColID();
        }
        if (TextUtils.equals(downloadRequest.itemType, "EPISODE") && TextUtils.isEmpty(downloadRequest.parentItemId)) {
            try {
                downloadRequest.parentItemId = downloadFile.getEpisode().getShowID();
            } catch (Exception e) {

            }
        }


        downloadRequest.computeChecksum();
        SocialDownloadHelper.preDownload2(downloadRequest, new ThrowingFunction() {
            // Needs a non-empty address in the response, and resolves a relative one through
            // ItemCache. For an unlogin-free file whose user is now authenticated,
            // adjustUnLoginLimit runs with true before reassigning it to the current user and with
            // false after. The file is persisted and returned; otherwise an exception is thrown
            // and no file is returned.
            public DownloadFile resolveFile(PreDownloadInfoEpisode preDownloadInfoEpisode) {
                if (preDownloadInfoEpisode != null && preDownloadInfoEpisode.getData() != null) {
                    String downloadAddr = preDownloadInfoEpisode.getData().downloadAddr;
                    if (!TextUtils.isEmpty(downloadAddr)) {
                        if (!UrlUtils.isAbsoluteUrl(downloadAddr)) {
                            downloadAddr = ItemCache.getInstance().getApiUrl(downloadAddr);
                        }
                        downloadFile.setDownloadUrl(downloadAddr);
                        if (downloadFile.isUnLoginFreeDownload() && UserSessionManager.getInstance().isAuthenticated()) {
                            DownloadManager2.getInstance().adjustUnLoginLimit(downloadFile, true);
                            downloadFile.reset2CurrentUser(UserSessionManager.getInstance().getUserId());
                            DownloadManager2.getInstance().adjustUnLoginLimit(downloadFile, false);
                        }
                        DownloadManager2.getInstance().persistFile(downloadFile);
                        return downloadFile;
                    }
                }
                throw new NullPointerException("predownload downloadAddr is empty");
            }

            @Override
            public Object apply(Object o) {
                return resolveFile((PreDownloadInfoEpisode) o);
            }
        }, new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onComplete() {
            }

            // Starts the transfer for the file that resolveFile produced.
            public void handleFile(DownloadFile downloadDownloadFile) {
                DownloadManager.this.startMediaDownload(downloadDownloadFile);
            }

            @Override
            public void onNext(Object o) {
                handleFile((DownloadFile) o);
            }

            // Errors are handled for the outer file, and onDownloadError decides between a retry
            // and a stop.
            @Override
            public void onError(Throwable th) {
                DownloadManager.this.onDownloadError(downloadFile, th);
            }

        });
    }

    /**
     * With an empty user ID and no stored URL, everything is cancelled and a not-login broadcast
     * is sent. For episodes and music, the local file is the temp path cut at ".tmp":
     * ".../a.mp3.tmp" gives ".../a.mp3". A missing temp path goes to retryPreDownload with no
     * start broadcast.
     */
    protected void processDownload(DownloadFile downloadFile) {
        if (TextUtils.isEmpty(UserSessionManager.getInstance().getUserCopy().getUid()) && TextUtils.isEmpty(downloadFile.getDownloadUrl())) {
            cancelAllDownloads();
            DownloadStatusBus.broadcastNotLogin(downloadFile);
            return;
        }
        boolean pathCleared = false;
        String downloadingPath = null;
        String itemType = downloadFile.getItemType();
        if ("EPISODE".equals(itemType)) {
            pathCleared = clearMissingDownloadPath(downloadFile);
            downloadingPath = downloadFile.getEpisode().getDownloadingFilePath();
            if (downloadingPath != null) {
                downloadFile.getEpisode().setLocalFile(downloadingPath.substring(0, downloadingPath.indexOf(".tmp")));
            } else {
                retryPreDownload(downloadFile, new IOException("downloading file path missing"));
                return;
            }
        } else if ("MUSIC".equals(itemType)) {
            // The rating trigger fires only for music items.
            RatingManager.triggerRating("DOWNLOAD");
            pathCleared = clearMissingDownloadPath(downloadFile);
            downloadingPath = downloadFile.getMusicFile().getDownloadingFilePath();
            if (downloadingPath != null) {
                downloadFile.getMusicFile().setLocalFile(downloadingPath.substring(0, downloadingPath.indexOf(".tmp")));
            } else {
                retryPreDownload(downloadFile, new IOException("downloading file path missing"));
                return;
            }
        }
        String downloadedFilePath = downloadFile.getDownloadedFilePath();
        File file = new File(downloadedFilePath);
        // An old file at the final path is renamed to a timestamp-suffixed name and deleted, so
        // the rename in prepare has a free target.
        if (file.exists()) {
            File oldFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(oldFile);
            oldFile.delete();
        }
        // A cleared path means earlier progress no longer applies, so the downloaded size restarts
        // at 0.
        if (pathCleared) {
            downloadFile.setDownloadedSize(0);
        }
        // A stored URL starts the transfer directly; otherwise an address is fetched first.
        // broadcastStart follows either route.
        if (!TextUtils.isEmpty(downloadFile.getDownloadUrl())) {
            startMediaDownload(downloadFile);
        } else {
            preDownloadItem(downloadFile);
        }
        DownloadStatusBus.broadcastStart(downloadFile);
    }

    /**
     * The JVM initialises this holder once, on first access, so one manager and one worker thread
     * are created.
     */
    private abstract static class InstanceHolder {
        private static final DownloadManager instance = new DownloadManager();

        static DownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * Persists the record only; status is unchanged and the worker is not woken.
     */
    public void updateDownloadRecord(DownloadFile downloadFile) {
        DownloadManager2.getInstance().persistFile(downloadFile);
    }

}
