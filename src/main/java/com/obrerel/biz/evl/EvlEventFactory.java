/*
 * Builds analytics event objects and sends play, click and item-click events to the shared
 * tracker. Most builder methods create a new EvlEvent, set its ID, a fixed category (ACT, ITEM or
 * USER) and a fixed trigger, and attach the given data. sendPlayEvent reads fields from a
 * PlayerParams and its Item and fills a map of play and download source keys through
 * putSourceParams. It stores that map as JSON extension data, picks a builder by event ID and
 * dispatches the result. The two click senders fill an EvtData with network state and a click
 * source before building and dispatching.
 */
package com.obrerel.biz.evl;

import android.text.TextUtils;

import com.obrerel.biz.download.utils.DownloadManager2;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayerParams;
import com.obrerel.model.DownloadFile;
import com.obrerel.model.Item;
import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.model.WebEvlEvent;
import com.obrerel.model.podcast.Episode;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.UserUtils;
import app.analytics2.EvlTracker;

import java.util.HashMap;

/**
 * Declared abstract, and every member is static, so callers use it only through the class name.
 */
public abstract class EvlEventFactory {
    /**
     * Fills sourcePageMaps in three layers, each overriding the one before: values from playParam,
     * then non-empty source fields of the item when it is a MusicFile or Episode, then download
     * source fields when the item has a finished download record. It also changes playParam
     * itself: when its cover URL is empty, a title of bottom_playbar or init_default sets cover
     * URL and artist name to bottomPlaybar, and init_default is also rewritten to bottom_playbar.
     */
    private static void putSourceParams(PlayerParams playParam, HashMap<String, String> sourcePageMaps) {
        if (TextUtils.isEmpty(playParam.getCoverUrl())) {
            if (TextUtils.equals(playParam.getTitle(), "bottom_playbar")) {
                playParam.setCoverUrl("bottomPlaybar");
                playParam.setArtistName("bottomPlaybar");
            } else if (TextUtils.equals(playParam.getTitle(), "init_default")) {
                playParam.setTitle("bottom_playbar");
                playParam.setCoverUrl("bottomPlaybar");
                playParam.setArtistName("bottomPlaybar");
            }
        }

        // play_page and play_module1 are written even when their values are null, while
        // play_module2 and play_container_category are written only when non-empty.
        sourcePageMaps.put("play_page", playParam.getCoverUrl());
        sourcePageMaps.put("play_module1", playParam.getArtistName());
        if (!TextUtils.isEmpty(playParam.getAlbumName())) {
            sourcePageMaps.put("play_module2", playParam.getAlbumName());
        }
        if (TextUtils.isEmpty(playParam.getSourceUrl())) {
            // Without a container, the source is passed as songs_direct by default
            sourcePageMaps.put("play_container", "songs_direct");
        } else {
            sourcePageMaps.put("play_container", playParam.getSourceUrl());
        }

        if (!TextUtils.isEmpty(playParam.getLocalPath())) {
            sourcePageMaps.put("play_container_category", playParam.getLocalPath());
        }

        sourcePageMaps.put("play_mode", SourceSetSingleton.getInstance().getPlayMode());

        Item mItem = playParam.getItem();
        // Any exception while reading item fields is swallowed, keeping whatever keys were put
        // before it, and the download lookup below still runs.
        try {
            if (mItem instanceof MusicFile) {
                MusicFile musicFile = (MusicFile) mItem;

                if (!TextUtils.isEmpty(musicFile.getPlayPage())) {
                    sourcePageMaps.put("play_page", musicFile.getPlayPage());
                }

                // A non-empty item module1 drops the play_module2 taken from playParam, and the
                // item's own module2, if any, is added back just below. Example: playParam album
                // X, item module1 M and no item module2 give play_module1 M and no play_module2
                // key.
                if (!TextUtils.isEmpty(musicFile.getPlayModule1())) {
                    sourcePageMaps.put("play_module1", musicFile.getPlayModule1());
                    if (sourcePageMaps.containsKey("play_module2")){
                        sourcePageMaps.remove("play_module2");
                    }
                }


                if (!TextUtils.isEmpty(musicFile.getPlayModule2())) {
                    sourcePageMaps.put("play_module2", musicFile.getPlayModule2());
                }

                if (!TextUtils.isEmpty(musicFile.getPlayContainer())) {
                    sourcePageMaps.put("play_container", musicFile.getPlayContainer());
                }

                if (!TextUtils.isEmpty(musicFile.getPlayContainerCategory())) {
                    sourcePageMaps.put("play_container_category", musicFile.getPlayContainerCategory());
                }
            } else if (mItem instanceof Episode) {
                Episode episode = (Episode) mItem;

                if (!TextUtils.isEmpty(episode.getPlayPage())) {
                    sourcePageMaps.put("play_page", episode.getPlayPage());
                }

                if (!TextUtils.isEmpty(episode.getPlayModule1())) {
                    sourcePageMaps.put("play_module1", episode.getPlayModule1());
                    if (sourcePageMaps.containsKey("play_module2")){
                        sourcePageMaps.remove("play_module2");
                    }
                }

                if (!TextUtils.isEmpty(episode.getPlayModule2())) {
                    sourcePageMaps.put("play_module2", episode.getPlayModule2());
                }

                if (!TextUtils.isEmpty(episode.getPlayContainer())) {
                    sourcePageMaps.put("play_container", episode.getPlayContainer());
                }

                if (!TextUtils.isEmpty(episode.getPlayContainerCategory())) {
                    sourcePageMaps.put("play_container_category", episode.getPlayContainerCategory());
                }
            }
        } catch (Exception e) {
        }
        // Download source
        DownloadFile downloadFile;
        // The finished download is looked up by the item's ID and bean type; with a null item the
        // download keys are never added.
        if (mItem != null) {
            downloadFile = DownloadManager2.getInstance().getFinishedDownloadFile(mItem.getItemID(), mItem.getBeanType());
        } else {
            downloadFile = null;
        }

        if (downloadFile != null) {
            SourceEvtData sourceEvtData = downloadFile.getSourceEvtData();
            if (sourceEvtData != null) {
                String download_module2 = sourceEvtData.getDownloadModule2();
                String download_location = sourceEvtData.getDownloadLocation();
                String downloadSource = sourceEvtData.getDownloadSource();
                String downloadContainer = sourceEvtData.getDownloadContainer();

               // download_page and download_module1 are written even when null; the other four
               // download keys are written only when non-empty.
               sourcePageMaps.put("download_page", sourceEvtData.getDownloadPage());
               sourcePageMaps.put("download_module1", sourceEvtData.getDownloadModule1());

                if (!TextUtils.isEmpty(download_module2)) {
                    sourcePageMaps.put("download_module2", download_module2);
                }

                if (!TextUtils.isEmpty(download_location)) {
                    sourcePageMaps.put("download_location", download_location);
                }
                if (!TextUtils.isEmpty(downloadSource)) {
                    sourcePageMaps.put("downloadsource", downloadSource);
                }
                if (!TextUtils.isEmpty(downloadContainer)) {
                    sourcePageMaps.put("download_container", downloadContainer);
                }
            }
        }
    }

    /**
     * Category and trigger are both ACT here, and the data is attached as given.
     */
    public static EvlEvent actEvent(String evtId, EvtData act_source) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("ACT");
        evlEvent.setEvtCat("ACT");
        //act_source might be null
        evlEvent.setEvtData(act_source);
        return evlEvent;
    }

    /**
     * Unlike clickEventWithData, no event data is attached.
     */
    public static EvlEvent clickEvent(String evtId) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtTrigger("CLICK");
        return evlEvent;
    }

    public static EvlEvent clickEventWithData(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtTrigger("CLICK");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent impressEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("IMPRESS");
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent visitEvent(String evtId, EvtData act_source) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtTrigger("VISIT");
        evlEvent.setEvtData(act_source);
        return evlEvent;
    }

    /**
     * The ID is fixed to APP_START, and act_source must be non-null, because its network state is
     * set before it is attached.
     */
    public static EvlEvent appStartEvent(EvtData act_source) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID("APP_START");
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtTrigger("ACT");
        act_source.setNetworkState();
        evlEvent.setEvtData(act_source);
        new StringBuilder().append("APP_START, actSource is ").append(act_source.getActSource());
        return evlEvent;
    }

    /**
     * Same as visitEvent, except that network state is recorded on the data first, so act_source
     * must be non-null.
     */
    public static EvlEvent visitEventWithNetwork(String evtId, EvtData act_source) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtCat("ACT");
        evlEvent.setEvtTrigger("VISIT");
        act_source.setNetworkState();
        evlEvent.setEvtData(act_source);
        return evlEvent;
    }

    /**
     * Copies ID, trigger, category and channel from the web-side event and attaches the key-value
     * map as data instead of an EvtData.
     */
    public static EvlEvent fromWebEvent(WebEvlEvent.EvlEvent event, HashMap<String, String> event_data){
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(event.getEvtID());
        evlEvent.setEvtTrigger(event.getEvtTrigger());
        evlEvent.setEvtCat(event.getEvtCat());
        evlEvent.setEvlChannel(event.getEvlChannel());
        evlEvent.setEvtData(event_data);
        return evlEvent;
    }

    /**
     * This and the item builders below differ only in trigger (CLICK, IMPRESS, PLAY, PLAYSTART,
     * PLAYSTOP, VISIT), and all use category ITEM.
     */
    public static EvlEvent itemClickEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("CLICK");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent itemImpressEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("IMPRESS");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent itemPlayEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("PLAY");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent itemPlayStartEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("PLAYSTART");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    public static EvlEvent itemPlayStopEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("PLAYSTOP");
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    @SuppressWarnings("SameParameterValue")
    public static EvlEvent itemVisitEvent(String evtId, EvtData act_source) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtCat("ITEM");
        evlEvent.setEvtTrigger("VISIT");
        evlEvent.setEvtData(act_source);
        return evlEvent;
    }

    /**
     * The only builder that uses category USER.
     */
    public static EvlEvent userClickEvent(String evtId, EvtData evtData) {
        EvlEvent evlEvent = new EvlEvent();
        evlEvent.setEvtID(evtId);
        evlEvent.setEvtTrigger("CLICK");
        evlEvent.setEvtCat("USER");
        evlEvent.setEvtData(evtData);
        return evlEvent;
    }

    /**
     * Uses click source Other when sourceEvtData is null or its click source is empty, then builds
     * an ACT/CLICK event and dispatches it at once.
     */
    @SuppressWarnings("unused")
    public static void sendClickEvent(String evtId, SourceEvtData sourceEvtData) {
        String clickSource = "Other";
        if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getClickSource())) {
            clickSource = sourceEvtData.getClickSource();
        }

        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setClickSource(clickSource);
        EvlEvent evlEvent = EvlEventFactory.clickEventWithData(evtId, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    /**
     * Same fallback as sendClickEvent, but also sets item ID and type and builds an ITEM/CLICK
     * event.
     */
    public static void sendItemClickEvent(String evtId, String itemId, String itemType, SourceEvtData sourceEvtData) {
        String clickSource = "Other";
        if (sourceEvtData != null && !TextUtils.isEmpty(sourceEvtData.getClickSource())) {
            clickSource = sourceEvtData.getClickSource();
        }

        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setClickSource(clickSource);
        evtData.setItemID(itemId);
        evtData.setItemType(itemType);
        EvlEvent evlEvent = EvlEventFactory.itemClickEvent(evtId, evtData);
        EvlTracker.getInstance().dispatchEvent(evlEvent);
    }

    //only the first of sourcePageMaps is used
    public static void sendPlayEvent(String evtId, PlayerParams playParam, HashMap<String, String>... sourcePageMaps) {
        // Returns without dispatching when playParam is null, evtId is empty, or the item is null.
        if (playParam == null || TextUtils.isEmpty(evtId))
            return;

        EvtData evtData = new EvtData();

        Item mItem = playParam.getItem();
        if (mItem == null)
            return;

        // sourceTag starts as the player title; a non-empty play source on the item overrides it,
        // and an empty result becomes Other further down.
        String sourceTag = playParam.getTitle();

        if (mItem instanceof Music) {
            MusicFile musicFile = (MusicFile) mItem;

            if (!TextUtils.isEmpty(musicFile.getPlaySource())){
                sourceTag = musicFile.getPlaySource();
            }

            // Shared-scan files are checked first, so a file flagged both ways only gets the
            // shared fields. For third-party music the local artist is copied from the artist name
            // set just before it.
            if (musicFile.isSharedScan()) {
                evtData.setLocalItemName(musicFile.getName());
                evtData.setLocalItemArtist(musicFile.getArtist());
                evtData.setLocalAlbumtitle(musicFile.getAlbumt());
                evtData.setPartner("Download_Share");
                evtData.setSharedDeviceid(musicFile.getSharedDeviceid());
                evtData.setSharedAfid(musicFile.getRealUid());
            } else if (musicFile.isThirdPartMusic()) {
                evtData.setArtistID(musicFile.getArtistID());
                evtData.setArtistName(musicFile.getArtist());
                evtData.setLocalItemName(musicFile.getName());
                evtData.setLocalItemArtist(evtData.getArtistName());
                evtData.setPartner(musicFile.getChannel());
            }

            // In the lp play time model the local item name prefers the meta title and falls back
            // to the file name, overwriting any name set above, while the artist is overwritten
            // only when non-empty.
            if ("lp".equals(playParam.getPlayTimeModel())) {
                String metaTitle = musicFile.getMetaTitle();
                evtData.setLocalItemName(TextUtils.isEmpty(metaTitle) ? musicFile.getName() : metaTitle);

                String artistName = musicFile.getArtist();
                if (!TextUtils.isEmpty(artistName)) {
                    evtData.setLocalItemArtist(artistName);
                }

                evtData.setLocalAlbumtitle(musicFile.getAlbumt());
            }

            HashMap<String, String> map;
            // The caller's first map is filled in place, so the caller sees every added key;
            // without one a fresh map is used.
            if (sourcePageMaps != null && sourcePageMaps.length > 0) {
                map = sourcePageMaps[0];
            } else {
                map = new HashMap<>();
            }

            putSourceParams(playParam, map);
            // songmixID is added only for a non-zero ID, as a decimal string, so 42 becomes "42".
            if (musicFile.getSongMixesId() != 0) {
                //When playing from songmix
                map.put("songmixID", musicFile.getSongMixesId() + "");
            }
            evtData.setExtJson(JsonUtils.toJson(map));
        } else if (mItem instanceof Episode) {
            Episode musicFile = (Episode) mItem;

            if (!TextUtils.isEmpty(musicFile.getPlaySource())){
                sourceTag = musicFile.getPlaySource();
            }

            // Show ID falls back to "0" when the episode has no show.
            evtData.setShowID(musicFile.getBeShow() != null ? musicFile.getBeShow().getShowID() : "0");

            HashMap<String, String> map;
            if (sourcePageMaps != null && sourcePageMaps.length > 0) {
                map = sourcePageMaps[0];
            } else {
                map = new HashMap<>();
            }

            putSourceParams(playParam, map);
            evtData.setExtJson(JsonUtils.toJson(map));
        }

        evtData.setPlayType(playParam.getSourceTag());
        evtData.setNetworkState();
        if (TextUtils.isEmpty(sourceTag)) {
            sourceTag = "Other";
        }

        // Column ID is "0" only when the proxy URL is null; an empty string is passed through
        // unchanged.
        String colID = "0";
        if (playParam.getProxyUrl() != null) {
            colID = playParam.getProxyUrl();
        }
        evtData.setColID(colID);
        evtData.setPlaySource(sourceTag);
        evtData.setKeyword(playParam.getStreamUrl());
        String itemID;
        // Third-party music files report their local music ID instead of the item ID.
        if (mItem instanceof MusicFile && ((MusicFile) mItem).isThirdPartMusic()) {
            itemID = ((MusicFile) mItem).getLocalMusicID();
        } else {
            itemID = mItem.getItemID();
        }
        evtData.setItemID(itemID);
        evtData.setItemType(mItem.getBeanType());
        evtData.setQuality(playParam.getSourceKey());
        evtData.setRcmdEngine(mItem.getRcmdEngine());
        evtData.setRcmdEngineVersion(mItem.getRcmdEngineVersion());
        EvlEvent event = null;
        // The event ID picks the builder. PLAYSTART IDs, TRIGGER_SONG_PLAY and SONG_PLAY_FAIL
        // carry a load time and use the PLAYSTART trigger. PLAYSTOP IDs carry a play time, and
        // PLAY IDs carry device and property IDs. Any other ID leaves event null, and nothing is
        // sent.
        switch (evtId) {
            case "BPCSONG_PLAYSTART":
            case "SONG_PLAYSTART":
            case "VIDEO_PLAYSTART":
                evtData.setLoadTime(playParam.getFileSize());
                event = itemPlayStartEvent(evtId, evtData);
                break;
            case "BPCSONG_PLAYSTOP":
            case "SONG_PLAYSTOP":
            case "VIDEO_PLAYSTOP":
                evtData.setPlayTime(playParam.getRetryCount() + "");
                event = itemPlayStopEvent(evtId, evtData);
                break;
            case "BPCSONG_PLAY":
            case "SONG_PLAY":
            case "VIDEO_PLAY":
                evtData.setAndroidId(UserUtils.getInstance().getAndroidId());
                evtData.setPropertyId(UserUtils.getInstance().getPropertyId());
                event = itemPlayEvent(evtId,evtData);
                break;
            case "TRIGGER_SONG_PLAY":
            case "SONG_PLAY_FAIL":
                evtData.setLoadTime(playParam.getFileSize());
                event = itemPlayStartEvent(evtId, evtData);
                break;
        }

        if (event != null) {
            event.setCurSubType(playParam.getBitrate());
            event.setCurSubIsTrial(playParam.getChannelCount());
            EvlTracker.getInstance().dispatchEvent(event);
        }
    }

}
