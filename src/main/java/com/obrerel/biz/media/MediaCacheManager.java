/*
 * Hands out local proxy-cache URLs for media and prefetches the upcoming playlist track through an
 * HttpProxyCacheServer sized in megabytes by the "music_cache_size" setting. getProxyUrl first
 * asks getProxyServer, which shuts the server down when the setting is 0 and rebuilds it when the
 * setting differs from the size it was built with. It then calls hasEnoughSpace, which deletes the
 * oldest files in the cache directory when free space drops under 25 MB and refuses the URL unless
 * more than 10 MB stay free. cacheNextTrack runs the track after the selected one through the same
 * path. The static proxyServer and cachedSizeMb are shared by all calls, and releaseProxy clears
 * the server so the next request builds a new one.
 */
package com.obrerel.biz.media;

import android.os.StatFs;

import app.prefs.AppSettings;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.model.Item;
import com.obrerel.util.FileCacheUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public abstract class MediaCacheManager {
    /**
     * Single shared server; null while caching is off or after releaseProxy.
     */
    private static HttpProxyCacheServer proxyServer;
    /**
     * Megabyte size the current server was built with; -1 until the first build, so any real
     * setting counts as a change.
     */
    private static int cachedSizeMb = -1;

    /**
     * Deletes files from the directory oldest first until at least cacheSize bytes have been
     * counted; an unreadable directory (null listing) is left alone.
     */
    private static void trimCache(File cacheDir, long cacheSize) {
        File[] listFiles = cacheDir.listFiles();
        if (listFiles == null) {
            return;
        }

        // Returns only the sign of the long difference, because casting the difference to int
        // could overflow and flip the order.
        Arrays.sort(listFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                }
                if (diff < 0) {
                    return -1;
                }
                return 0;
            }
        });
        long removeSize = 0;
        for (File file : Arrays.asList(listFiles)) {
            // The length is counted before delete runs, so a file counts toward the target whether
            // or not delete succeeds; with a 25 MB target and three 10 MB files, all three go,
            // since the sum reaches 30 MB only on the third.
            removeSize += file.length();
            try {
                file.delete();
                if (removeSize >= cacheSize) {
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Free space on the volume holding the file, in whole megabytes.
     */
    private static long getAvailableMegabytes(File file) {
        StatFs statFs = new StatFs(file.getAbsolutePath());
        // The cast to long comes before the multiply so that, for example, 1,000,000 blocks of
        // 4096 bytes (4,096,000,000, past the int range) gives 3906 MB.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize() / 1024 / 1024;
    }

    /**
     * Returns null when caching is disabled or free space is too low.
     */
    public static String getProxyUrl(String sourceUrl) {
        HttpProxyCacheServer server = getProxyServer();
        if (server == null) {
            return null;
        }
        if (!hasEnoughSpace()) {
            return null;
        }
        // With true, the library may hand back a local file URI for a source it has fully cached,
        // which is why cacheNextTrack checks for the loopback prefix.
        return server.getProxyUrl(sourceUrl, true);
    }

    /**
     * Reads the setting on every call, so a changed cache size takes effect on the next request.
     */
    private static HttpProxyCacheServer getProxyServer() {
        int cacheSize = AppSettings.getInt("music_cache_size", 0);
        if (cacheSize == 0) {
            if (proxyServer != null) {
                proxyServer.shutdown();
                proxyServer = null;
            }
            return null;
        } else if (cacheSize != cachedSizeMb || proxyServer == null) {
            if (proxyServer != null) proxyServer.shutdown();
            proxyServer = createProxyServer();
        }
        return proxyServer;
    }

    /**
     * Trimming and the final check both measure the same directory the proxy writes its cache
     * into.
     */
    private static boolean hasEnoughSpace() {
        File cacheDir = FileCacheUtils.getSavedDir(MusicApplication.getInstance().getApplicationContext());
        long threshold = 25L;
        long availableSize = getAvailableMegabytes(cacheDir);
        if (availableSize < threshold) {
            // When space is short, up to 25 MB of the oldest cached files are removed (26,214,400
            // bytes); with 18 MB free, deleting enough to pass 11 MB of freed space lets the next
            // check pass.
            long cacheSize = threshold * 1024 * 1024;
            trimCache(cacheDir, cacheSize);
        }
        // Measured again after trimming; exactly 10 MB still fails.
        return getAvailableMegabytes(cacheDir) > 10L;
    }

    private static HttpProxyCacheServer createProxyServer() {
        // Records the size being built so getProxyServer can detect later changes.
        cachedSizeMb = AppSettings.getInt("music_cache_size", 0);
        if (cachedSizeMb == 0) {
            return null;
        }
        // The byte size is computed in long, since 3000 MB is 3,145,728,000 bytes and would
        // overflow int.
        return new HttpProxyCacheServer.Builder(MusicApplication.getInstance().getApplicationContext())
                .maxCacheSize(1024L * 1024 * cachedSizeMb)
                .cacheDirectory(FileCacheUtils.getSavedDir(MusicApplication.getInstance().getApplicationContext()))
                .fileNameGenerator(new BpFileNameGenerator())
                .build();
    }

    /**
     * Each guard returns silently; note that hasEnoughSpace may already trim files here before
     * getProxyUrl checks space again.
     */
    public static void cacheNextTrack(PlayerParams params, Playlist playlist) {
        if (!hasEnoughSpace()) return;
        // Nothing is prefetched for an empty or one-item playlist or when the loop mode is 2.
        if (playlist.isEmpty() || playlist.size() == 1 || playlist.getLoopPlayMode() == 2)
            return;
        int currentIndex = playlist.getSelectedIndex();
        // With shuffle on, the last index does not wrap to the start.
        if (currentIndex == playlist.size() - 1 && playlist.isShufflePlayMode()) return;
        // The index wraps: with 5 items and index 4 selected, the next is 0.
        int nextIndex = (currentIndex + 1) % playlist.size();
        Item item;
        try {
            item = playlist.getItemList().get(nextIndex);
        } catch (Exception e) {
            e.getMessage();
            return;
        }
        if (item == null) return;
        String sourceUrl = PlaySourceUtils.getSourcePath(item, params.getSourceKey());
        String url = getProxyUrl(sourceUrl);
        if (url == null) return;
        // Only a loopback proxy URL is prefetched; any other returned form is skipped.
        if (url.startsWith("http://127.0.0.1")) {
            FileCacheUtils.prefetchUrl(url);
        }
    }

    /**
     * Names cache files after the URL's last path segment without its extension, plus ".bp".
     */
    public static class BpFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String url) {
            // A null or empty URL yields an empty name.
            if (url != null && url.length() > 0) {
                String musicName;
                try {
                    int start = url.lastIndexOf("/") + 1;
                    int end = url.lastIndexOf(".");
                    musicName = url.substring(start, end) + ".bp";
                } catch (Exception e) {
                    musicName = HashUtil.hashName(url) + ".bp";
                }
                String lastUrl = FileCacheUtils.lastUrl;
                (new StringBuilder()).append("musicName : ").append(musicName);
                return musicName;
            } else {
                return "";
            }
        }
    }

    /**
     * Shuts the server down and stores the current setting; proxyServer being null then forces a
     * rebuild on the next getProxyServer call.
     */
    public static void releaseProxy() {
        if (proxyServer != null) {
            proxyServer.shutdown();
            proxyServer = null;
        }
        cachedSizeMb = AppSettings.getInt("music_cache_size", 0);
    }

}
