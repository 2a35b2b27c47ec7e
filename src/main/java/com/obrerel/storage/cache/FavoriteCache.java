/*
 * Keeps one owner's favorites in memory as two maps keyed by bean type: item lists with the newest
 * first, and ID lists for membership checks. The constructor restores the stored MUSIC, COL,
 * EXCLUSIVE, EPISODE and SHOW lists from HashedKeyCache and can enqueue an initial sync. VIDEO
 * always starts empty. toggleFavorite picks add or remove from the ID list. applyFavoriteChange
 * then updates both maps and writes the type's whole list back asynchronously. It then sends a
 * server message or only reports an external event, adjusts cached collect counts, and notifies
 * favorite listeners.
 */
package com.obrerel.storage.cache;

import com.obrerel.biz.download.msg.MsgDispatcher;
import com.obrerel.biz.download.utils.DownloadEventNotifier;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.model.Cache;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.buzz.BuzzFavourtie;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.util.FmPlaylistHelper;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteCache {

    // 收藏列表，其中key为type，值为收藏项列表
    // 已收藏的项目id集合，其中key为type, 值为收藏项id
    private final Map itemsByType = new ConcurrentHashMap<>();
    private final Map itemIdsByType = new ConcurrentHashMap<>();
    private long lastSyncTime = 0L;
    private final String ownerId;
    private final HashedKeyCache cacheStore;

    public FavoriteCache(String ownerId, HashedKeyCache cacheStore, boolean needSync) {
        this.cacheStore = cacheStore;
        this.ownerId = ownerId;
        loadFromCache();
        if (needSync) {
            requestInitialSync();
        }
    }

    /**
     * Only the first roomInfo argument is attached. The message is queued for this owner under a
     * key of the form beanType_itemId, such as SHOW_42, together with the add flag.
     */
    private void sendFavoriteMessage(
            String source, String itemId, String beanType, boolean add, boolean batch, JsonObject... roomInfo) {
        JsonObject msg = new JsonObject();
        String rcmdChannel = source;
        msg.addProperty("rcmdChannel", rcmdChannel);
        msg.addProperty("itemType", beanType);
        msg.addProperty("itemID", itemId);
        msg.addProperty("isAdd", add);
        msg.addProperty("isBatch", batch);
        msg.addProperty("actionTime", System.currentTimeMillis());
        if (roomInfo.length > 0) {
            msg.add("roomInfo", roomInfo[0]);
        }
        MsgDispatcher.getInstance().enqueueFlagged(
                ownerId, "MSG_RADIO_FAVORITE", msg.toString(), beanType + "_" + itemId, add);
    }

    /**
     * All six buckets are created before restoring, so these types always find a list even when a
     * stored entry is missing. Restored entries keep their stored order.
     */
    private void loadFromCache() {
        Cache<LinkedList<MusicFile>> favoriteMusicCache =
                cacheStore.get(UserSessionManager.getInstance().getFavoriteDir(ownerId, "MUSIC"),
                        new TypeToken<Cache<LinkedList<MusicFile>>>() {}.getType());

        Cache<LinkedList<Col>> favoriteColCache =
                cacheStore.get(UserSessionManager.getInstance().getFavoriteDir(ownerId, "COL"),
                        new TypeToken<Cache<LinkedList<Col>>>() {}.getType());

        Cache<LinkedList<BuzzFavourtie>> exclusiveFavoriteCache = cacheStore.get(
                UserSessionManager.getInstance().getFavoriteDir(ownerId, "EXCLUSIVE"),
                new TypeToken<Cache<LinkedList<BuzzFavourtie>>>() {}.getType());

        Cache<LinkedList<Episode>> episodeFavoriteCache =
                cacheStore.get(UserSessionManager.getInstance().getFavoriteDir(ownerId, "EPISODE"),
                        new TypeToken<Cache<LinkedList<Episode>>>() {}.getType());
        Cache<LinkedList<ShowDTO>> podcastFavoriteCache =
                cacheStore.get(UserSessionManager.getInstance().getFavoriteDir(ownerId, "SHOW"),
                        new TypeToken<Cache<LinkedList<ShowDTO>>>() {}.getType());

        itemsByType.put("MUSIC", new LinkedList());
        itemsByType.put("VIDEO", new LinkedList());
        itemsByType.put("COL", new LinkedList());
        itemsByType.put("EXCLUSIVE", new LinkedList());
        itemsByType.put("EPISODE", new LinkedList());
        itemsByType.put("SHOW", new LinkedList());

        itemIdsByType.put("MUSIC", new ArrayList<String>());
        itemIdsByType.put("VIDEO", new ArrayList<String>());
        itemIdsByType.put("COL", new ArrayList<String>());
        itemIdsByType.put("EXCLUSIVE", new ArrayList<String>());
        itemIdsByType.put("EPISODE", new ArrayList<String>());
        itemIdsByType.put("SHOW", new ArrayList<String>());

        restoreItems(favoriteMusicCache, "MUSIC");
        restoreItems(favoriteColCache, "COL");
        restoreItems(exclusiveFavoriteCache, "EXCLUSIVE");
        restoreItems(episodeFavoriteCache, "EPISODE");
        restoreItems(podcastFavoriteCache, "SHOW");
    }

    private void requestInitialSync() {
        MsgDispatcher.getInstance().enqueueKeyed(
                ownerId, "MSG_INIT_LOAD_FAVORITE", "{}", "sync_init_local_favorite");
    }

    /**
     * A missing cache entry leaves the bucket empty. Otherwise the items join the item list and
     * their IDs join the ID list, in the same order.
     */
    private void restoreItems(Cache cache, String type) {
        if (cache == null) return;
        LinkedList<Item> items = (LinkedList<Item>) cache.getData();
        ((LinkedList<Item>) itemsByType.get(type)).addAll(items);
        List<String> ids = (List<String>) itemIdsByType.get(type);
        for (Item item : items) {
            ids.add(item.getItemID());
        }
    }

    /**
     * Only SHOW and COL change a cached detail's count, and other types do nothing. A removal
     * never takes a count below zero, so a cached 0 stays 0. A Col is resolved to its detail
     * through ItemCache by item ID and local ID. When no detail is cached, nothing changes.
     */
    private void updateCollectCount(Item item, String beanType, boolean isAdd) {
        if (beanType.equals("SHOW")) {
            ShowDTO cachedShow = ItemCache.getInstance().getShowDetail(item.getItemID());
            if (cachedShow != null) {
                if (isAdd) {
                    cachedShow.setCollectCount(cachedShow.getCollectCount() + 1);
                } else {
                    long after = cachedShow.getCollectCount() - 1;
                    cachedShow.setCollectCount(after < 0 ? 0 : after);
                }
                ItemCache.getInstance().cachePodcastShow(cachedShow);
            }
        } else if (beanType.equals("COL")) {
            ColDetail colDetail;
            if (item instanceof ColDetail) {
                colDetail = (ColDetail) item;
            } else if (item instanceof Col) {
                Col col = (Col) item;
                colDetail = ItemCache.getInstance().getColDetail(col.getItemID(), col.getLocalColID());
            } else {
                colDetail = null;
            }
            if (colDetail == null) return;
            if (isAdd) {
                colDetail.setCollectCount(colDetail.getCollectCount() + 1);
            } else {
                colDetail.setCollectCount(Math.max(colDetail.getCollectCount() - 1, 0));
            }
            ItemCache.getInstance().cacheColDetailPersistent(colDetail);
        }
    }

    /**
     * Adding an ID that is already present, or removing one that is absent, returns false with no
     * side effects. An unknown bean type gets an empty ID list registered but has no item bucket,
     * so it also returns false.
     */
    private boolean applyFavoriteChange(final Item item, boolean isAdd, JsonObject... roomInfo) {
        String beanType = item.getBeanType();
        String itemId = item.getItemID();
        List<String> itemIds = (List<String>) itemIdsByType.get(beanType);
        if (itemIds == null) {
            itemIds = new ArrayList<>();
            itemIdsByType.put(beanType, itemIds);
        }
        if (isAdd && itemIds.contains(itemId)) return false;
        if (!isAdd && !itemIds.contains(itemId)) return false;

        LinkedList items = (LinkedList) itemsByType.get(beanType);
        if (items == null) {
            return false;
        }
        if (isAdd) {
            items.addFirst(item);
            itemIds.add(itemId);
        } else {
            // LinkedList.remove matches by equals, so for a ShowDTO any stored entry with the same
            // showID is removed.
            items.remove(item);
            itemIds.remove(itemId);
        }
        // The type's whole list is stored on each change. Because && binds tighter than ||, a
        // server message then goes out for every type other than MUSIC and VIDEO, and for platform
        // music. Video and other music only report an external event.
        cacheStore.putAsync(UserSessionManager.getInstance().getFavoriteDir(ownerId, beanType),
                new Cache<>((LinkedList) itemsByType.get(beanType)));
        // 非音乐/视频项或平台音乐同步到服务端，其余只上报事件
        if (!beanType.equals("MUSIC") && !beanType.equals("VIDEO")
                || beanType.equals("MUSIC") && ((Music) item).isPlatform()) {
            // The source is FM for music while an FM playlist exists, and empty otherwise.
            // FEEDSTREAM is used for any item flagged as for-you and overrides FM.
            String source = beanType.equals("MUSIC") && FmPlaylistHelper.hasFmPlaylist() ? "FM" : "";
            if (item.isForyou()) source = "FEEDSTREAM";
            sendFavoriteMessage(source, itemId, beanType, isAdd, false, roomInfo);
        } else {
            ExternalEventTracker.reportFavourite();
        }
        updateCollectCount(item, beanType, isAdd);
        DownloadEventNotifier.notifyFavoriteChanged();
        return true;
    }

    // 通过 type 和 id 确定唯一一首歌
    public boolean toggleFavorite(final Item item, JsonObject... roomInfo) {
        // Null gives false. An item already listed under its type and ID is removed, and any other
        // item is added; the result says whether anything changed.
        if (item == null) {
            return false;
        }
        boolean contains = isFavorite(item.getItemID(), item.getBeanType());
        return applyFavoriteChange(item, !contains, roomInfo);
    }

    /**
     * Builds a new list without null entries, so changing the result leaves the cache untouched. A
     * missing bucket gives an empty list.
     */
    public List getFavoriteMusic() {
        List<Music> musics = (List<Music>) itemsByType.get("MUSIC");
        List<Music> result = new ArrayList<Music>();
        if (musics == null) {
            return result;
        }
        int size = musics.size();
        for (int i = 0; i < size; i++) {
            Music music = musics.get(i);
            if (music != null) {
                result.add(music);
            }
        }
        return result;
    }

    /**
     * An unknown type gives false.
     */
    public boolean isFavorite(String itemId, String type) {
        List<String> itemIds = (List<String>) itemIdsByType.get(type);
        if (itemIds != null) {
            return itemIds.contains(itemId);
        }
        return false;
    }
}
