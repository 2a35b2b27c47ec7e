/*
 * Keeps one user's Col entries as an ordered LinkedList plus a map from local id to the same
 * objects, both changed only under synchronized(this). After each change it writes a snapshot of
 * the list through HashedKeyCache. The three-argument constructor loads the stored list and can
 * queue a request through MsgDispatcher, and onColsSynced merges an incoming list. Col changes are
 * mirrored into ItemCache as ColDetail objects and music pages.
 */
package com.obrerel.storage.cache;

import android.text.TextUtils;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.model.Cache;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Music;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocalColCache {
    /**
     * Never empty, because both constructors throw otherwise; onColsSynced and updateColInfo
     * return without acting when they are given a different uid.
     */
    private final String uid;
    private final HashedKeyCache cache;
    /**
     * colList gives the order, newest first for entries created here; colMap indexes the same
     * objects by getLocalColID(), and every add or remove changes both inside synchronized(this).
     */
    private LinkedList colList = new LinkedList<Col>();
    private Map colMap = new HashMap<String, Col>();

    public LocalColCache(String uid, HashedKeyCache cache) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("When new LocalColCache, uid is empty.");
        }
        this.uid = uid;
        this.cache = cache;
    }

    public LocalColCache(String uid, HashedKeyCache cache, boolean loadLocalCols) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("When new LocalColCache, uid is empty.");
        }
        this.uid = uid;
        this.cache = cache;
        this.loadCachedCols();
        if (loadLocalCols) {
            this.requestLocalCols();
        }
    }

    private void loadCachedCols() {
        // The TypeToken passes the full Cache<List<Col>> type to Gson, so getData() yields Col
        // objects rather than generic maps.
        Cache localColCache = cache.get(UserSessionManager.getInstance().getLocalColDir(uid),
                new TypeToken<Cache<List<Col>>>() {
                }.getType());

        if (localColCache == null) return;

        List<Col> localCols = (List<Col>) localColCache.getData();
        synchronized (this) {
            for (Col localCol : localCols) {
                // An id already in colMap is skipped, so entries already present win over stored
                // copies with the same local id.
                if (colMap.containsKey(localCol.getLocalColID())) continue;

                colList.add(localCol);
                colMap.put(localCol.getLocalColID(), localCol);
            }
        }
    }

    private void requestLocalCols() {
        JsonObject params = new JsonObject();
        params.addProperty("uid", uid);
        params.addProperty("pageIndex", 0);
        params.addProperty("pageSize", 5000);
        MsgDispatcher.getInstance().enqueueKeyed(uid, "MSG_INIT_LOAD_LOCAL_COLS", params.toString(), "sync_init_local_col_msg_id");
    }

    private void saveCols() {
        ArrayList localCols;
        synchronized (this) {
            // The copy is taken under the lock, so the write thread serializes a list that no
            // other thread changes; the Col objects inside it are still shared.
            localCols = new ArrayList(colList);
        }
        // putAsync defers both the memory write and the file write, so the stored copy catches up
        // only when the write task runs.
        cache.putAsync(UserSessionManager.getInstance().getLocalColDir(uid), new Cache(localCols));
    }

    public Col addNewCol(String title, List localPayCols, boolean isInitData) {
        // Each new Col gets a random UUID as its local id, so two calls with the same title make
        // two separate entries.
        String localColID = UUID.randomUUID().toString();
        title = title.trim();
        Col localCol;
        synchronized (this) {
            localCol = new Col(localColID, title, isInitData ? 5 : 0);
            colMap.put(localColID, localCol);
            colList.addFirst(localCol);
        }
        Gson gson = new Gson();
        // The Gson round trip copies the Col into a ColDetail through matching JSON field names,
        // and any field that ColDetail lacks is dropped.
        ColDetail colDetail = gson.fromJson(gson.toJson(localCol), ColDetail.class);
        ItemCache.getInstance().cacheColDetail(colDetail);
        saveCols();
        ExternalEventTracker.reportCreatePlaylist();
        return localCol;
    }

    public Col createCol(String title, boolean isPublic) {
        String localColID = UUID.randomUUID().toString();
        title = title.trim();
        Col localCol;
        synchronized (this) {
            // Here a public Col gets 0 and a private one gets 5, the same two values that
            // addNewCol picks from isInitData.
            localCol = new Col(localColID, title, isPublic ? 0 : 5);
            colMap.put(localColID, localCol);
            colList.addFirst(localCol);
        }
        Gson gson = new Gson();
        ColDetail colDetail = gson.fromJson(gson.toJson(localCol), ColDetail.class);
        ItemCache.getInstance().cacheColDetail(colDetail);
        saveCols();
        ExternalEventTracker.reportCreatePlaylist();
        return localCol;
    }

    public Col getCol(String colID) {
        return (Col) colMap.get(colID);
    }

    public List getCols() {
        List localCols;
        synchronized (this) {
            localCols = new ArrayList<>(colList);//优化防止并发问题
        }
        return localCols;
    }

    public void restoreGuestCols() {
        // Runs only for the guest uid and only while the list is empty, then merges the stored
        // list the way loadCachedCols does; an exception from the read is swallowed and leaves the
        // list empty.
        if (!isGuestUid() || colList.size() > 0) return;

        Cache localColCache = null;
        try {
            localColCache = cache.get(
                    UserSessionManager.getInstance().getLocalColDir(uid),
                    new TypeToken<Cache<List<Col>>>() {
                    }.getType());
        } catch (Exception ignore) {
        }

        if (localColCache != null) {
            List<Col> localCols = (List<Col>) localColCache.getData();
            synchronized (this) {
                for (Col localCol : localCols) {
                    if (colMap.containsKey(localCol.getLocalColID()))
                        continue;

                    colList.add(localCol);
                    colMap.put(localCol.getLocalColID(), localCol);
                }
            }
        }
    }

    public boolean isGuestUid() {
        return "guide_user".equals(uid);
    }

    public void clearCols() {
        List<Col> cols = new ArrayList<>();
        synchronized (this) {
            for (Col col : (LinkedList<Col>) colList) {
                cols.add(col);
                colMap.remove(col.getLocalColID());
            }
            colList.removeAll(cols);
        }
        saveCols();
        if (cols.size() > 0) {
            new ArrayList<>(cols);
            ItemCache.getInstance().getSectionCache().removeItemsFromHistory(cols);
        }
        // clearMemory empties every memory entry of the shared HashedKeyCache, not only this
        // user's; the write queued by saveCols runs on the write thread independently of this
        // call.
        cache.clearMemory();
    }

    public void onColsSynced(String uid, List<Col> list) {
        // Drops every entry with a non-empty colID, keeps those with an empty one, then appends
        // each incoming Col whose local id is not mapped: stored A (no colID) and B (colID set)
        // with incoming B2 and C give A, B2, C.
        if (!this.uid.equals(uid)) return;

        synchronized (this) {
            List<Col> cols = new ArrayList<>();
            synchronized (this) {
                for (Col col : (LinkedList<Col>) colList) {
                    if (TextUtils.isEmpty(col.getColID())) continue;
                    cols.add(col);
                    colMap.remove(col.getLocalColID());
                }
                colList.removeAll(cols);
            }
            for (Col localCol : list) {
                if (colMap.containsKey(localCol.getLocalColID()))
                    continue;

                colList.add(localCol);
                colMap.put(localCol.getLocalColID(), localCol);
            }
        }
        saveCols();
    }

    public void updateColInfo(String uid, String localColID, String colID, String smIconId, String lowIconId, String bigIconId, String iconMagicUrl,
                              String bannerId, String picColor, String bgc) {
        if (!this.uid.equals(uid)) return;
        // localColID must be in colMap, since a missing id leaves localCol null and the next line
        // throws NullPointerException.
        Col localCol = (Col) colMap.get(localColID);
        localCol.setPublishStatus(0);
        localCol.setColID(colID);
        localCol.setSmIconID(smIconId);
        localCol.setLowIconID(lowIconId);
        localCol.setBigIconID(bigIconId);
        localCol.setIconMagicUrl(iconMagicUrl);
        localCol.setBannerID1(bannerId);
        localCol.setPicColor(picColor);
        // An empty bgc keeps the previous value, on both the Col and the ColDetail.
        if (!TextUtils.isEmpty(bgc))
            localCol.setBgc(bgc);

        LiveEventBus.get("notification_sync_my_playlist").post(localCol);

        ColDetail colDetail = ItemCache.getInstance().getColDetail(colID, localColID);
        if (colDetail != null) {
            colDetail.setColID(colID);
            colDetail.setSmIconID(smIconId);
            colDetail.setLowIconID(lowIconId);
            colDetail.setBigIconID(bigIconId);
            colDetail.setIconMagicUrl(iconMagicUrl);
            colDetail.setBannerID1(bannerId);
            colDetail.setPicColor(picColor);
            if (!TextUtils.isEmpty(bgc))
                colDetail.setBgc(bgc);
            ItemCache.getInstance().cacheColDetail(colDetail);
        }

        // Page 0 is read under the local id and under the new colID, and one page is stored under
        // both ids: the local page when the net page is missing or empty, the net page when only
        // it exists, or an empty list when neither exists.
        List<Music> localMusics = ItemCache.getInstance().getMusicsPage(null, localColID, 0);
        List<Music> netMusics = ItemCache.getInstance().getMusicsPage(colID, null, 0);
        if (localMusics != null && (netMusics == null || netMusics.size() == 0)) {
            ItemCache.getInstance().cacheMusicPage(colID, localColID, localMusics, 0);
        } else if (localMusics != null && netMusics.size() > 0) {
            // Reached only when both pages exist and the net page is non-empty. Net songs whose id
            // is absent locally come first, then every local song: local m1, m2 with net m2, m3
            // give m3, m1, m2.
            Set identitySet = new HashSet<>();
            for (Music music : localMusics) {
                identitySet.add(music.getMusicID());
            }
            List<Music> mergeMusics = new ArrayList<>();
            for (Music music : netMusics) {
                if (!identitySet.contains(music.getMusicID())) {
                    mergeMusics.add(music);
                }
            }
            mergeMusics.addAll(localMusics);
            ItemCache.getInstance().cacheMusicPage(colID, localColID, mergeMusics, 0);
        } else if (netMusics != null) {
            ItemCache.getInstance().cacheMusicPage(colID, localColID, netMusics, 0);
        } else {
            ItemCache.getInstance().cacheMusicPage(colID, localColID, new ArrayList<>(), 0);
        }
        saveCols();
    }

    public void updateColDetail(ColDetail colDetail) {
        if (colDetail == null) return;
        ColDetail cache = ItemCache.getInstance().getColDetail(colDetail.getColID(), colDetail.getLocalColID());
        // A missing cached detail, or one that is not local, is replaced by the incoming detail as
        // it is.
        if (cache == null || !cache.isLocalCol()) {
            ItemCache.getInstance().cacheColDetail(colDetail);
            saveCols();
        }

        // For a local Col the cached song count wins over the incoming one, and the incoming
        // counters are copied onto the matching Col; a Col missing from colMap skips that save.
        if (cache != null && cache.isLocalCol()) {
            colDetail.setSongCount(cache.getSongCount());
            ItemCache.getInstance().cacheColDetail(colDetail);
            Col localCol = getCol(cache.getLocalColID());
            if (localCol == null) return;
            localCol.setCommentCount(colDetail.getCommentCount());
            localCol.setCollectCount(colDetail.getCollectCount());
            localCol.setStreamCount(colDetail.getStreamCount());
            localCol.setShareCount(colDetail.getShareCount());
            localCol.setPreOrderCount(colDetail.getPreOrderCount());
            saveCols();
        }
    }

    /**
     * Builds the stored song list for a Col from the server list in detailColBean and the cached
     * page 0, keeping local and third-party songs at positions tied to server songs, then stores
     * the list and sets the song count.
     */
    public void updateMusicToLocal(ColDetail colDetail, DetailColBean detailColBean) {
        if (colDetail == null) return;
        List<Music> localColMusics = ItemCache.getInstance().getMusicsPage(colDetail.getColID(), colDetail.getLocalColID(), 0);
        new StringBuilder().append("updateMusicToLocal: 1 - ").append(JsonUtils.toJson(localColMusics));
        List<Music> musics = detailColBean.getMusics();
        List<Music> resultList = new ArrayList<>();
        if (musics == null) {
            musics = new ArrayList<>();
        }

        if (localColMusics == null) {
            resultList.addAll(musics);
        } else {
            // 本地或第三方歌曲替换服务端列表中对应平台歌曲的位置
            for (int i = 0; i < localColMusics.size(); i++) {
                Music localMusic = localColMusics.get(i);
                String musicId = localMusic.getPlatformMusicID();
                // Only local or third-party songs that have both a music id and a platform id take
                // part in this pass.
                if (TextUtils.isEmpty(localMusic.getMusicID()) || (!localMusic.isLocal() && !localMusic.isThirdPartMusic()) || TextUtils.isEmpty(musicId)) {
                    continue;
                }
                for (int j = 0; j < musics.size(); j++) {
                    Music temp = musics.get(j);
                    // When a server song's id equals the local song's platform id, the local song
                    // is inserted at that index, ahead of that server song, after any equal copy
                    // already in musics is removed.
                    if (musicId.equals(temp.getMusicID())) {
                        musics.remove(localMusic);
                        musics.add(j, localMusic);
                        break;
                    }
                }
            }

            // 本地或第三方歌曲插入到其前一首歌之后
            Music lastLocalMusic = null;
            for (int i = 0; i < localColMusics.size(); i++) {
                Music localMusic = localColMusics.get(i);
                // Songs that are neither local nor third-party, or that have an empty id, are not
                // inserted here; they only become the anchor for the next local song, as do songs
                // the first pass already placed.
                if (TextUtils.isEmpty(localMusic.getMusicID()) || (!localMusic.isThirdPartMusic() && !localMusic.isLocal())) {
                    lastLocalMusic = localMusic;
                    continue;
                }
                if (musics.contains(localMusic)) {
                    lastLocalMusic = localMusic;
                    continue;
                }
                // Each remaining local song goes right after its anchor, at the front when there
                // is no anchor, or at the end when the anchor is not found: s1 (server) then L1
                // (local), with server s1, s2, gives s1, L1, s2.
                if (lastLocalMusic == null) {
                    musics.add(0, localMusic);
                } else {
                    boolean isPositionAdd = false;
                    for (int j = 0; j < musics.size(); j++) {
                        Music temp = musics.get(j);
                        // Every song in musics needs a non-null music id here.
                        if (temp.getMusicID().equals(lastLocalMusic.getMusicID())) {
                            musics.add(j + 1, localMusic);
                            isPositionAdd = true;
                            break;
                        }
                    }
                    if (!isPositionAdd) {
                        musics.add(localMusic);
                    }
                }
                lastLocalMusic = localMusic;
            }
        }
        new StringBuilder().append("updateMusicToLocal: 2 - ").append(JsonUtils.toJson(musics));
        ItemCache.getInstance().cacheMusics(colDetail.getColID(), colDetail.getLocalColID(), musics, 0);
        ColDetail localColTemp = ItemCache.getInstance().getColDetail(colDetail.getColID(), colDetail.getLocalColID());
        if (localColTemp != null) {
            localColTemp.setSongCount(musics.size());
            ItemCache.getInstance().cacheColDetail(localColTemp);
        }
    }
}
