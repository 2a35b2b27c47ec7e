/*
 * Works out how an Item should be played: a source path for a chosen quality, a short play-type
 * code, and the quality that goes with that code. Only items whose bean type is MUSIC or EPISODE
 * get specific handling. Those items are cast to MusicFile or Episode, so the type string and the
 * class must agree or the cast throws. getPlayQuality expects a code of the kind getPlayType
 * returns.
 */
package com.obrerel.biz.media;

import android.text.TextUtils;

import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.podcast.Episode;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.UserSessionManager;

public abstract class PlaySourceUtils {

    /**
     * Uses hd or ld only when that quality was asked for and its source id is non-empty, and md
     * otherwise; for example, "hd" with an empty hd id falls back to md. Other bean types return
     * the empty string, and a null item throws.
     */
    public static String getSourcePath(Item item, String qua) {
        String playPath = "";
        if ("MUSIC".equals(item.getBeanType())) {
            Music music = (MusicFile) item;
            if ("hd".equals(qua) && !TextUtils.isEmpty(music.getHdSourceID())) {
                playPath = ItemCache.getInstance().getApiUrl(music.getHdSourceID());
            } else if ("ld".equals(qua) && !TextUtils.isEmpty(music.getLdSourceID())) {
                playPath = ItemCache.getInstance().getApiUrl(music.getLdSourceID());
            } else {
                playPath = ItemCache.getInstance().getApiUrl(music.getMdSourceID());
            }
        } else if ("EPISODE".equals(item.getBeanType())) {
            Episode episode = (Episode) item;
            // Only episodes that report isBpResource have their id turned into a URL through
            // ItemCache.
            if (episode.isBpResource()) {
                if ("hd".equals(qua) && !TextUtils.isEmpty(episode.getHdStreamSourceID())) {
                    playPath = ItemCache.getInstance().getApiUrl(episode.getHdStreamSourceID());
                } else if ("ld".equals(qua) && !TextUtils.isEmpty(episode.getLdStreamSourceID())) {
                    playPath = ItemCache.getInstance().getApiUrl(episode.getLdStreamSourceID());
                } else {
                    playPath = ItemCache.getInstance().getApiUrl(episode.getMdStreamSourceID());
                }
            } else {
                // external episodes keep the source id as the play path
                if ("hd".equals(qua) && !TextUtils.isEmpty(episode.getHdStreamSourceID())) {
                    playPath = episode.getHdStreamSourceID();
                } else if ("ld".equals(qua) && !TextUtils.isEmpty(episode.getLdStreamSourceID())) {
                    playPath = episode.getLdStreamSourceID();
                } else {
                    playPath = episode.getMdStreamSourceID();
                }
            }
        }
        return playPath;
    }

    /**
     * The checks run in a fixed order and the first match wins, so a third-party track is "op"
     * even when it is also local. A null item or any unmatched case gives "p", and both episode
     * outcomes are "p" as well.
     */
    public static String getPlayType(Item item) {
        if (null == item) {
            return "p";
        }
        String loginUserID = UserSessionManager.getInstance().getUserId();
        if ("MUSIC".equals(item.getBeanType())) {
            MusicFile music = ((MusicFile) item);
            if (music.isThirdPartMusic()) {
                return "op";
            }
            if (music.isLocal() && music.isExistFilePath()) {
                return "lp";
            }

            if(music.isExternPlaySingleMusic()){
                return "lp";
            }

            if(music.isPurchase()){
                return "dp";
            }

            if(music.isBelongToMine(loginUserID)){
                return "p";
            }
        }

        if("EPISODE".equals(item.getBeanType())){
            Episode music = ((Episode) item);
            if(music.isBelongToMine(loginUserID)){
                return "p";
            }
        }

        return "p";
    }

    /**
     * Only "p" uses the item's current quality. "op", and "dp" for music only, take the quality
     * recorded on the matching download. Every other case returns null, including "lp", unknown
     * bean types and a missing download record.
     */
    public static String getPlayQuality(String playType, Item item) {
        String tmpQuality = null;
        if ("MUSIC".equals(item.getBeanType())) {
            Music music = ((MusicFile) item);
            if ("p".equals(playType)) {
                tmpQuality = music.getCurQuality(true);
            } else if ("dp".equals(playType) || "op".equals(playType)) {
                DownloadFile df = DownloadManager2.getInstance().getDownloadFile(music.getMusicID(), "MUSIC");
                if (null != df) {
                    tmpQuality = df.getQuality();
                }
            }
        } else if ("EPISODE".equals(item.getBeanType())) {
            Episode episode = ((Episode) item);
            if ("p".equals(playType)) {
                tmpQuality = episode.getCurQuality(true);
            } else if ("op".equals(playType)) {
                DownloadFile df = DownloadManager2.getInstance().getDownloadFile(episode.getEpisodeID(), "EPISODE");
                if (null != df) {
                    tmpQuality = df.getQuality();
                }
            }
        }

        return tmpQuality;
    }
}
