/*
 * Queues ringtone downloads, persists the queues in settings and fetches one ringtone at a time on
 * a background HandlerThread. addToDownloadQueue records a ringtone in the history list and in the
 * pending queue, keyed by id to skip duplicates, then posts msgStartNext. The worker takes the
 * queue head, reports it with postDownloadPoint and, if that succeeds, streams the file through
 * startDownload and writeBody. Completion or failure removes the head, saves both lists and posts
 * msgStartNext again, while msgStatus on the main handler posts a LiveEventBus event. lock guards
 * the lists and maps across threads, and cancelDownload sets removedRingtone so that a write in
 * progress stops at its next chunk.
 */
package com.obrerel.biz.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Ringtone;
import com.obrerel.model.net.BaseIntBean;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.util.MediaUtils;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.download.DownloadCallback;
import app.download.ProgressListener;
import app.download.RetrofitClient;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.ResponseBody;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import app.prefs.AppSettings;

import retrofit2.Response;

/**
 * Singleton; msgRelease clears the instance so a later getInstance builds a new one with a new
 * worker thread.
 */
public class RingtoneDownloader {
    private static RingtoneDownloader instance;
    /**
     * History of queued ringtones, newest first; persisted under "ringtone_downloadlist" plus the
     * environment suffix.
     */
    public List downloadList = new LinkedList();

    /**
     * Id-to-ringtone index of downloadList, used for duplicate checks and to copy the finished
     * localPath.
     */
    public HashMap downloadListMap = new HashMap();

    /**
     * Head of the pending queue taken by msgStartNext; the download callbacks act on whatever this
     * holds when they run.
     */
    private Ringtone downloading;

    /**
     * Id index of downloadingList, used for duplicate checks and by cancelDownload and
     * isDownloaded.
     */
    public HashMap downloadingMap = new HashMap();

    /**
     * Pending queue in FIFO order: appended at the tail and taken from index 0.
     */
    public List downloadingList = new LinkedList();

    /**
     * Ids to be set as ringtone once their download completes; cleared on load and not persisted.
     */
    public Set pendingIds = new HashSet();
    /**
     * Id of the last ringtone applied after completing.
     */
    public long pendingPlayId;

    /**
     * Guards mutation and serialization of the lists, maps and pending ids across the worker, main
     * and caller threads.
     */
    private Object lock = new Object();
    /**
     * Set by cancelDownload and checked by writeBody after each chunk.
     */
    private Ringtone removedRingtone;
    /**
     * Set once loadLists has restored the persisted lists.
     */
    private boolean loaded;
    HandlerThread workerThread;
    Handler workerHandler;
    Handler mainHandler;
    final int msgListChanged = 1;
    final int msgStartNext = 2;
    final int msgRelease = 5;
    final int msgStatus = 6;
    MediaPlayer player;

    /**
     * Both handlers run the same handleMessage: the worker looper runs downloads off the main
     * thread, and the main looper posts status events.
     */
    private RingtoneDownloader() {
        workerThread = new HandlerThread("RingtoneDownloader");
        workerThread.start();
        workerHandler = new DownloadHandler(workerThread.getLooper());
        mainHandler = new DownloadHandler(Looper.getMainLooper());
    }

    /**
     * Lazily creates the single instance under a class lock, checking null again inside so that
     * two racing first calls build one.
     */
    public static RingtoneDownloader getInstance() {
        if (instance == null) {
            synchronized (RingtoneDownloader.class) {
                if (instance == null) {
                    instance = new RingtoneDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronously reports the download on the calling (worker) thread: a fresh nonce, a hash
     * over nonce, id and a fixed suffix, and encrypted event data. Returns true only when the
     * response body reports success; a failed response or any exception, including a missing body,
     * shows a toast and returns false.
     */
    private boolean postDownloadPoint(Ringtone track, String url) {
        boolean result = false;
        try {
            String nonce = UUID.randomUUID().toString();
            String sign = HashUtil.hash(nonce + track.id + "YOUR_SIGN_SALT");
            EvtData evtData = new EvtData();
            evtData.setActSessionId(MusicApplication.getInstance().getSessionId());
            evtData.setDownloadSource(track.source);
            evtData.setKeyword(track.keyword);
            // The save location is "Phone" when the target path lies under the app directory and
            // "SDCard" otherwise.
            evtData.setSaveSource(url.startsWith(CacheFileManager.getAppDir()) ? "Phone" : "SDCard");
            String gzipEvtData = EncryptUtil.encrypt(evtData.toJson());
            Response<BaseIntBean<String>> response = ApiManager.getApi()
                    .downloadTrackPoint(nonce, track.id, sign, gzipEvtData).execute();
            result = response.body().isSuccess();
            if (!result) {
                ToastUtils2.showToast(response.body().getDesc());
            }
        } catch (Exception e) {
            ToastUtils2.showToast(e.getMessage());
        }
        return result;
    }

    /**
     * Deletes the file at the ringtone's localPath.
     */
    private static void deleteFile(Ringtone ringtone, String ringtoneName) {
        new File(ringtone.localPath).delete();
    }

    class DownloadHandler extends Handler {
        DownloadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Either looper loads the persisted lists first if needed; any exception is swallowed so
         * that one failed step does not crash the looper.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!loaded) {
                    loadLists();
                }
                switch (msg.what) {
                    case msgStartNext:
                        // Drops other queued start requests, since enqueueing and each finished
                        // download post one apiece.
                        workerHandler.removeMessages(msgStartNext);
                        mainHandler.sendEmptyMessage(msgStatus);
                        if (downloadingList.isEmpty()) {
                            return;
                        }
                        synchronized (lock) {
                            downloading = (Ringtone) downloadingList.get(0);
                        }
                        // The path is built from the title; onComplete later cuts it at ".tmp", so
                        // it must contain that suffix.
                        String ringtonePath = CacheFileManager.getMusicFilePath(downloading.title, null, null, false, null,
                                null);
                        boolean responded = postDownloadPoint(downloading, ringtonePath);
                        // A refused report drops the ringtone from the queue and the pending ids
                        // but keeps it in the history, then moves on to the next one.
                        if (!responded) {
                            synchronized (lock) {
                                downloadingMap.remove(downloading.id);
                                downloadingList.remove(downloading);
                            }
                            if (pendingIds.contains(downloading.id)) {
                                synchronized (lock) {
                                    pendingIds.remove(downloading.id);
                                }
                            }
                            saveLists();
                            workerHandler.sendEmptyMessage(msgStartNext);
                            return;
                        }
                        // A sourceID that already starts with "http" is fetched as is; any other
                        // is resolved to an API URL by ItemCache.
                        String finalUrl = downloading.sourceID.startsWith("http") ? downloading.sourceID
                                : ItemCache.getInstance().getApiUrl(downloading.sourceID);

                        startDownload(finalUrl, ringtonePath, null, null);
                        break;
                    // Clears both handlers' queues, releases the player, drops the singleton and
                    // stops the worker thread.
                    case msgRelease:
                        workerHandler.removeCallbacksAndMessages(null);
                        mainHandler.removeCallbacksAndMessages(null);
                        player.release();
                        instance = null;
                        workerThread.quit();
                        break;
                    // Runs on the main looper because msgStatus is sent to mainHandler.
                    case msgStatus:
                        LiveEventBus.get("ringtone_download_status_changed").post("ringtone_download_status_changed");
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Serializes each list under the lock, then writes outside it; the keys carry ApiHosts.env so
     * each environment keeps its own queues.
     */
    private void saveLists() {
        Gson gson = new Gson();
        String downloadinglist;
        synchronized (lock) {
            downloadinglist = gson.toJson(downloadingList);
        }
        AppSettings.putString("ringtone_downloadinglist" + ApiHosts.env, downloadinglist);
        String downloadlist;
        synchronized (lock) {
            downloadlist = gson.toJson(downloadList);
        }
        AppSettings.putString("ringtone_downloadlist" + ApiHosts.env, downloadlist);
    }

    /**
     * Writing the body happens inside map, so any write exception, including a cancel abort,
     * arrives in onError.
     */
    private void startDownload(String url, final String path, DownloadCallback _listener, ProgressListener progressListener) {
        Observable<ResponseBody> observable = RetrofitClient.createService(progressListener).download(url);
        if (observable == null) {
            return;
        }
        observable.map(new Function<ResponseBody, String>() {
            @Override
            public String apply(ResponseBody response) throws IOException {
                // overWrite false means an existing file at the path is discarded first, so every
                // download starts from zero bytes.
                writeBody(response, new File(path), false);
                return "";
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            // No-op target of onNext; completion work is done in onComplete.
            public void onResult(String string) {
            }

            // Deletes the partial file, removes the head from the queue and pending ids, then
            // signals status and starts the next.
            @Override
            public void onError(Throwable e) {
                ToastUtils2.showToast(e.getMessage());
                LogUtil.log("xzc onError url:" + url);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                synchronized (lock) {
                    downloadingMap.remove(downloading.id);
                    downloadingList.remove(downloading);
                }
                if (pendingIds.contains(downloading.id)) {
                    synchronized (lock) {
                        pendingIds.remove(downloading.id);
                    }
                }
                mainHandler.sendEmptyMessage(msgStatus);
                workerHandler.sendEmptyMessage(msgStartNext);
                saveLists();
            }

            // Removes the head from the queue, renames the temp file, records the path, starts the
            // next and applies the ringtone if its id was pending.
            @Override
            public void onComplete() {
                LogUtil.log("xzc onComplete url:" + url);
                synchronized (lock) {
                    downloadingMap.remove(downloading.id);
                    downloadingList.remove(downloading);
                }
                File file = new File(path);
                // For example "a/b/x.tmp" becomes "a/b/x".
                String realPath = path.substring(0, path.lastIndexOf(".tmp"));
                file.renameTo(new File(realPath));
                downloading.localPath = realPath;
                // loadLists deserializes the two lists separately, so the history entry can be a
                // different object from downloading and needs its own update.
                Ringtone listed = (Ringtone) downloadListMap.get(downloading.id);
                if (listed != null) {
                    listed.localPath = realPath;
                }
                LogUtil.log("xzc onComplete realPath:" + realPath);
                workerHandler.sendEmptyMessage(msgStartNext);
                saveLists();
                // Only ids still in pendingIds are set as ringtone, after the queue has moved on.
                if (pendingIds.contains(downloading.id)) {
                    synchronized (lock) {
                        pendingIds.remove(downloading.id);
                    }
                    pendingPlayId = downloading.id;
                    MediaUtils.setAsRingtone(downloading);
                }
                mainHandler.sendEmptyMessage(msgStatus);
            }

            @Override
            public void onNext(String s) {
                onResult(s);
            }

        });
    }

    /**
     * Streams the body into the file at its current end in 8 KB chunks, closing both streams
     * however the loop ends.
     */
    private void writeBody(ResponseBody response, File file, boolean overWrite) throws IOException {
        // An existing file is renamed to a timestamped name and then deleted; otherwise, missing
        // parent directories are created.
        if (!overWrite && file.exists()) {
            File waitDeleteFils = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(waitDeleteFils);
            waitDeleteFils.delete();
        } else {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
        }
        // 0 when the file is absent, so writing starts at the beginning; with overWrite true an
        // existing file is appended to from its end.
        long downloadedLength = file.length();
        long contentLength = response.contentLength();
        // An empty body writes nothing; an unknown length (-1) still streams.
        if (contentLength == 0) {
            response.close();
            return;
        }
        RandomAccessFile rf = null;
        try {
            // Mode "rwd" makes each write reach storage before the call returns.
            rf = new RandomAccessFile(file, "rwd");
            rf.seek(downloadedLength);
            byte[] buff = new byte[8192];
            int len;
            while ((len = response.byteStream().read(buff)) != -1) {
                rf.write(buff, 0, len);
                // Abort when the ringtone being written was cancelled meanwhile
                if (removedRingtone != null && downloading != null && removedRingtone.id == downloading.id) {
                    // The thrown IOException routes to onError, which deletes the partial file.
                    throw new IOException("");
                } else {
                    // A cancel aimed at a different ringtone is discarded after the next chunk.
                    removedRingtone = null;
                }
            }
        } finally {
            response.byteStream().close();
            if (rf != null) {
                rf.close();
            }
        }
    }

    /**
     * Loads persisted lists if needed, queues the ringtone once per id in each list, and always
     * posts a start request and saves, even for a duplicate.
     */
    public void addToDownloadQueue(Ringtone ringtone) {
        if (!loaded) {
            loadLists();
        }
        synchronized (lock) {
            // Re-adding the ringtone last cancelled clears the abort marker so the new download is
            // not stopped.
            if (removedRingtone != null && removedRingtone.id == ringtone.id) {
                removedRingtone = null;
            }
            if (!downloadListMap.containsKey(ringtone.id)) {
                downloadListMap.put(ringtone.id, ringtone);
                // The history is prepended, so it lists newest first.
                downloadList.add(0, ringtone);
            }
            if (!downloadingMap.containsKey(ringtone.id)) {
                downloadingMap.put(ringtone.id, ringtone);
                // The queue is appended, so downloads run in the order they were added.
                downloadingList.add(ringtone);
            }
        }
        workerHandler.sendEmptyMessage(msgStartNext);
        saveLists();
    }

    /**
     * Runs once per instance; synchronized on the instance, so concurrent first calls from the
     * worker and a caller do not both load.
     */
    public synchronized void loadLists() {
        if (loaded) {
            return;
        }
        downloadingList.clear();
        downloadList.clear();
        downloadListMap.clear();
        downloadingMap.clear();
        // Pending ids are not persisted, so none survive a reload.
        pendingIds.clear();
        String downloadinglist = AppSettings.getString("ringtone_downloadinglist" + ApiHosts.env, "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(downloadinglist)) {
            Type type = new TypeToken<List<Ringtone>>() {
            }.getType();
            List<Ringtone> list = gson.fromJson(downloadinglist, type);
            downloadingList.addAll(list);
            for (Ringtone item : list) {
                downloadingMap.put(item.id, item);
            }
        }
        String downloadlist = AppSettings.getString("ringtone_downloadlist" + ApiHosts.env, "");
        if (!TextUtils.isEmpty(downloadlist)) {
            Type type = new TypeToken<List<Ringtone>>() {
            }.getType();
            List<Ringtone> list = gson.fromJson(downloadlist, type);
            downloadList.addAll(list);
            boolean save = false;
            for (Ringtone item : list) {
                // A history entry whose file no longer exists loses its localPath, and the
                // corrected lists are saved.
                if (!TextUtils.isEmpty(item.localPath) && !(new File(item.localPath).exists())) {
                    save = true;
                    item.localPath = null;
                }
                downloadListMap.put(item.id, item);
            }
            if (save) {
                saveLists();
            }
        }
        loaded = true;
    }

    /**
     * True only while a download has started and the id is still queued; a finished ringtone has
     * left downloadingMap and returns false.
     */
    public boolean isDownloaded(Ringtone track) {
        return downloading != null && downloadingMap.containsKey(track.id);
    }

    /**
     * Removes the ringtone from all lists, maps and pending ids, saves, and deletes any local
     * file.
     */
    public void cancelDownload(Ringtone ringtone) {
        if (downloadingMap.containsKey(ringtone.id)) {
            // Marked only when still queued, so a write in progress for it aborts at its next
            // chunk.
            removedRingtone = ringtone;
        }
        synchronized (lock) {
            downloadingList.remove(ringtone);
            downloadList.remove(ringtone);
            downloadingMap.remove(ringtone.id);
            downloadListMap.remove(ringtone.id);
        }
        if (pendingIds.contains(ringtone.id)) {
            synchronized (lock) {
                pendingIds.remove(ringtone.id);
            }
        }
        saveLists();
        // The file is deleted on an io scheduler thread, not on the caller's.
        if (!TextUtils.isEmpty(ringtone.localPath)) {
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .doOnNext(value -> deleteFile(ringtone, value))
                    .subscribe();
        }
    }
}
