/*
 * Models one podcast episode on top of Item: built from JSON by reflective field matching,
 * duplicated by cloneEpisode or newEpisode, then read by playback and download logic.
 * getCurQuality maps a stored quality preference onto whichever ld/md/hd source IDs exist, and
 * getMediaSizeByQuality gives that stream's size. Local paths are derived lazily from title,
 * author name, isDrm and uid and then cached, so addDownload needs to run before the path getters
 * or the cache keeps paths built from the old values. Permissions are a bitmask, and
 * setSourceEvtData fills the play/download tracking fields.
 */
package com.obrerel.model.podcast;

import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.model.Item;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.MusicQualityPrefs;
import com.obrerel.util.IdGenerator;
import com.obrerel.util.DeviceUtil;
import com.google.gson.Gson;

import app.prefs.MmkvStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Episode extends Item {

    /**
     * isUnLoginFreeDownload joins this with "_" and ApiHosts.env to form a special uid value that
     * makes isBelongToMine accept the episode for any user.
     */
    public static final String FAKE_EPISODE_ID = "-1";
    private static final long serialVersionUID = -131311068407409726L;
    private String adImgID;
    private long addTime;
    private String author;
    private Author beAuthor;
    private ShowDTO beShow;
    private String bgc;
    private String bigIconID;
    private int block;
    private PodcastCategory category;
    private long collectCount;
    private long commentCount;
    private String cover;
    private String description;
    private String downloadID;
    private String downloadingFilePath;
    private int duration;
    private String episodeID;
    private int episodeNo;
    private int explicit;
    private long hdStreamSize;
    private String hdStreamSourceID;
    private String htmlContent;
    private long ldStreamSize;
    private String ldStreamSourceID;
    private String localFile;
    private long mdStreamSize;
    private String mdStreamSourceID;
    private int permission;
    private String picColor;
    private long pubDate;
    private int seasonNo;
    private String smIconID;
    private long streamCount;
    private String title;
    private int type;
    private String uid;
    /**
     * Package-private and only ever switched to true by addDownload. It feeds both file-path
     * builders, so changing it after a path was cached has no effect until
     * clearDownloadingFilePath or setLocalFile resets the cache.
     */
    boolean isDrm;
    private String lowIconID;
    /**
     * Defaults to true; because initEpisodeFromJSON skips primitive fields that have no JSON
     * value, an episode parsed without a bpResource key keeps true.
     */
    private boolean bpResource = true;
    /**
     * Playback tracking context, written in bulk by setSourceEvtData, with per-field fallbacks
     * from SourceSetSingleton when left empty.
     */
    private String playPage, playSource, playModule1, playModule2, playContainer, playContainerCategory;
    /**
     * Download counterparts, also filled by setSourceEvtData; when empty, the page and modules
     * fall back to the singleton's play values.
     */
    private String downloadPage, downloadSource, downloadModule1, downloadModule2, downloadContainer, downloadLocation;
    private boolean isPlayerOver;
    private long playTimes = 0;

    /**
     * Copies every non-final field of in onto a fresh instance through
     * IdGenerator.copyNonFinalFields. If that throws for any reason, a Gson serialize/deserialize
     * round trip produces the copy instead, so nested objects such as beAuthor and beShow come
     * back as new instances. Unlike newEpisode, there is no null check on in.
     */
    public static Episode cloneEpisode(Episode in) {
        Episode out = new Episode();
        try {
            return (Episode) IdGenerator.copyNonFinalFields(out, in);
        } catch (Exception e) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(in), Episode.class);
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not JSON
     * objects come back from optJSONObject as null, which the single-object overload turns into
     * null, so they are skipped. An exception from any element aborts the whole call.
     */
    public static List<Episode> initEpisodeFromJSON(JSONArray jArray) throws Exception {
        if (jArray == null || jArray.length() == 0) {
            return null;
        }
        int len = jArray.length();
        List<Episode> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            Episode episode = initEpisodeFromJSON(jArray.optJSONObject(i));
            if (episode != null) {
                list.add(episode);
            }
        }
        return list;
    }

    /**
     * Same copy strategy as cloneEpisode, but a null input returns null instead of reaching the
     * copy.
     */
    public static Episode newEpisode(Episode in) {
        if (in == null) {
            return null;
        }

        Episode out = new Episode();
        try {
            return (Episode) IdGenerator.copyNonFinalFields(out, in);
        } catch (Exception e) {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(in), Episode.class);
        }
    }
    /**
     * Because && binds tighter than ||, the test reads (no downloadID and no uid) or already DRM.
     * The first call on a fresh episode records uid and downloadID and sets isDrm, so every later
     * call overwrites them. Example: downloadID "a", uid empty, isDrm false leaves everything
     * unchanged.
     */
    public void addDownload(String uid, String downloadID) {
        if(TextUtils.isEmpty(this.downloadID) && TextUtils.isEmpty(this.uid) || isDrm){
            this.isDrm = true;
            this.uid = uid;
            this.downloadID = downloadID;
        }
    }

    /**
     * Lets the next getDownloadingFilePath call rebuild the path, for example after uid or isDrm
     * changed.
     */
    public void clearDownloadingFilePath() {
        downloadingFilePath = null;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the episode ID alone; TextUtils.equals treats two null IDs as equal, so two
        // episodes without IDs compare equal.
        if (obj instanceof Episode) {
            return TextUtils.equals(((Episode) obj).getEpisodeID(), episodeID);
        } else {
            return false;
        }
    }

    public String getAdImgID() {
        return adImgID;
    }

    public long getAddTimes() {
        return addTime;
    }

    public String getAuthor() {
        return author;
    }

    public Author getBeAuthor() {
        return beAuthor;
    }

    public ShowDTO getBeShow() {
        return beShow;
    }

    /**
     * Returns null when there is no show, while getShowID returns "" in that case.
     */
    public String getBeShowTitle() {
        return beShow != null ? beShow.getTitle() : null;
    }

    public String getBgc() {
        return bgc;
    }

    public String getBigIconID() {
        return bigIconID;
    }

    public int getBlock() {
        return block;
    }

    public PodcastCategory getCategory() {
        return category;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    /**
     * Prefers a scene-sized URL built from the inherited icon magic URL; with no magic URL it
     * returns smIconID and ignores smIconScene. Same logic as getSmIconID(String).
     */
    public String getCover(String smIconScene) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.buildMagicUrl(getIconMagicUrl(), smIconScene);
        } else {
            return getSmIconID();
        }
    }

    /**
     * Download and playback read separate stored preferences. Each known preference tries its own
     * stream first, then falls back in the order shown, counting a stream as available when its
     * source ID is non-empty. Example: preference "hd" with only ldStreamSourceID set returns
     * "ld". An unknown preference, or no source IDs at all, returns "md".
     */
    @Override
    public String getCurQuality(boolean isDownload) {
        String quality;
        if (isDownload) {
            quality = MusicQualityPrefs.getAudioQuality();
        } else {
            quality = MusicQualityPrefs.getMusicQuality();
        }
        if ("ld".equals(quality)) {
            if (!TextUtils.isEmpty(ldStreamSourceID)) {
                return "ld";
            } else if (!TextUtils.isEmpty(mdStreamSourceID)) {
                return "md";
            } else if (!TextUtils.isEmpty(hdStreamSourceID)) {
                return "hd";
            }
        } else if ("md".equals(quality)) {
            if (!TextUtils.isEmpty(mdStreamSourceID)) {
                return "md";
            } else if (!TextUtils.isEmpty(ldStreamSourceID)) {
                return "ld";
            } else if (!TextUtils.isEmpty(hdStreamSourceID)) {
                return "hd";
            }
        } else if ("hd".equals(quality)) {
            if (!TextUtils.isEmpty(hdStreamSourceID)) {
                return "hd";
            } else if (!TextUtils.isEmpty(mdStreamSourceID)) {
                return "md";
            } else if (!TextUtils.isEmpty(ldStreamSourceID)) {
                return "ld";
            }
        }
        return "md";
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadContainer() {
        return downloadContainer;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public String getDownloadModule1() {
        return downloadModule1;
    }

    public String getDownloadModule2() {
        return downloadModule2;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public String getDownloadSource() {
        return downloadSource;
    }

    public String getDownloadingFilePath() {
        // Once set, the cached path is returned as-is, even if title, author, isDrm or uid change
        // later.
        if (downloadingFilePath != null) return downloadingFilePath;
        String itemName = title;
        String authorName = beAuthor != null ? beAuthor.getName() : "";
        // Author falls back to "" when beAuthor is null. This uses getUniqueDownloadFilePath,
        // whereas getFilePath calls getDownloadFilePath with the same arguments.
        downloadingFilePath = CacheFileManager.getUniqueDownloadFilePath(itemName, authorName, "EPISODE", isDrm, uid, ".bp");
        return downloadingFilePath;
    }

    public int getDuration() {
        return duration;
    }

    public String getEpisodeID() {
        return episodeID;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public int getExplicit() {
        return explicit;
    }

    public String getFilePath() {
        // Caches into localFile but tests emptiness rather than null, so an empty localFile is
        // rebuilt; a non-empty value given through setLocalFile is returned instead of a computed
        // path.
        if (TextUtils.isEmpty(localFile)) {
            String itemName = getTitle();
            String authorName = beAuthor != null ? beAuthor.getName() : "";
            return localFile = CacheFileManager.getDownloadFilePath(itemName, authorName, "EPISODE", isDrm, uid, ".bp");
        } else {
            return localFile;
        }
    }

    public long getHdStreamSize() {
        return hdStreamSize;
    }

    public String getHdStreamSourceID() {
        return hdStreamSourceID;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public long getLdStreamSize() {
        return ldStreamSize;
    }

    public String getLdStreamSourceID() {
        return ldStreamSourceID;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public long getMdStreamSize() {
        return mdStreamSize;
    }

    public String getMdStreamSourceID() {
        return mdStreamSourceID;
    }

    @Override
    public long getMediaSizeByQuality(String quality) {
        if ("ld".equals(quality)) {
            return ldStreamSize;
        } else if ("md".equals(quality)) {
            return mdStreamSize;
        } else if ("hd".equals(quality)) {
            return hdStreamSize;
        }
        return 0;
    }

    public int getPermission() {
        return permission;
    }

    public String getPicColor() {
        return picColor;
    }

    public String getPlayContainer() {
        return playContainer;
    }

    public String getPlayContainerCategory() {
        return playContainerCategory;
    }

    public String getPlayModule1() {
        return playModule1;
    }

    public String getPlayModule2() {
        return playModule2;
    }

    public String getPlayPage() {
        return playPage;
    }

    public String getPlaySource() {
        return playSource;
    }

    public long getPlayTimes() {
        return playTimes;
    }

    public long getPubDate() {
        return pubDate;
    }

    public int getSeasonNo() {
        return seasonNo;
    }

    public String getShowID() {
        // Returns "" rather than null when there is no show.
        return beShow != null ? beShow.getShowID() : "";
    }

    public String getSmIconID() {
        return smIconID;
    }

    // Prefers the low-resolution icon when data saver is on and the device is on a mobile network.
    public String getSmIconIdOrLowIconId() {
        // The data-saver flag is read with a default of true, so an unset preference counts as on.
        // Otherwise mid-screen devices always get smIconID, and other devices get lowIconID when
        // present, falling back to smIconID.
        if (MmkvStore.getInstance().getBoolean("palmmusic", "preferences_key_data_saver", true) && !TextUtils.isEmpty(lowIconID) && DeviceUtil.isMobileNetwork()) {
            return lowIconID;
        }
        if (CommonUtils.isMidScreenDevice()) {
            return smIconID;
        }
        return !TextUtils.isEmpty(lowIconID) ? lowIconID : smIconID;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public boolean isAbleFreeDownload() {
        // Bit 8 of permission; see isAllow for how bits are matched.
        return isAllow(8);
    }

    public boolean isAbleLiteSubscribe() {
        return isAllow(32);
    }

    public boolean isAbleStreaming() {
        return isAllow(1);
    }

    @Override
    public boolean isAbleSubscribe() {
        return isAllow(4);
    }

    @Override
    public boolean isAllow(int operation) {
        // Every bit of operation must be set in permission. Example: permission 5 (1|4) allows 1,
        // 4 and 5, but not 9, since 9 & 5 = 1.
        return (operation & permission) == operation;
    }

    public boolean isBelongToMine(String userID) {
        // True for the special free-download uid whatever userID is; otherwise uid must be
        // non-empty and equal userID, so a null userID never matches.
        return isUnLoginFreeDownload()
                || (!TextUtils.isEmpty(uid) && uid.equals(userID));
    }

    public boolean isBpResource() {
        return bpResource;
    }

    public void setBpResource(boolean bpResource) {
        this.bpResource = bpResource;
    }

    public boolean isDownloaded() {
        // Only checks for an entry in LocalMediaCacheManager under this episode ID; whether the
        // file exists is left to isExistFilePath.
        return LocalMediaCacheManager.getInstance().getEpisode(getEpisodeID()) != null;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public boolean isExistFilePath() {
        // getFilePath may compute and cache localFile as a side effect. The check passes only for
        // an existing regular file, not a directory.
        String filePath = getFilePath();
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isExplicit() {
        // Only the exact value 1 counts; any other number, including 2, is not explicit.
        return explicit == 1;
    }

    @Override
    public boolean isNotAllow(int operation) {
        // True only when no bit overlaps, so with permission 5 and operation 9 both isAllow and
        // isNotAllow return false.
        return (operation & permission) == 0;
    }

    public boolean isPlayerOver() {
        return isPlayerOver;
    }

    public void setPlayerOver(boolean playerOver) {
        isPlayerOver = playerOver;
    }

    public boolean isUnLoginFreeDownload() {
        // Compares the whole uid with "-1_" plus ApiHosts.env, so the marker differs per
        // environment.
        return (FAKE_EPISODE_ID + "_" + ApiHosts.env).equals(uid);
    }

    public void setAdImgID(String adImgID) {
        this.adImgID = adImgID;
    }

    public void setAddTimes(long addTime) {
        this.addTime = addTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBeAuthor(Author beAuthor) {
        this.beAuthor = beAuthor;
    }

    public void setBeShow(ShowDTO beShow) {
        this.beShow = beShow;
    }

    public void setBgc(String bgc) {
        this.bgc = bgc;
    }

    public void setBigIconID(String bigIconID) {
        this.bigIconID = bigIconID;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setCategory(PodcastCategory category) {
        this.category = category;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadContainer(String downloadContainer) {
        this.downloadContainer = downloadContainer;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public void setDownloadModule1(String downloadModule1) {
        this.downloadModule1 = downloadModule1;
    }

    public void setDownloadModule2(String downloadModule2) {
        this.downloadModule2 = downloadModule2;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisodeID(String episodeID) {
        this.episodeID = episodeID;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    public void setHdStreamSize(long hdStreamSize) {
        this.hdStreamSize = hdStreamSize;
    }

    public void setHdStreamSourceID(String hdStreamSourceID) {
        this.hdStreamSourceID = hdStreamSourceID;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setLdStreamSize(int ldStreamSize) {
        this.ldStreamSize = ldStreamSize;
    }

    public void setLdStreamSourceID(String ldStreamSourceID) {
        this.ldStreamSourceID = ldStreamSourceID;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    public void setMdStreamSize(long mdStreamSize) {
        this.mdStreamSize = mdStreamSize;
    }

    public void setMdStreamSourceID(String mdStreamSourceID) {
        this.mdStreamSourceID = mdStreamSourceID;
    }

    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPicColor(String picColor) {
        this.picColor = picColor;
    }

    public void setPlayContainer(String playContainer) {
        this.playContainer = playContainer;
    }

    public void setPlayContainerCategory(String playContainerCategory) {
        this.playContainerCategory = playContainerCategory;
    }

    public void setPlayModule1(String playModule1) {
        this.playModule1 = playModule1;
    }

    public void setPlayModule2(String playModule2) {
        this.playModule2 = playModule2;
    }

    public void setPlayPage(String playPage) {
        this.playPage = playPage;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public void setPlayTimes(long playTimes) {
        this.playTimes = playTimes;
    }

    public void setPubDate(long pubDate) {
        this.pubDate = pubDate;
    }

    public void setSeasonNo(int seasonNo) {
        this.seasonNo = seasonNo;
    }

    public void setSmIconID(String smIconID) {
        this.smIconID = smIconID;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        // Any exception is swallowed, so fields assigned before a failure keep their new values
        // and the rest keep their old ones.
        try {
            // All twelve fields are copied from sourceEvtData, nulls included. With a null
            // sourceEvtData the current values stay and only the blank ones get fallbacks below.
            if (sourceEvtData != null) {
                playPage = sourceEvtData.getPlayPage();
                playSource = sourceEvtData.getPlaySource();
                playModule1 = sourceEvtData.getPlayModule1();
                playModule2 = sourceEvtData.getPlayModule2();
                playContainer = sourceEvtData.getPlayContainer();
                playContainerCategory = sourceEvtData.getPlayContainerCategory();
                downloadPage = sourceEvtData.getDownloadPage();
                downloadSource = sourceEvtData.getDownloadSource();
                downloadModule1 = sourceEvtData.getDownloadModule1();
                downloadModule2 = sourceEvtData.getDownloadModule2();
                downloadContainer = sourceEvtData.getDownloadContainer();
                downloadLocation = sourceEvtData.getDownloadLocation();
            }
            SourceSet singletonSourceSet = SourceSetSingleton.getInstance().getSingletonSourceSet();
            if (singletonSourceSet != null) {
                if (TextUtils.isEmpty(playPage)) {
                    playPage = singletonSourceSet.getPlayPage();
                }
                // playModule2 is replaced only together with playModule1 when module1 is empty, so
                // a set module1 keeps its module2 even if module2 is empty.
                if (TextUtils.isEmpty(playModule1)) {
                    playModule1 = singletonSourceSet.getPlayModule1();
                    playModule2 = singletonSourceSet.getPlayModule2();
                }
                // Download fallbacks come from the singleton's play page and modules.
                if (TextUtils.isEmpty(downloadPage)) {
                    downloadPage = singletonSourceSet.getPlayPage();
                }
                if (TextUtils.isEmpty(downloadModule1)) {
                    downloadModule1 = singletonSourceSet.getPlayModule1();
                    downloadModule2 = singletonSourceSet.getPlayModule2();
                }
            }
        } catch (Exception e) {
        }
    }

    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Same logic as getCover(String): a scene URL from the magic URL, or smIconID when there is
     * none.
     */
    public String getSmIconID(String smIconScene) {
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            return ImageUrlUtils.buildMagicUrl(getIconMagicUrl(), smIconScene);
        } else {
            return getSmIconID();
        }
    }

    public String getCover() {
        // An explicit cover wins. Large-screen devices then use bigIconID, and others use
        // smIconID, falling back to bigIconID when it is empty.
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        } else if (CommonUtils.isLargeScreenDevice()) {
            return getBigIconID();
        } else {
            return !TextUtils.isEmpty(smIconID) ? smIconID : getBigIconID();
        }
    }

    /**
     * Maps JSON keys to fields by name through reflection, walking Episode and then each
     * superclass up to Object and skipping final fields, so inherited Item fields are filled too.
     */
    public static Episode initEpisodeFromJSON(JSONObject jObj) throws Exception {
        if (jObj == null) {
            return null;
        }
        Episode episode = new Episode();
        Class<?> cls = Episode.class;
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    String key = field.getName();
                    Object value = jObj.opt(key);
                    // Nested objects are parsed only for beAuthor and beShow; any other JSON
                    // object value, and every array, leaves the field untouched.
                    if (value instanceof JSONObject) {
                        if ("beAuthor".equals(key)) {
                            field.set(episode, Author.initAuthorFromJSON((JSONObject) value));
                        } else if ("beShow".equals(key)) {
                            field.set(episode, ShowDTO.initShowDTOFromJSON((JSONObject) value));
                        }
                    } else if (!(value instanceof JSONArray)) {
                        // JSON null becomes Java null. A primitive field is then skipped when its
                        // value is null or missing, keeping its default (bpResource stays true,
                        // counts stay 0).
                        if (value == JSONObject.NULL) {
                            value = null;
                        }
                        if (value != null || !field.getType().isPrimitive()) {
                            // Field.set only unwraps and widens, so a value of the wrong type
                            // throws and aborts the whole parse. Example: "duration":"30" puts a
                            // String into an int and throws IllegalArgumentException, while an
                            // Integer for the long addTime is widened and accepted.
                            field.set(episode, value);
                        }
                    }
                }
            }
            // Moves up to Item and beyond; the loop stops before Object.
            cls = cls.getSuperclass();
        }
        return episode;
    }
}
