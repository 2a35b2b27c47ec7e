/*
 * Singleton that tracks download tasks in memory. loadDownloadFiles reads every database row into
 * a task list and a downloadId-to-status map. refreshUnLoginQueue rebuilds from that list the
 * pending queue, the finished-by-type map, the unlock flags and two quota values stored in
 * UserSessionManager. init must run first, because it sets downloadDao and loaded; addDownload
 * calls it itself. Status changes go through updateStatus, which keeps the waiting, paused and
 * finished counters and the database in step, and moves a file from pending to finished on status
 * 4.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;

import app.database.DownloadDatabase;
import app.prefs.AppSettings;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.storage.cache.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadManager2 {

    /**
     * The cap on free downloads without login. It starts at 0 and is re-read from AppSettings
     * (default 5) on every refreshUnLoginQueue; being public and static, other classes see the
     * latest value.
     */
    public static int maxUnLoginDownload = 0;

    /**
     * Every task loaded from the database or added later, at most one per downloadId; it is the
     * only source that refreshUnLoginQueue rebuilds from.
     */
    private final List downloadFiles;
    /**
     * Maps downloadId to its status code; getStatus reads a missing id as -1. This map is also the
     * membership test that makes addDownload skip duplicates.
     */
    private final Map downloadStatusMap;
    /**
     * Album download ids with at least one pre-downloaded file; getPurchaseCoinTotal charges
     * nothing for these albums.
     */
    private final Set albumPreDownloadedIds;
    /**
     * Unfinished tasks in insertion order. refreshUnLoginQueue replaces the whole object, so a
     * reference held across a refresh points at the old queue.
     */
    private DownloadFileQueue pendingFiles;
    /**
     * Finished tasks split by type; it is replaced on each refresh and then extended by
     * restoreFreeMusicQueue.
     */
    private DownloadFileTypeMap finishedFiles;
    /**
     * Holds, per itemId, the last extra finished file that refreshUnLoginQueue found after that
     * item had already been counted.
     */
    private final Map finishedFileByItemId;
    /**
     * Maps itemId to an unlock flag. FALSE is set when a non-free locked file (needing decryption
     * and not owned) is skipped; TRUE is set when a usable file of the same item is processed
     * after it. FALSE entries are removed at the end of each refresh.
     */
    private final Map unlockedItemMap;
    private final Object lock;
    /**
     * Set once init has loaded the database; refreshUnLoginQueue does nothing until then.
     */
    private boolean loaded;
    /**
     * These counters change only through updateStatusCounters. Each refresh resets waiting and
     * paused to zero, but not the finished counts.
     */
    private int waitingCount;
    private int pausedCount;
    private int finishedMusicCount;
    private int finishedEpisodeCount;
    private int finishedVideoCount;
    /**
     * Assigned in loadDownloadFiles and null before init, so any method that uses it needs init to
     * have run.
     */
    private DownloadDatabase downloadDao;

    public static DownloadManager2 getInstance() {
        return DownloadManagerHolder.get();
    }

    private DownloadManager2() {
        downloadFiles = new ArrayList();
        downloadStatusMap = new HashMap();
        albumPreDownloadedIds = new HashSet();
        pendingFiles = new DownloadFileQueue();
        finishedFiles = new DownloadFileTypeMap();
        finishedFileByItemId = new HashMap();
        unlockedItemMap = new HashMap();
        lock = new Object();
    }

    /**
     * Rebuilds the status map, the task list and the album pre-download set from getDownloadList,
     * whose rows are arrays of {DownloadFile, Integer status}. Only the first row for a downloadId
     * is kept. It does not touch the pending or finished collections; refreshUnLoginQueue builds
     * those.
     */
    private void loadDownloadFiles() {
        downloadDao = DownloadDatabase.getInstance();
        // 到数据库获取所有下载任务，并缓存状态和实体
        List list = downloadDao.getDownloadList();
        downloadStatusMap.clear();
        downloadFiles.clear();
        albumPreDownloadedIds.clear();
        Integer status;
        for (Object item : list) {
            DownloadFile downloadFile = (DownloadFile) ((Object[]) item)[0];
            status = (Integer) ((Object[]) item)[1];
            if (downloadStatusMap.containsKey(downloadFile.getDownloadID())) {
                // 如果存在相同id不再添加
                continue;
            }
            // 把状态和实体信息都缓存起来
            downloadStatusMap.put(downloadFile.getDownloadID(), status);
            downloadFiles.add(downloadFile);
            // An album is marked only by a file that has an album id and the pre-downloaded flag.
            if (!TextUtils.isEmpty(downloadFile.getAlbumDownloadID())) {
                if (downloadFile.isAlbumPreDownloaded()) {
                    albumPreDownloadedIds.add(downloadFile.getAlbumDownloadID());
                }
            }
            // 此处更新下载文件的 downloadedSize
            if (status != 4) {
                refreshDownloadedSize(downloadFile);
            }
        }
    }

    /**
     * Takes the length of the partial file on disk for EPISODE and MUSIC items. Other types, or a
     * file that does not exist, leave downloadedSize unchanged. The Episode or MusicFile is
     * dereferenced, so it must be non-null for those types.
     */
    private void refreshDownloadedSize(DownloadFile downloadFile) {
        String type = downloadFile.getItemType();
        String path = null;
        if ("EPISODE".equals(type)) {
            Episode episode = downloadFile.getEpisode();
            path = episode.getDownloadingFilePath();
        } else if ("MUSIC".equals(type)) {
            MusicFile musicFile = downloadFile.getMusicFile();
            path = musicFile.getDownloadingFilePath();
        }
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                downloadFile.setDownloadedSize(file.length());
            }
        }
    }

    /**
     * Applies a status transition. It ignores unknown ids, a null stored status, tasks already at
     * 4 and changes to the same status, and acts only when the task is in the pending queue.
     * Example: a pending task going from 1 to 3 lowers waitingCount, raises pausedCount and
     * updates the map, then returns before the database write. Going from 1 to 4 also writes the
     * status asynchronously and moves the file to the finished map.
     */
    synchronized void updateStatus(DownloadFile downloadFile, int status) {
        // 同步下载文件状态 从list中找到对应状态
        FileDownloadKeyBean fileDownloadKeyBean = FileDownloadKeyBean.fromDownloadFile(downloadFile);
        String downloadId = fileDownloadKeyBean.getDownloadId();
        if (!downloadStatusMap.containsKey(downloadId)) {
            return;
        }
        Integer itemStatus = (Integer) downloadStatusMap.get(downloadId);
        int curStatus = itemStatus != null ? itemStatus.intValue() : -1;
        if (curStatus == -1 || curStatus == 4 || curStatus == status) {
            return;
        }

        if (pendingFiles.containsFile(fileDownloadKeyBean)) {
            int oldStatus = getStatus(downloadFile.getDownloadID());
            updateStatusCounters(downloadFile, oldStatus, status);
            downloadStatusMap.put(downloadId, status);
            // By this point the in-memory status and the counters already hold 3, so only the
            // database still has the previous status.
            if (status == 3) {
                // 暂停状态不更新数据库
                return;
            }

            downloadDao.updateDownloadStatusAsync(downloadId, status);
            // Only status 4 moves the file; any other status leaves it in the pending queue.
            switch (status) {
                case 4:
                    // 设置为完成状态
                    DownloadFile entity = pendingFiles.removeFile(fileDownloadKeyBean);
                    // entity comes from the pending queue, which was just checked to hold this
                    // key, so it is non-null here.
                    finishedFiles.addFile(entity);
                    break;
            }
        }
    }

    /**
     * A pending entry takes precedence; the finished map is searched only when the pending queue
     * has no match. Returns null if neither holds the item.
     */
    public DownloadFile getDownloadFile(String itemId, String itemType) {

        DownloadFile downloadFile = pendingFiles.getFileByIdAndType(itemId, itemType);
        if (downloadFile == null) {
            downloadFile = finishedFiles.getFileByIdAndType(itemId, itemType);
        }

        return downloadFile;
    }

    public DownloadFile getFinishedDownloadFile(String itemId, String itemType) {
        return finishedFiles.getFileByIdAndType(itemId, itemType);
    }

    /**
     * Sums the coins still to be paid for pending purchase files. Each album is charged once,
     * using getAlbumCoin of its first pending file, unless the album is in albumPreDownloadedIds.
     * A file without an album id is charged its own coin, but only when it has no download url.
     * Example: two pending files of album A (album coin 10) plus a single track (coin 3, empty
     * url) give 13.
     */
    public int getPurchaseCoinTotal() {
        List pending = getPendingFiles();

        int totalCoin = 0;
        // 用于记录已在本次计算中累加过的 albumDownloadID，防止重复累加
        Set calculatedAlbumIds = new HashSet();

        for (DownloadFile file : (List<DownloadFile>) pending) {
            if (!file.isPurchase()) {
                continue;
            }

            if (!TextUtils.isEmpty(file.getAlbumDownloadID())) {
                // 1. 该专辑已预下载过，无需购买
                if (albumPreDownloadedIds.contains(file.getAlbumDownloadID())) {
                    continue;
                }

                // 2. 如果该专辑 ID 已经在本次计算中处理过，跳过
                if (calculatedAlbumIds.contains(file.getAlbumDownloadID())) {
                    continue;
                }

                // 3. 专辑去重累加逻辑：
                // 如果这是该专辑第一次被计算，且该专辑在缓存中没有历史记录
                calculatedAlbumIds.add(file.getAlbumDownloadID());
                totalCoin += file.getAlbumCoin();
            } else if (TextUtils.isEmpty(file.getDownloadUrl())) {
                // 单曲：没有专辑ID且没有下载地址时累加单曲价格
                totalCoin += file.getCoin();
            }
        }
        return totalCoin;
    }

    public List getPendingFiles() {
        return pendingFiles.getAllFiles();
    }

    /**
     * Returns finished EPISODE files only, as a new list; finished music comes from
     * getFinishedMusicFiles.
     */
    public synchronized List<DownloadFile> getFinishedFiles() {
        return finishedFiles.getEpisodeFiles();
    }

    /**
     * An empty downloadId returns null before any lookup. Otherwise a pending entry wins over a
     * finished one, as in getDownloadFile.
     */
    public DownloadFile getDownloadFileByKey(FileDownloadKeyBean fileDownloadKeyBean) {
        if (TextUtils.isEmpty(fileDownloadKeyBean.getDownloadId())) {
            return null;
        }
        DownloadFile downloadFile = pendingFiles.getFile(fileDownloadKeyBean);
        if (downloadFile == null) {
            downloadFile = finishedFiles.getFile(fileDownloadKeyBean);
        }
        return downloadFile;
    }

    public synchronized List<DownloadFile> getFinishedMusicFiles() {
        return finishedFiles.getMusicFiles();
    }

    /**
     * Picks the next task to start: the first status-1 file in queue order. It returns null as
     * soon as any pending file is paused (3), so one paused task blocks the whole queue. Example:
     * [A=1, B=3] gives null; [A=2, B=1] gives B.
     */
    public synchronized DownloadFile getFirstWaitingFile() {
        DownloadFile waitingFile = null;
        DownloadFile pausedFile = null;
        List fileList = pendingFiles.getAllFiles();
        if (fileList.size() == 0) {
            return null;
        }

        Iterator iterator = fileList.iterator();

        while (iterator.hasNext()) {
            DownloadFile downloadFile = (DownloadFile) iterator.next();
            int state = getStatus(downloadFile.getDownloadID());
            if (state == 3) {
                pausedFile = downloadFile;
                break;
            }

            if (waitingFile == null && state == 1) {
                waitingFile = downloadFile;
            }
        }

        if (pausedFile != null) {
            // 若存在已暂停任务，则不应寻找其它等待的任务来下载
            return null;
        }
        return waitingFile;
    }

    /**
     * -1 means the id is unknown or its status is stored as null.
     */
    public int getStatus(String downloadId) {
        Integer itemStatus = (Integer) downloadStatusMap.get(downloadId);
        return itemStatus == null ? -1 : itemStatus.intValue();
    }

    /**
     * Returns true when any pending file has a status other than 2 or 5; an empty queue returns
     * false.
     */
    public boolean hasUnfinishedFiles() {
        List files = getPendingFiles();

        for (DownloadFile entity : (List<DownloadFile>) files) {
            int status = getStatus(entity.getDownloadID());
            if (status != 2 && status != 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first call loads the database and rebuilds the queues; later calls return at once.
     * Because the method is synchronized, concurrent first calls load only once.
     */
    public synchronized void init() {
        if (loaded) {
            return;
        }
        loadDownloadFiles();
        loaded = true;
        refreshUnLoginQueue();
    }

    /** Queues a new download: stored as waiting (1) and handed to the download worker. */
    public void addDownload(DownloadFile file) {
        init();
        synchronized (this) {
            // Any downloadId already known is ignored, whatever its status, including ids marked
            // by restoreFreeMusicQueue.
            if (downloadStatusMap.containsKey(file.getDownloadID())) {
                return;
            }
            downloadDao.insertDownloadFile(file);
            downloadFiles.add(file);
            downloadStatusMap.put(file.getDownloadID(), 1);
            pendingFiles.addFile(file);
            // An old status of -1 means a new file, so only waitingCount grows.
            updateStatusCounters(file, -1, 1);
        }
        // Reached only after a real insert, because duplicates return early; it runs outside the
        // synchronized block.
        DownloadManager.getInstance().wakeIfWaiting();
    }

    public boolean containsDownload(String downloadId) {
        return downloadStatusMap.containsKey(downloadId);
    }

    public boolean containsPendingFile(String itemId, String itemType) {
        return pendingFiles.containsFileByIdAndType(itemId, itemType);
    }

    public boolean isPaused(String downloadId) {
        return getStatus(downloadId) == 3;
    }

    /**
     * Adds signed deltas to the two counters stored in UserSessionManager; a zero delta leaves
     * that counter alone. Example: (-1, 0) lowers the download limit by one.
     */
    public synchronized void updateDownloadCountSettings(int deltaLimit, int deltaFollower) {
        if (deltaLimit != 0) {
            int itemSpace = UserSessionManager.getInstance().getDownloadLimit();
            itemSpace += deltaLimit;
            UserSessionManager.getInstance().setDownloadLimit(itemSpace);
        }

        if (deltaFollower != 0) {
            int maxNeedFollow = UserSessionManager.getInstance().getFollowerCount();
            maxNeedFollow += deltaFollower;
            UserSessionManager.getInstance().setFollowerCount(maxNeedFollow);
        }
    }

    /**
     * Rebuilds the pending queue and the finished map from downloadFiles, recomputes the unlock
     * flags and the two quota values, then merges in scanned music. It returns without work before
     * init has loaded data. The new collections are built aside and assigned only at the end.
     */
    public void refreshUnLoginQueue() {
        if (!loaded) {
            return;
        }

        synchronized (this) {
            // These two restart from zero because every queued file is counted again through
            // updateStatusCounters below.
            waitingCount = 0;
            pausedCount = 0;
            // Re-read on every refresh, under a key that includes the API environment; the default
            // is 5.
            maxUnLoginDownload =
                    AppSettings.getInt("un_login_max_download" + ApiHosts.env, 5);

            DownloadFileQueue newPendingFiles = new DownloadFileQueue();
            DownloadFileTypeMap newFinishedFiles = new DownloadFileTypeMap();
            String userId = UserSessionManager.getInstance().getUserId();
            finishedFileByItemId.clear();
            unlockedItemMap.clear();

            Map itemFinishedStatus = new HashMap();
            int finishedItemCount = 0;
            int pendingItemCount = 0;

            for (DownloadFile file : (List<DownloadFile>) downloadFiles) {
                Episode ep = file.getEpisode();
                MusicFile mf = file.getMusicFile();

                boolean freeDownload;
                String existingFilePath;

                if (ep != null) {
                    freeDownload = ep.isUnLoginFreeDownload();
                    existingFilePath = CacheFileManager.findExistingFile(ep.getFilePath(), false);
                    // A DRM episode the user does not own is kept out of both collections. If it
                    // is not a free download, it is flagged FALSE, so a usable version of the same
                    // item processed later can flip the flag.
                    if (ep.isDrm() && !ep.isBelongToMine(userId)) {
                        if (!freeDownload) {
                            unlockedItemMap.put(file.getItemID(), Boolean.FALSE);
                        }
                        continue;
                    }
                } else if (mf != null) {
                    freeDownload = mf.isUnLoginFreeDownload();
                    existingFilePath = CacheFileManager.findExistingFile(mf.getFilePath(), false);

                    // A track needs decrypting when its file version is 1 or it is DRM; such
                    // tracks the user does not own are skipped the same way.
                    boolean needDecrypt = mf.getFileVersion() == 1 || mf.isDrm();
                    if (needDecrypt && !mf.isBelongToMine(userId)) {
                        if (!freeDownload) {
                            unlockedItemMap.put(file.getItemID(), Boolean.FALSE);
                        }
                        continue;
                    }
                } else {
                    // A file carrying neither an Episode nor a MusicFile is left out entirely.
                    continue;
                }

                Integer statusRaw = (Integer) downloadStatusMap.get(file.getDownloadID());
                // A missing status defaults to 1, but the check below also requires the id to be
                // in the map, so such a file is still left out.
                int status = (statusRaw != null) ? statusRaw : 1;

                // Keeps every unfinished file, but a finished one only while its media file is
                // still found on disk; for example, status 4 with no existing path is dropped.
                if ((status != 4 || !TextUtils.isEmpty(existingFilePath))
                        && downloadStatusMap.containsKey(file.getDownloadID())) {
                    boolean isFirstAdd = true;
                    String itemId = file.getItemID();

                    // itemFinishedStatus holds TRUE for each itemId already handled in this pass,
                    // finished or not.
                    Boolean hasFinishedRecord = (Boolean) itemFinishedStatus.get(itemId);
                    Boolean unlockedFlag = (Boolean) unlockedItemMap.get(itemId);

                    // 同一 Item 存在可用版本时，将其标记为已解锁
                    if (Boolean.FALSE.equals(unlockedFlag)) {
                        unlockedItemMap.put(itemId, Boolean.TRUE);
                    }

                    if (status == 4) { // 已下载
                        if (hasFinishedRecord == null || !hasFinishedRecord.booleanValue()) {
                            // 该 Item 下尚无其他已完成版本，加入 finishedFiles
                            newFinishedFiles.addFile(file);
                        } else {
                            // 该 Item 已有处理记录，暂存该文件，不重复统计
                            isFirstAdd = false;
                            finishedFileByItemId.put(itemId, file);
                        }
                    } else { // 未下载完成
                        if (hasFinishedRecord == null || !hasFinishedRecord.booleanValue()) {
                            // 该 Item 尚未记录任何状态，首次加入 pendingQueue
                            newPendingFiles.addFile(file);
                            updateStatusCounters(file, -1, status);
                        } else {
                            // 该 Item 已有处理记录(Finished 或 Pending)，不重复统计
                            isFirstAdd = false;
                        }
                    }

                    // 标记当前 Item 已处理过，后续同 itemId 的文件跳过统计
                    itemFinishedStatus.put(itemId, Boolean.TRUE);

                    // 统计下载配额占用
                    if (isFirstAdd && file.getDataVersion() >= 2) {
                        if (freeDownload) {
                            finishedItemCount++;
                        } else if (!file.isSubscribeDownload()) {
                            pendingItemCount++;
                        }
                    }
                }
            }

            // 清理无用的 Unlock 缓存
            Iterator<Map.Entry<String, Boolean>> iterator =
                    unlockedItemMap.entrySet().iterator();
            // Only TRUE flags survive. The map ends up listing items where a locked file was
            // followed by a usable one.
            while (iterator.hasNext()) {
                Map.Entry<String, Boolean> entry = iterator.next();
                if (entry.getValue() == null || !entry.getValue().booleanValue()) {
                    iterator.remove();
                }
            }


            // Example: a cap of 5 with 2 free items counted leaves a limit of 3. The result goes
            // below zero when more free items are counted than the cap allows.
            int downloadLimit = maxUnLoginDownload - finishedItemCount;
            UserSessionManager.getInstance().setDownloadLimit(downloadLimit);

            // Starts from Integer.MAX_VALUE and subtracts the counted non-free items; for example,
            // 3 items give MAX_VALUE - 3.
            int follower = Integer.MAX_VALUE - pendingItemCount;
            UserSessionManager.getInstance().setFollowerCount(follower);

            // Assigned only after the loop. restoreFreeMusicQueue must run after this so that it
            // adds to the new finished map.
            finishedFiles = newFinishedFiles;
            pendingFiles = newPendingFiles;
            // 将扫描到的已下载音乐补充到已完成集合
            restoreFreeMusicQueue();
        }
    }

    /**
     * 将扫描到的已下载音乐补充到已完成集合
     */
    public void restoreFreeMusicQueue() {
        List list = downloadDao.getDownloadScanList();
        if (list == null || list.isEmpty()) {
            return;
        }

        // One key object is reused and refilled for each file. addFile builds its own key from the
        // file, so this reuse never reaches the map's stored keys.
        FileDownloadKeyBean key = new FileDownloadKeyBean(null, "MUSIC");
        for (DownloadFile file : (List<DownloadFile>) list) {
            if (file == null || file.getMusicFile() == null) {
                continue;
            }

            key.setDownloadId(file.getDownloadID());
            key.setMusicId(file.getMusicFile().getMusicID());

            if (!finishedFiles.containsMusicOrVideo(key)) {
                finishedFiles.addFile(file);
                // Overwrites any earlier status for the id with 4, so containsDownload and
                // addDownload treat the id as known.
                downloadStatusMap.put(file.getDownloadID(), 4);
            }
        }
    }

    /**
     * Ignores null; otherwise hands the write to the DAO asynchronously and leaves in-memory state
     * unchanged.
     */
    public void persistFile(DownloadFile file) {
        if (file == null) {
            return;
        }
        downloadDao.updateDownloadFileAsync(file);
    }

    /**
     * Moves one file between counters: the old status's counter drops and the new status's counter
     * rises. Only 1 and 3 are decremented on the old side, so leaving status 4 never lowers a
     * finished count, and -1 marks a new file. Example: (file, 1, 3) gives waitingCount - 1 and
     * pausedCount + 1.
     */
    public synchronized void updateStatusCounters(
            DownloadFile downloadFile, int oldStatus, int newStatus) {
        if (downloadFile == null) {
            return;
        }

        String itemType = downloadFile.getItemType();
        // 先通过旧的状态 减1
        switch (oldStatus) {
            case 1:
                waitingCount--;
                break;
            case 3:
                pausedCount--;
                break;
        }

        switch (newStatus) {
            case 1:
                waitingCount++;
                break;
            case 3:
                pausedCount++;
                break;
            case 4:
                if ("EPISODE".equals(itemType)) {
                    finishedEpisodeCount++;
                } else if ("MUSIC".equals(itemType)) {
                    finishedMusicCount++;
                } else if ("VIDEO".equals(itemType)) {
                    finishedVideoCount++;
                }
                break;
        }
    }

    /**
     * Applies +1 or -1 to one quota, only for data version 2 or higher and non-subscribe files. A
     * free download changes the download limit; any other file changes the follower count.
     */
    public synchronized void adjustUnLoginLimit(DownloadFile file, boolean isIncrement) {
        if (file.getDataVersion() >= 2 && !file.isSubscribeDownload()) {
            int delta = isIncrement ? 1 : -1;
            if (file.isUnLoginFreeDownload()) {
                updateDownloadCountSettings(delta, 0);
            } else {
                updateDownloadCountSettings(0, delta);
            }
        }
    }

    /**
     * Holder class: the JVM initializes it on the first call to get, and class initialization
     * guarantees one instance.
     */
    private abstract static class DownloadManagerHolder {
        private static final DownloadManager2 instance = new DownloadManager2();

        static DownloadManager2 get() {
            return instance;
        }
    }


}
