/*
 * Keeps MusicFile records in a concurrent map keyed by music ID and builds filtered, sorted lists
 * from them. update stores a file with the play and add counters taken from a DownloadItem.
 * getSortedList runs each stored file through matchesFilter and collects the matches in a TreeSet
 * ordered by MusicFileComparator. merge copies another cache's entries in, replacing entries that
 * have the same ID.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;

import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Store musicFile
 */
public class MusicFileCache {

    /**
     * Keys are music ID strings and values are MusicFile objects; ConcurrentHashMap rejects null
     * keys and null values.
     */
    private final Map musicFiles = new ConcurrentHashMap();

    public boolean update(MusicFile musicFile, DownloadItem downloadItem) {
        if (musicFile != null && downloadItem != null) {
            musicFile.setPlayTimes(downloadItem.getPlayTimes());
            musicFile.setAddTimes(downloadItem.getAddTimes());
            musicFiles.put(musicFile.getMusicID(), musicFile);
        }
        // When the stored file is local and the download's track ID is not yet a key, the local
        // entry is swapped for a record built from the track, which keeps the local file and local
        // ID. If both IDs are equal, the key already exists from the put above and nothing
        // changes.
        if (downloadItem != null && musicFile != null) {
            if (musicFile.isLocal() && downloadItem.getMusic() != null
                    && !musicFiles.containsKey(downloadItem.getMusic().getMusicID())) {
                MusicFile remoteMusicFile = MusicFile.newMusicFile(downloadItem.getMusic());
                remoteMusicFile.setLocalFile(musicFile.getLocalFile());
                remoteMusicFile.setLocalMusicIDIfNull(musicFile.getLocalMusicID());

                musicFiles.remove(musicFile.getMusicID());
                remoteMusicFile.setPlayTimes(downloadItem.getPlayTimes());
                remoteMusicFile.setAddTimes(downloadItem.getAddTimes());
                musicFiles.put(remoteMusicFile.getMusicID(), remoteMusicFile);
            }
        }
        return true;
    }

    public void merge(MusicFileCache mFCache) {
        musicFiles.putAll(mFCache.musicFiles);
    }

    public boolean containsMusicId(String musicId) {
        if (TextUtils.isEmpty(musicId)) {
            return false;
        }
        return musicFiles.containsKey(musicId);
    }

    public int size() {
        return musicFiles.size();
    }

    public MusicFile getMusicFile(String musicId) {
        if (TextUtils.isEmpty(musicId)) {
            return null;
        }
        return (MusicFile) musicFiles.get(musicId);
    }

    /**
     * @param filter Filter
     * @param mode   Sort by how
     */
    public List getSortedList(String filter, int mode) {
        // The mode picks the comparator: 1 is play count, 2 is add time, 3 is platform tracks
        // first, and anything else is by name. A TreeSet keeps only one of any two files that the
        // comparator ranks as 0.
        TreeSet ts;
        switch (mode) {
            case 1: // play count
                ts = new TreeSet(new MusicFileComparator(1));
                break;
            case 2: // recently added
                ts = new TreeSet(new MusicFileComparator(2));
                break;
            case 3: // platform tracks first
                ts = new TreeSet(new MusicFileComparator(3));
                break;
            default: // name
                ts = new TreeSet(new MusicFileComparator(0));
        }
        for (Iterator it = musicFiles.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry me = (Map.Entry) it.next();
            if (me.getValue() != null) {
                if (matchesFilter(filter, (MusicFile) me.getValue())) {
                    ts.add(me.getValue());
                }
            }
        }
        // Copying into an ArrayList returns the files in the comparator's order.
        return new ArrayList(ts);

    }

    /**
     * Determine whether an MusicFile matches the filter
     */
    private boolean matchesFilter(String filter, MusicFile musicFile) {
        if (musicFile == null) {
            return false;
        }
        // Entries whose path is not an existing regular file are left out under every filter.
        File file = new File(musicFile.getFilePath());
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        // An empty filter or All keeps non-downloaded files and the downloaded files of the
        // current user. Purchased keeps purchases, Downloaded keeps downloaded files that are
        // purchased or the user's, Local keeps non-platform files, and any other filter matches
        // nothing.
        if (TextUtils.isEmpty(filter) || "All".equals(filter)) {
            if(musicFile.isDownloaded()){
                return musicFile.isBelongToMine(UserSessionManager.getInstance().getUserId());
            }else {
                return true;
            }
        }
        if ("Purchased".equals(filter)) {
            return musicFile.isPurchase();
        } else if ("Downloaded".equals(filter)) {
            if (musicFile.isDownloaded()) {
                String uid = UserSessionManager.getInstance().getUserId();
                return musicFile.isPurchase() || musicFile.isBelongToMine(uid);
            }else {
                return false;
            }

        } else if ("Local".equals(filter)) {
            return !musicFile.isPlatform();
        }
        return false;
    }

    public void recordPlay(String musicId, long date) {
        if (!containsMusicId(musicId)) {
            return;
        }
        ++date;
        MusicFile mf = (MusicFile) musicFiles.get(musicId);
        if (mf != null) {
            mf.setPlayTimes(date);
        }
    }

}
