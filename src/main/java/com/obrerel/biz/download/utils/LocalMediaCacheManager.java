/*
 * Singleton that tracks locally available music and episodes with their play statistics. A music
 * scan reads the device library and keeps readable files above a size threshold. It builds a fresh
 * MusicFileCache snapshot, merges it into localMediaStore, stores new entries and deletes vanished
 * ones in DownloadDatabase, and posts change events. musicEntries maps musicId to DownloadItem,
 * and episodeEntries maps episodeId to DownloadProgressState; the add and play-update methods
 * create or change these and save them to the database. On DownloadItem, setPaused serves as the
 * mark for seen in this scan.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.database.DownloadDatabase;
import app.stats.CounterSet;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.DownloadTipUtil;
import com.obrerel.util.LocalMusicLoader;
import com.obrerel.util.MusicSetUtils;
import com.obrerel.util.PermissionUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalMediaCacheManager {

    private final Object episodeLock;
    private final Object musicLock;
    private final String cacheName = "LocalMediaCache";
    private MusicFileCache localMediaStore;
    private EpisodePlayCache episodeCache;
    /**
     * A ConcurrentHashMap, so a scan can remove entries through its entry-set iterator while
     * addMusic, which takes no lock, inserts.
     */
    private final Map musicEntries;
    /**
     * A plain HashMap, touched only from synchronized methods of this instance.
     */
    private final Map episodeEntries;
    /**
     * The last library scan result, kept between calls so that scan type 4 reuses it without
     * reloading.
     */
    private List localMusicFiles;
    private AtomicBoolean scanning;
    private AtomicBoolean initialized;

    private LocalMediaCacheManager() {
        episodeLock = new Object();
        musicLock = new Object();
        localMediaStore = new MusicFileCache();
        episodeCache = new EpisodePlayCache();
        musicEntries = new ConcurrentHashMap();
        episodeEntries = new HashMap();
        localMusicFiles = new ArrayList();
        scanning = new AtomicBoolean();
        initialized = new AtomicBoolean();
    }

    public static LocalMediaCacheManager getInstance() {
        return LocalMediaCacheHolder.get();
    }

    /**
     * Uses the given state or, for null, builds a new one for the current user with status 0 and
     * the current time, then caches the episode with it. The entry is stored in episodeEntries
     * only if that id has none yet. Any exception, such as an episode without a show, makes it
     * return null.
     */
    private synchronized DownloadProgressState getOrCreateEpisodeEntry(
            EpisodePlayCache cacheTarget, DownloadProgressState state, Episode episode) {
        try {
            DownloadProgressState entry = state;
            if (state == null) {
                String userId = UserSessionManager.getInstance().getUserId();
                entry =
                        new DownloadProgressState(
                                userId,
                                episode.getEpisodeID(),
                                episode.getBeShow().getShowID(),
                                0,
                                System.currentTimeMillis());
            }

            boolean result = cacheTarget.cacheEpisode(episode, entry);
            if (result) {
                if (!episodeEntries.containsKey(episode.getEpisodeID())) {
                    episodeEntries.put(episode.getEpisodeID(), entry);
                }
                return entry;
            }
        } catch (Exception exception) {
        }

        return null;
    }

    /**
     * For a missing entry, it creates a DownloadItem with download status 2 whose save flag is the
     * opposite of isLocal (true ^ x equals !x). Every entry, old or new, is then set paused, which
     * the scan reads as seen, and passed to musicTarget.update. musicEntries keeps the first entry
     * per musicId, and any exception makes it return null.
     */
    private DownloadItem getOrCreateMusicEntry(
            MusicFileCache musicTarget, DownloadItem entry, MusicFile musicFile) {
        try {
            DownloadItem current = entry;
            if (entry == null) {
                boolean saveDb = true ^ musicFile.isLocal();
                current = new DownloadItem(
                        musicFile.getMusicID(), null, 0, System.currentTimeMillis(), saveDb);
                current.setDownloadStatus(2);
            }
            current.setPaused(true);
            boolean result = musicTarget.update(musicFile, current);
            if (result) {
                if (!musicEntries.containsKey(musicFile.getMusicID())) {
                    musicEntries.put(musicFile.getMusicID(), current);
                }
                return current;
            }
        } catch (Exception exception) {
        }

        return null;
    }

    // 扫描本地音乐
    private void scanLocalMedia(int scanType) {
        MusicFileCache snapshot = null;
        CounterSet counterSet = null;

        try {
            String permissionName = PermissionUtils2.getPermissionByType(712);
            boolean hasPermission = PermissionUtils2.hasPermission(MusicApplication.getInstance(), permissionName);
            MusicFile musicFile;
            String filePath;
            boolean existsAndValid;
            DownloadItem info;
            int scanType2 = scanType;
            if (scanType2 != 4) {
                if (hasPermission) {
                    localMusicFiles = LocalMusicLoader.loadAll(MusicApplication.getInstance());
                } else {
                    localMusicFiles = new ArrayList();
                }
                if (scanType2 == 2) {
                    HashSet result = MusicSetUtils.scanLocalMusic();
                    localMusicFiles.addAll(result);
                }
            }
            snapshot = new MusicFileCache();
            counterSet = new CounterSet();
            List<DownloadItem> newEntries = new ArrayList();
            List<String> toRemove = new ArrayList();

            for (Object value : musicEntries.values()) {
                ((DownloadItem) value).setPaused(false);
            }

            if ((localMusicFiles != null) && !localMusicFiles.isEmpty()) {
                Iterator<MusicFile> it = localMusicFiles.iterator();
                for (; it.hasNext(); ) {
                    musicFile = it.next();
                    filePath = musicFile.getFilePath();
                    boolean flag = TextUtils.isEmpty(filePath);

                    if (!flag) {
                        String itemId = musicFile.getMusicID();
                        File file = new File(filePath);
                        File tempFile = file;
                        existsAndValid = (tempFile.exists() && tempFile.canRead());
                        // A file of 528384 bytes or less counts as missing, the same as an
                        // unreadable one.
                        existsAndValid = existsAndValid && (tempFile.length() > 528384L);

                        if (existsAndValid) {
                            info = (DownloadItem) musicEntries.get(itemId);
                            // Only entries absent before this scan are inserted into the database
                            // below.
                            boolean shouldSave = (info == null);

                            info = getOrCreateMusicEntry(snapshot, info, musicFile);
                            if (info != null) {
                                if (shouldSave) {
                                    newEntries.add(info);
                                }

                                // The first counter counts files new to localMediaStore; the
                                // second counts stored tracks whose file is now missing,
                                // unreadable or too small.
                                if (!isMusicInStore(itemId)) {
                                    counterSet.incrementFirstCount();
                                }
                            }
                        } else if (isMusicInStore(itemId)) {
                            counterSet.incrementSecondCount();
                        }
                    }
                }
            }

            // Entries not marked during this scan, for example a track removed from storage, are
            // dropped here and their ids queued for database deletion.
            for (Iterator it2 = musicEntries.entrySet().iterator(); it2.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it2.next();
                if (!((DownloadItem) entry.getValue()).isPaused()) {
                    toRemove.add((String) entry.getKey());
                    it2.remove();
                }
            }

            localMediaStore.merge(snapshot);
            if (!newEntries.isEmpty()) {
                DownloadDatabase.getInstance().addMusicSorts(newEntries);
            }

            if (!toRemove.isEmpty()) {
                DownloadDatabase.getInstance().deleteMusicSortsAsync(toRemove);
            }

            // Types 0 and 4 always post the change event; other types post it only when
            // counterSet.hasCounts() is true.
            if ((scanType2 == 0) || (scanType2 == 4) || counterSet.hasCounts()) {
                new StringBuilder().append(counterSet.getFirstCount()).append("---").append(counterSet.getSecondCount());
                DownloadEventNotifier.notifyLocalCacheChanged(counterSet);
            }

            // 缓存为空且没有权限时，暂不通知初始化完毕
            if (localMediaStore.size() > 0 || hasPermission) {
                LiveEventBus.get("notification_init_local_media_cache", String.class).post(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The cached Episode gets the entry's count plus one, then the entry itself is incremented, so
     * both end equal; for example, status 3 leads to 4 in both. It also sets paused, stamps
     * lastUpdated the first time, and saves today's tip date when the entry's timestamp falls
     * today, before the asynchronous save. An unknown id is ignored.
     */
    private synchronized void updateEpisodePlay(String episodeId) {
        DownloadProgressState entry = (DownloadProgressState) episodeEntries.get(episodeId);
        if (entry == null) {
            return;
        }

        episodeCache.incrementPlayTimes(episodeId, entry.getStatus());

        entry.setStatus(entry.getStatus() + 1);
        if (!entry.isPaused()) {
            entry.setPaused(true);
        }

        if (entry.getLastUpdated() == 0L) {
            entry.setLastUpdated(System.currentTimeMillis());
        }

        if (entry.getTimestamp() != 0L) {
            if (DateUtils.isToday(entry.getTimestamp())) {
                DownloadTipUtil.saveDownloadTipDate(System.currentTimeMillis());
            }
        }

        DownloadDatabase.getInstance().updateEpisodeSortAsync(episodeId, entry);
    }

    private void updateMusicPlay(String musicId) {
        DownloadItem entry = (DownloadItem) musicEntries.get(musicId);
        if (entry == null) {
            return;
        }
        // The store receives the old count, and the entry is raised to count + 1 right after.
        localMediaStore.recordPlay(musicId, entry.getPlayTimes());
        entry.setPlayTimes(entry.getPlayTimes() + 1);

        if (!entry.isCompleted()) {
            entry.setCompleted(true);
        }
        if (entry.getBytesDownloaded() == 0L) {
            entry.setBytesDownloaded(System.currentTimeMillis());
        }

        if (entry.getAddTimes() != 0L) {
            if (DateUtils.isToday(entry.getAddTimes())) {
                DownloadTipUtil.saveDownloadTipDate(System.currentTimeMillis());
            }
        }

        DownloadDatabase.getInstance().updateMusicSortAsync(musicId, entry);
    }

    /**
     * Only episodes whose file path exists are added. A new DownloadProgressState is also inserted
     * into the database, while an existing one is just applied to the cache again.
     */
    public synchronized boolean addEpisode(Episode episode) {
        if ((episode != null) && episode.isExistFilePath()) {
            DownloadProgressState entry = (DownloadProgressState)
                    episodeEntries.get(episode.getEpisodeID());
            boolean isNew = entry == null;

            entry = getOrCreateEpisodeEntry(episodeCache, entry, episode);
            if (entry == null) {
                return false;
            }

            if (isNew) {
                DownloadDatabase.getInstance().addEpisodeSort(entry);
            }

            return true;
        }
        return false;
    }

    /**
     * Works like addEpisode for music, but without the instance lock, and it writes into
     * localMediaStore directly rather than into a scan snapshot.
     */
    public boolean addMusic(MusicFile musicFile) {
        if ((musicFile != null) && musicFile.isExistFilePath()) {
            DownloadItem entry = (DownloadItem) musicEntries.get(musicFile.getMusicID());

            boolean isNewEntry = (entry == null);
            entry = getOrCreateMusicEntry(localMediaStore, entry, musicFile);
            if (entry == null) {
                return false;
            }

            if (isNewEntry) {
                DownloadDatabase.getInstance().addMusicSort(entry);
            }

            return true;
        }
        return false;
    }

    public boolean isMusicInStore(String musicId) {
        return localMediaStore.containsMusicId(musicId);
    }

    public List getAllMusic() {
        return localMediaStore.getSortedList("All", 0);
    }

    public Episode getEpisode(String episodeId) {
        return episodeCache.getEpisode(episodeId);
    }

    public MusicFile getMusic(String musicId) {
        return localMediaStore.getMusicFile(musicId);
    }

    /**
     * Returns null for an empty id or for a track with no entry.
     */
    public MusicInfo getPlayInfo(String musicId) {
        if (TextUtils.isEmpty(musicId)) {
            return null;
        }
        DownloadItem entry = (DownloadItem) musicEntries.get(musicId);
        if (entry == null) {
            return null;
        }
        return entry.getMusicInfo();
    }

    /**
     * Scans are serialized on musicLock, so only one runs at a time. The instance lock is not
     * taken, so the synchronized episode methods are not blocked.
     */
    public void scanLocalMediaSync(int scanType) {
        synchronized (this.musicLock) {
            scanLocalMedia(scanType);
        }
    }

    public void ensureIdle() {
        if (scanning.get()) {
            throw null;
        }
    }

    public void ensureNotBusy() {
        if (scanning.get()) {
            throw null;
        }
    }

    /**
     * Writes only on the first completion; later calls for a completed entry do nothing.
     */
    public synchronized void markEpisodeFinished(String episodeId) {
        DownloadProgressState entry = (DownloadProgressState) episodeEntries.get(episodeId);
        if (entry == null) {
            return;
        }
        boolean shouldUpdate = !entry.isCompleted();
        if (shouldUpdate) {
            entry.setCompleted(true);
            episodeCache.markPlayerOver(episodeId);
            DownloadDatabase.getInstance().updateEpisodeSortAsync(episodeId, entry);
        }
    }

    /**
     * Dispatches by item type; any other type is ignored.
     */
    public void updatePlayCount(String itemId, String itemType) {
        if ("EPISODE".equals(itemType)) {
            updateEpisodePlay(itemId);
        } else if ("MUSIC".equals(itemType)) {
            updateMusicPlay(itemId);
        }
    }

    /**
     * Holder class: the instance is created when get is first called, and class initialization
     * guarantees one instance.
     */
    private abstract static class LocalMediaCacheHolder {
        private static final LocalMediaCacheManager instance = new LocalMediaCacheManager();

        static LocalMediaCacheManager get() {
            return instance;
        }
    }

}
