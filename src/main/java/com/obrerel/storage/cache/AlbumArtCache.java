/*
 * Resolves the cover image for a playable item into a form an image loader can take. The possible
 * results are a media-store content URI for local tracks with an album ID, a URL from
 * ItemCache.getApiUrl, or a drawable resource id for preloaded tracks when offline. getCover
 * returns one of these as an Object for a requested size. getCoverUrl returns a String and uses
 * the fixed "_464_464." size. Both first look up a Music's cached MusicFile and fall back to the
 * Music's own cover only when none is found.
 */
package com.obrerel.storage.cache;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.util.NetworkUtils2;

public abstract class AlbumArtCache {

    /**
     * Base of media-store album art URIs; appending album ID 42 gives ".../audio/albumart/42".
     */
    public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

    /**
     * Returns null for a null item or an unmatched type, so callers must accept a Uri, an Integer
     * resource id, or whatever getApiUrl returns.
     */
    public static Object getCover(Item item, String size) {
        if (item == null) return null;
        // Episodes skip the MusicFile lookup and go straight to their API cover URL.
        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            return ItemCache.getInstance().getApiUrl(episode.getCover(size));
        }
        MusicFile musicFile = null;
        if (item instanceof MusicFile) {
            musicFile = (MusicFile) item;
        } else if (item instanceof Music) {
            // A null lookup result falls through to the Music branch at the end, which uses the
            // Music's own cover.
            musicFile = LocalMediaCacheManager.getInstance()
                    .getMusic(((Music) item).getMusicID());
        }
        if (musicFile != null) {

            // Files with the ".bpp" suffix return their album cover unchanged, without getApiUrl,
            // and ahead of the local check.
            if (".bpp".equals(musicFile.getThirdPartSuffix())) {
                return musicFile.getAlbumCover(size);
            }

            if (musicFile.isLocal()) {
                if (!TextUtils.isEmpty(musicFile.getAlbumID())) {
                    // The album ID is trimmed before parsing; a non-numeric ID makes Long.valueOf
                    // throw NumberFormatException, which is not caught here.
                    return ContentUris.withAppendedId(albumArtUri,
                            Long.valueOf(musicFile.getAlbumID().trim()));
                } else {
                    return ItemCache.getInstance().getApiUrl(musicFile.getAlbumCover());
                }
            } else if ("T".equals(musicFile.getPreload())
                    && !NetworkUtils2.isNetworkAvailable()) {
                Context context = MusicApplication.getInstance();
                int resId = context.getResources().getIdentifier(
                        "default_music_" + musicFile.getMusicID(), "drawable",
                        context.getPackageName());
                return resId;
            } else {

                return ItemCache.getInstance().getApiUrl(musicFile.getAlbumCover(size));
            }


        } else if (item instanceof Music) {
            return ItemCache.getInstance().getApiUrl(((Music) item).getAlbumCover(size));
        }
        return null;
    }

    /**
     * Same resolution order as getCover, but with no offline drawable branch, and the content URI
     * is converted to a string.
     */
    public static String getCoverUrl(Item item) {
        if (item == null) {
            return null;
        }

        if (item instanceof Episode) {
            Episode episode = (Episode) item;
            return ItemCache.getInstance().getApiUrl(episode.getCover("_464_464."));
        }

        MusicFile musicFile = null;
        if (item instanceof MusicFile) {
            musicFile = (MusicFile) item;
        } else if (item instanceof Music) {
            musicFile = LocalMediaCacheManager.getInstance()
                    .getMusic(((Music) item).getMusicID());
        }
        if (musicFile != null) {
            if (".bpp".equals(musicFile.getThirdPartSuffix())) {
                return musicFile.getAlbumCover("_464_464.");
            }

            if (musicFile.isLocal()) {
                if (!TextUtils.isEmpty(musicFile.getAlbumID())) {
                    return ContentUris.withAppendedId(albumArtUri,
                            Long.parseLong(musicFile.getAlbumID().trim())).toString();
                } else {
                    return ItemCache.getInstance().getApiUrl(musicFile.getAlbumCover("_464_464."));
                }
            } else {
                return ItemCache.getInstance().getApiUrl(musicFile.getAlbumCover("_464_464."));
            }

        } else if (item instanceof Music) {
            return ItemCache.getInstance().getApiUrl(((Music) item).getAlbumCover("_464_464."));
        }
        return null;
    }
}
