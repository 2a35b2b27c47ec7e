/*
 * A singleton that owns the app's item caches, builds their file-path keys, turns server paths
 * into URLs and holds an ItemSetting. init creates a PlaylistSaver, a HashedKeyCache for paged and
 * detail data, a RawKeyCache for popup strings, the two history caches and the saved setting. init
 * must run before the put and get methods, several of which use pagedCache or keyValueCache
 * without a null check. Keys for pagedCache come from buildOtherPath or buildSystemPath, so a put
 * and its matching get must pass the same directory, key and page parameter. The setting lives in
 * the internal file "ItemSettingCache", and writes to it happen on the write thread.
 */
package com.obrerel.storage.cache;

import android.text.TextUtils;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;
import com.obrerel.biz.fcm.MessageManager;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.Blog;
import com.obrerel.model.Cache;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.Group;
import com.obrerel.model.MusicFile;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.model.podcast.ShowDTO;
import com.obrerel.ui.live.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemCache {

    /**
     * Holds the popup strings under plain keys such as "popNotification". Null until init runs.
     */
    private RawKeyCache keyValueCache;
    private HistoryPlaylistCache historyPlaylistCache;
    private PlayHistoryCache sectionCache;
    private PlaylistSaver otherCache;
    /**
     * Stores collection details, show details, blogs, groups and pages of albums and musics. Each
     * entry is keyed by a full path from buildOtherPath or buildSystemPath.
     */
    private HashedKeyCache pagedCache;
    /**
     * May stay null when no file exists. The getters below then return fallbacks such as null, 0
     * or the default pop interval.
     */
    private ItemSetting itemSetting;

    private ItemCache() {
    }

    public static ItemCache getInstance() {
        return LazyIniter.get();
    }

    /**
     * The nested class is initialised on the first getInstance call. The JVM runs that
     * initialisation once, so every caller gets the same ItemCache without locking.
     */
    private abstract static class LazyIniter {
        private static final ItemCache instance = new ItemCache();

        static ItemCache get() {
            return instance;
        }
    }

    /**
     * Joins the parts with a doubled separator after "system". For example, getGroups ends up with
     * <item cache dir>/system//grps_/1, and only this exact string finds its entry again.
     */
    private String buildSystemPath(String directory, String key) {
        return CacheFileManager.getItemCacheDir() + File.separator + "system" + File.separator
                + File.separator + directory + File.separator + key;
    }

    //保存本地设置到内部存储
    private void saveItemSetting(ItemSetting setting) {
        // The setting object is captured by reference and serialised when the task runs. Changes
        // made to it before then are therefore saved too.
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(setting, ItemSetting.class);
                CacheFileManager.saveInternalFileAsync(json, "ItemSettingCache");
            }
        });
    }

    //从文件加载本地所有的设置
    private ItemSetting loadItemSetting() {
        // Returns null when the file is missing or its JSON does not fit ItemSetting.
        JsonElement jsonElement = CacheFileManager.readJsonFile("ItemSettingCache");
        if (jsonElement == null) {
            return null;
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonElement, ItemSetting.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty id, or a call before init, returns null without touching the cache.
     */
    private ColDetail getCachedColDetail(String colId) {
        if (!TextUtils.isEmpty(colId) && pagedCache != null) {
            Cache<ColDetail> cache = pagedCache.get(buildOtherPath("colDetail", colId),
                    new TypeToken<Cache<ColDetail>>() {
                    }.getType());
            return cache == null ? null : cache.getData();
        }
        return null;
    }

    /**
     * Builds <item cache dir>/other/<dir>/<key>. For example, ("albums", "42_10_albums") gives
     * <item cache dir>/other/albums/42_10_albums.
     */
    public static String buildOtherPath(String dir, String key) {
        StringBuffer sb = new StringBuffer();
        sb.append(CacheFileManager.getItemCacheDir());
        sb.append(File.separator);
        sb.append("other");
        sb.append(File.separator);
        sb.append(dir);
        sb.append(File.separator);
        sb.append(key);
        String path = sb.toString();
        sb.setLength(0);
        return path;
    }

    /**
     * 获取弹窗配置时间
     */
    public long getPopInterval() {
        // The fallback is 15 * 60 * 1000 = 900000, which is 15 minutes if read as milliseconds. It
        // applies when no setting is loaded or its popTime is 0, so a stored 0 can never turn the
        // interval off.
        if (itemSetting == null || itemSetting.getPopTime() == 0) {
            return 15 * 60 * 1000;
        }
        return itemSetting.getPopTime();
    }


    public String getApiHost() {
        return ApiHosts.sourceCdnHost;
    }

    public String getApiUrl(String path) {
        // A null or empty path gives "" instead of a bare host. Otherwise the host and path are
        // joined as they are, and setHost leaves a trailing slash, so a path starting with "/"
        // gets a double slash.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return ApiHosts.sourceCdnHost + path;
    }

    /** Same as getApiUrl: the picture's url on the resource CDN. */
    public String getImageUrl(String path) {
        return getApiUrl(path);
    }

    /** Same as getApiUrl: the picture's url on the resource CDN. */
    public String getIconUrl(String path) {
        return getApiUrl(path);
    }

    /** Same as getApiUrl: the picture's url on the resource CDN. */
    public String getResourceUrl(String path) {
        return getApiUrl(path);
    }

    /** Same as getApiUrl: the picture's url on the resource CDN. */
    public String getCoverUrl(String path) {
        return getApiUrl(path);
    }

    /** Same as getApiUrl: the picture's url on the resource CDN. */
    public String buildImageUrl(String path) {
        return getApiUrl(path);
    }

    /**
     * The url of a resource the server names by its path: a path on the resource CDN (getApiUrl);
     * a value that is already a full http(s) url stays as it is.
     */
    public String resolveUrl(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        return getApiUrl(path);
    }

    /** Same as resolveUrl. */
    public String toFullUrl(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl: a user's avatar. */
    public String getAvatarUrl(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl: the signed-in user's avatar. */
    public String cacheAvatar(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl: a large picture. */
    public String getBigImageUrl(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl: a file to download. */
    public String getDownloadUrl(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl: a track to play. */
    public String getCachedUrl(String path) {
        return resolveUrl(path);
    }

    /** Same as resolveUrl. */
    public String getRequestPath(String path) {
        return resolveUrl(path);
    }

    /**
     * Order matters only for itemSetting, which is loaded last. The HistoryPlaylistCache
     * constructor and loadItemSetting both read storage on the calling thread.
     */
    public void init() {
        initOtherCache();
        pagedCache = new HashedKeyCache();
        keyValueCache = new RawKeyCache();
        historyPlaylistCache = new HistoryPlaylistCache();
        sectionCache = new PlayHistoryCache();
        this.itemSetting = loadItemSetting();
    }

    public void initOtherCache() {
        // Replaces any existing PlaylistSaver. getOtherCache creates one lazily if this has not
        // run.
        otherCache = new PlaylistSaver();
    }

    /**
     * 缓存的当前弹窗数据
     */
    public void savePopAppUpdate(CopyOnWriteArrayList data) {
        // Any exception is swallowed, including the NullPointerException when keyValueCache is
        // still null before init. Nothing is stored in that case.
        try {
            Gson gson = new Gson();
            String updateStr = gson.toJson(data);
            keyValueCache.putAsync("popAppUpdateNotification", new Cache<>(updateStr));
        } catch (Exception e) {

        }
    }

    /**
     * 缓存的当前消息数据
     */
    public void savePopNotification() {
        // Serialises MessageManager's popMessages at the time of the call. Failures are swallowed
        // the same way as in savePopAppUpdate.
        try {
            Gson gson = new Gson();
            String notifyStr = gson.toJson(MessageManager.getInstance().popMessages);
            keyValueCache.putAsync("popNotification", new Cache<>(notifyStr));
        } catch (Exception e) {

        }
    }

    public void setHost(String host) {
        ApiHosts.sourceHost = "https://" + host + "/";
        ApiHosts.sourceCdnHost = "https://" + host + "/";
    }

    /**
     * Skips the save only when version is not newer and the country is unchanged. For example,
     * with a stored 5 and "US", the call (5, "US") returns early, (6, "US") saves, and (4, "IN")
     * saves and lowers the version to 4. When a setting exists, countryCode must not be null.
     */
    public void updateItemSetting(int version, String countryCode) {
        if (itemSetting == null) {
            itemSetting = new ItemSetting(version, countryCode);
        } else {
            if (version <= itemSetting.getNowDataVersion() && countryCode.equals(itemSetting.getCacheCountryCode())) {
                return;
            }
            itemSetting.setNowDataVersion(version);
            itemSetting.setCacheCountryCode(countryCode);
        }
        saveItemSetting(itemSetting);
    }

    public void setItemSetting(ItemSetting otherSetting) {
        // otherSetting must not be null, because its search key is copied into the "SEARCH_KEY"
        // preference right after.
        this.itemSetting = otherSetting;
        saveItemSetting(otherSetting);
        AppSettings.putString("SEARCH_KEY", otherSetting.getSearchkey());
    }

    public void cacheColDetail(ColDetail colDetail) {
        if (colDetail == null) {
            return;
        }
        // Uses the server id when there is one, otherwise the local id. getColDetail looks up
        // both.
        if (!TextUtils.isEmpty(colDetail.getColID())) {
            pagedCache.putMemoryAndDisk(buildOtherPath("colDetail", colDetail.getColID()), new Cache<>(colDetail));
        } else {
            pagedCache.putMemoryAndDisk(buildOtherPath("colDetail", colDetail.getLocalColID()),
                    new Cache<>(colDetail));
        }
    }

    public void cachePodcastShow(ShowDTO showDTO) {
        if (showDTO == null) {
            return;
        }
        pagedCache.putMemoryAndDisk(buildOtherPath("podcast_show_Detail", showDTO.getShowID()),
                new Cache<>(showDTO));
    }

    public void cacheAlbumsPage(String id, int fetchCount, List albums, int pageIndex) {
        // The page parameter 20 and the key built from id and fetchCount must match getAlbumsPage,
        // or the page is not found.
        pagedCache.putAsyncIndexed(buildOtherPath("albums", id + "_" + fetchCount + "_albums"), new Cache<>(albums), pageIndex,
                20);
    }

    public void cacheBlog(Blog blog) {
        if (blog == null) {
            return;
        }
        pagedCache.putAsync(buildOtherPath("blog_deatai", blog.getExID() + ""), new Cache<>(blog));
    }

    /**
     * Uses the same keys as cacheColDetail, but goes through putAsync instead of putMemoryAndDisk.
     */
    public void cacheColDetailPersistent(ColDetail colDetail) {
        if (colDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(colDetail.getColID())) {
            pagedCache.putAsync(buildOtherPath("colDetail", colDetail.getColID()), new Cache<>(colDetail));
        } else {
            pagedCache.putAsync(buildOtherPath("colDetail", colDetail.getLocalColID()),
                    new Cache<>(colDetail));
        }
    }

    public void cacheMusicPage(String colId, String localColId, List musics, int pageIndex) {
        StringBuilder sb = new StringBuilder();
        sb.append("addMusicPage: ").append(JsonUtils.toJsonString(musics));
        // When the server id is known, the local-id entry for this page is overwritten with an
        // empty list and the musics go under the server id. With neither id, nothing is stored.
        // The 30 must match getMusicsPage.
        if (!TextUtils.isEmpty(colId)) {
            pagedCache.putDiskIndexed(buildOtherPath("musics", localColId + "_musics"),
                    new Cache<>(new ArrayList()),
                    pageIndex, 30);
            pagedCache.putDiskIndexed(buildOtherPath("musics", colId + "_musics"),
                    new Cache<>(musics),
                    pageIndex, 30);
        } else if (!TextUtils.isEmpty(localColId)) {
            pagedCache.putDiskIndexed(buildOtherPath("musics", localColId + "_musics"), new Cache<>(musics),
                    pageIndex, 30);
        }
    }


    /** Same as cacheMusicPage: a page of a playlist's musics, under its server id and its local id. */
    public void putColMusicList(String colId, String localColId, List musics, int pageIndex) {
        cacheMusicPage(colId, localColId, musics, pageIndex);
    }

    /**
     * Uses the same key layout and page parameter 30 as cacheMusicPage.
     */
    public void cacheMusics(String colId, String localColId, List musics, int pageIndex) {
        if (!TextUtils.isEmpty(colId)) {
            pagedCache.putDiskIndexed(buildOtherPath("musics", localColId + "_musics"),
                    new Cache<>(new ArrayList()),
                    pageIndex, 30);
            pagedCache.putDiskIndexed(buildOtherPath("musics", colId + "_musics"),
                    new Cache<>(musics),
                    pageIndex, 30);
        } else if (!TextUtils.isEmpty(localColId)) {
            pagedCache.putDiskIndexed(buildOtherPath("musics", localColId + "_musics"), new Cache<>(musics),
                    pageIndex, 30);
        }
    }

    public List getAlbumsPage(String id, int fetchCount, int pageIndex) {
        Cache<List<Col>> cache = pagedCache.getIndexed(buildOtherPath("albums", id + "_" + fetchCount + "_albums"),
                pageIndex, 20,
                new TypeToken<Cache<List<Col>>>() {
                }.getType());
        // Null when nothing is cached for this id, fetch count and page.
        return cache == null ? null : cache.getData();
    }

    public String getPopAppUpdate() {
        Cache<String> cache = keyValueCache.get("popAppUpdateNotification",
                new TypeToken<Cache<String>>() {
                }.getType());
        return cache == null ? null : cache.getData();
    }

    public String getFullUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Builds on sourceHost rather than the CDN host that getApiUrl uses.
        return ApiHosts.sourceHost + path;
    }

    public Blog getBlog(String blogId) {
        Cache<Blog> cache = pagedCache.get(buildOtherPath("blog_deatai", blogId),
                new TypeToken<Cache<Blog>>() {
                }.getType());
        return cache == null ? null : cache.getData();
    }

    public String getCacheCountryCode() {
        if (itemSetting == null) {
            return null;
        }
        return itemSetting.getCacheCountryCode();
    }

    /**
     * Tries the cached detail under colId, then under localColId. After that it falls back to the
     * local collection from UserSessionManager and stores the converted result, so the next call
     * finds it in pagedCache.
     */
    public ColDetail getColDetail(String colId, String localColId) {
        ColDetail colDetail = getCachedColDetail(colId);
        if (colDetail != null) {
            return colDetail;
        }

        colDetail = getCachedColDetail(localColId);
        if (colDetail != null) {
            return colDetail;
        }

        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();
        if (localColCache == null) {
            return null;
        }

        Col col = localColCache.getCol(localColId);
        if (col == null) {
            return null;
        }

        Gson gson = new Gson();
        String json = gson.toJson(col);
        // A Gson round trip copies the fields whose JSON names match between Col and ColDetail.
        // Fields that exist only in ColDetail stay at their defaults.
        colDetail = gson.fromJson(json, ColDetail.class);
        ItemCache.getInstance().cacheColDetailPersistent(colDetail);
        return colDetail;
    }

    public int getNowDataVersion() {
        if (itemSetting == null) {
            return 0;
        }
        return itemSetting.getNowDataVersion();
    }

    public List getGroups() {
        if (pagedCache == null) {
            return null;
        }
        // Reads the single groups entry stored under the system path "grps_" with key "1".
        Cache<List<Group>> cache = pagedCache.get(buildSystemPath("grps_", "1"),
                new TypeToken<Cache<List<Group>>>() {
                }.getType());
        return cache == null ? null : cache.getData();
    }

    public PlayHistoryCache getSectionCache() {
        // Created lazily, so this works even before init. Later calls return the same instance.
        if (sectionCache == null) {
            sectionCache = new PlayHistoryCache();
        }
        return sectionCache;
    }

    public HistoryPlaylistCache getHistoryPlaylistCache() {
        if (historyPlaylistCache == null)
            historyPlaylistCache = new HistoryPlaylistCache();
        return historyPlaylistCache;
    }

    public ItemSetting getItemSetting() {
        if (itemSetting != null) {
            return itemSetting;
        }
        // While no setting exists, every call reads the file again, and it returns null when the
        // file is still missing.
        itemSetting = loadItemSetting();
        return itemSetting;
    }

    public List getMusicsPage(String colId, String localColId, int pageIndex) {
        Cache<List<MusicFile>> cache = null;

        // Prefers colId, which fits cacheMusicPage: that method leaves an empty list under the
        // local id once the server id is known.
        if (!TextUtils.isEmpty(colId)) {
            cache = pagedCache.getIndexed(buildOtherPath("musics", colId + "_musics"),
                    pageIndex, 30,
                    new TypeToken<Cache<List<MusicFile>>>() {
                    }.getType());
        } else if (!TextUtils.isEmpty(localColId)) {
            cache = pagedCache.getIndexed(buildOtherPath("musics", localColId + "_musics"),
                    pageIndex, 30,
                    new TypeToken<Cache<List<MusicFile>>>() {
                    }.getType());
        }

        return cache == null ? null : cache.getData();
    }

    public NewClientVersionInfo getNewClientVersionInfo() {
        return itemSetting == null ? null : itemSetting.getNewClientVersionInfo();
    }

    public int getPlayVideoCoin() {
        return itemSetting == null ? 0 : itemSetting.getPlayVideoCoin();
    }

    public PlaylistSaver getOtherCache() {
        if (otherCache == null) {
            otherCache = new PlaylistSaver();
        }
        return otherCache;
    }

    public ShowDTO getShowDetail(String showId) {

        // Null for an empty id or before init, like getCachedColDetail.
        if (TextUtils.isEmpty(showId) || pagedCache == null) {
            return null;
        }
        Cache<ShowDTO> cache = pagedCache.get(buildOtherPath("podcast_show_Detail", showId),
                new TypeToken<Cache<ShowDTO>>() {
                }.getType());
        return cache == null ? null : cache.getData();
    }

    //pop界面
    public String getPopNotification() {
        // Null when nothing was saved. keyValueCache must exist, so init must already have run.
        Cache<String> cache = keyValueCache.get("popNotification",
                new TypeToken<Cache<String>>() {
                }.getType());
        return cache == null ? null : cache.getData();
    }

}
