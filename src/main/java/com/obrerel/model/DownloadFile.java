/*
 * Tracks one download job that wraps either a podcast Episode or a MusicFile, together with its
 * URL, sizes, quality, album data and a data-version marker. Most item-facing getters check
 * episode first, then musicfile, then fall back to a default, so an episode wins whenever both are
 * set; getItemType, getItemID and getItem follow the same order. Identity rests only on downloadID
 * through equals and hashCode. cloneObj copies a job through a Gson JSON round trip.
 */
package com.obrerel.model;

import android.text.TextUtils;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.model.podcast.Episode;
import com.google.gson.Gson;

public class DownloadFile {

    public static final String SCAN_VIRTUAL_UID = "-2";
    /**
     * Prefix of the owner uid for downloads made without a login; isUnLoginFreeDownload appends
     * ApiHosts.env to it before comparing.
     */
    public static final String UN_LOGIN_UID = "-1_";
    private final String albumID;
    private final String albumDownloadID;
    private final int albumCoin;
    private final boolean isSetRingtongAfterDownload;
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_DOWNLOADED = 4;
    public static final int STATUS_FAILED = 5;
    public static final int DATA_VERSION_NONE = -1;
    public static final int DATA_VERSION = 2;
    private String downloadID;
    private MusicFile musicfile;
    private Episode episode;
    private String downloadUrl = "";
    private long sourceSize;
    private long downloadedSize;
    private String colID;
    private boolean isSubscribeDownload;
    /**
     * Only the downloadID-only constructor keeps "md"; the other two overwrite it with their
     * quality argument, whatever value that holds.
     */
    private String quality = "md";

    private boolean isAlbumPreDownloaded = false;

    private boolean isRemoveHistory = false;
    private SourceEvtData sourceEvtData;

    /**
     * Set to 3 by the music constructor, 2 by the episode and downloadID-only constructors, and -1
     * by changeToOldData. There is no general setter.
     */
    private int dataVersion;

    /**
     * Assigns musicfile first, then throws IllegalArgumentException for a null or empty
     * downloadID. A valid call builds a music job with album data and dataVersion 3.
     */
    public DownloadFile(String downloadID, String albumDownloadID, String albumID,
                        int coin, MusicFile musicfile, String quality) {
        this.musicfile = musicfile;
        if (TextUtils.isEmpty(downloadID)) {
            throw new IllegalArgumentException();
        }
        this.downloadID = downloadID;
        this.albumDownloadID = albumDownloadID;
        this.albumID = albumID;
        this.albumCoin = coin;
        this.isSetRingtongAfterDownload = false;
        this.quality = quality;
        dataVersion = 3;
    }

    /**
     * Builds an episode job without checking downloadID. It pairs the episode with a MusicFile
     * with ID "0", fileVersion 0 and isDrm true. Because episode is checked first, that MusicFile
     * is not read for the name, uid, paths or DRM, but getCoin does read it.
     */
    public DownloadFile(String downloadID, Episode episode, String quality) {
        this.downloadID = downloadID;
        this.episode = episode;
        musicfile = new MusicFile("0", "");
        musicfile.fileVersion = 0;
        musicfile.isDrm = true;
        this.quality = quality;
        this.albumDownloadID = null;
        this.albumID = null;
        this.albumCoin = 0;
        this.isSetRingtongAfterDownload = false;
        dataVersion = 2;

    }

    /**
     * Builds a job from the ID alone, with musicfile null and no episode. Until setMusicFile is
     * called, getItemType returns "" and the item getters return their defaults.
     */
    public DownloadFile(String downloadID) {
        musicfile = null;
        if (TextUtils.isEmpty(downloadID)) {
            throw new IllegalArgumentException();
        }
        this.downloadID = downloadID;
        this.albumDownloadID = null;
        this.albumID = null;
        this.albumCoin = 0;
        this.isSetRingtongAfterDownload = false;
        dataVersion = 2;
    }

    /**
     * Sets dataVersion to -1, the same value as DATA_VERSION_NONE.
     */
    public void changeToOldData() {
        dataVersion = -1;
    }

    public boolean isSetRingtongAfterDownload() {
        return isSetRingtongAfterDownload;
    }

    public int getAlbumCoin() {
        return albumCoin;
    }

    public boolean isSubscribeDownload() {
        return isSubscribeDownload;
    }

    public String getAlbumDownloadID() {
        return albumDownloadID;
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public MusicFile getMusicFile() {
        return musicfile;
    }

    public void setMusicFile(MusicFile musicfile) {
        this.musicfile = musicfile;
    }

    public String getDownloadID() {
        return downloadID;
    }

    /**
     * Reads the coin from musicfile even when an episode is set; a job with neither item gives 0.
     */
    public int getCoin() {
        if (musicfile != null) {
            return musicfile.getCoin();
        }

        return 0;
    }

    public String getName() {
        if (episode != null) {
            return episode.getTitle();
        }

        if (musicfile != null) {
            return musicfile.getName();
        }

        return null;
    }

    /**
     * Episode uid first, then musicfile.getRealUid(). With neither item the result is "", which
     * never matches the uid that isUnLoginFreeDownload looks for.
     */
    public String getUid() {
        if (episode != null) {
            return episode.getUid();
        }

        if (musicfile != null) {
            return musicfile.getRealUid();
        }

        return "";
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Stores the URL only while the current one is null or empty, so the first non-empty URL
     * sticks. After "a", a later call with "b" is ignored, while setting an empty value leaves the
     * field open to a later set.
     */
    public void setDownloadUrl(String downloadUrl) {
        if (TextUtils.isEmpty(this.downloadUrl)) {
            this.downloadUrl = downloadUrl;
        } else {
            return;
        }
    }

    public boolean isDownloaded() {
        if (episode != null) {
            return episode.isDownloaded();
        }

        if (musicfile != null) {
            return musicfile.isDownloaded();
        }

        return false;
    }

    public boolean isRemoveHistory() {
        return isRemoveHistory;
    }

    public void setRemoveHistory(boolean removeHistory) {
        isRemoveHistory = removeHistory;
    }

    public String getDownloadedFilePath() {
        if (episode != null) {
            return episode.getFilePath();
        }

        if (musicfile != null) {
            return musicfile.getFilePath();
        }

        return "";
    }

    public String getDownloadingFilePath() {
        if (episode != null) {
            return episode.getDownloadingFilePath();
        }

        if (musicfile != null) {
            return musicfile.getDownloadingFilePath();
        }

        return "";
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * @param downloadedSize 时时更新 已经下载了多少数据
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Episode jobs always report false here, whatever the episode holds; only a MusicFile is
     * asked.
     */
    public boolean isPurchase() {
        if (episode != null) return false;

        if (musicfile != null) {
            return musicfile.isPurchase();
        }

        return false;
    }

    public boolean isAbleSubsribe() {
        if (episode != null) {
            return episode.isAbleSubscribe();
        }

        if (musicfile != null) {
            return musicfile.isAbleSubscribe();
        }

        return false;
    }

    public boolean isAbleFreeDownload() {
        if (episode != null) {
            return episode.isAbleFreeDownload();
        }

        if (musicfile != null) {
            return musicfile.isAbleFreeDownload();
        }

        return false;
    }

    public int getDataVersion() {
        return dataVersion;
    }

    public boolean isDrm() {
        if (episode != null) {
            return episode.isDrm();
        }

        if (musicfile != null) {
            return musicfile.isDrm;
        }

        return false;
    }


    /**
     * 走完了  预下载流程
     */
    public void albumPreDownloaded() {
        isAlbumPreDownloaded = true;
    }

    public boolean isAlbumPreDownloaded() {
        return isAlbumPreDownloaded;
    }


    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public long getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(long sourceSize) {
        this.sourceSize = sourceSize;
    }

    public SourceEvtData getSourceEvtData() {
        return sourceEvtData;
    }

    public void setSourceEvtData(SourceEvtData sourceEvtData) {
        this.sourceEvtData = sourceEvtData;
    }

    /**
     * Serializes this job to JSON with Gson and parses the result back as a new DownloadFile, so
     * the copy gets its own nested objects instead of sharing them with the original.
     */
    public DownloadFile cloneObj() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return gson.fromJson(json, DownloadFile.class);
    }

    /**
     * True only when the job is not a shared scan and its uid equals UN_LOGIN_UID followed by
     * ApiHosts.env, that is "-1_" plus env. A logged-in uid or an empty uid gives false.
     */
    public boolean isUnLoginFreeDownload() {
        return !isSharedScan() && (UN_LOGIN_UID + ApiHosts.env).equals(getUid());
    }

    /**
     * Episode jobs are never shared scans; only a MusicFile can report one, and a job with neither
     * item gives false.
     */
    public boolean isSharedScan() {
        if (episode != null) return false;
        if (musicfile != null) {
            return musicfile.isSharedScan();
        }

        return false;
    }

    /**
     * Reassigns the owner. Episode jobs set the uid directly, music jobs hand the work to
     * MusicFile.reset2CurrentUser, and a job with neither item is left unchanged.
     */
    public void reset2CurrentUser(String currentUer) {
        String itemType = getItemType();
        if ("EPISODE".equals(itemType)) {
            episode.setUid(currentUer);
        } else if ("MUSIC".equals(itemType)) {
            musicfile.reset2CurrentUser(currentUer);
        }
    }

    /**
     * EPISODE MUSIC
     */
    public String getItemType() {
        if (episode != null) {
            return "EPISODE";
        }

        if (musicfile != null) {
            return "MUSIC";
        }

        return "";
    }

    /**
     * Takes the ID from whichever item getItemType picked, so an episode's ID wins over a music
     * ID; the result is "" when the job holds neither item.
     */
    public String getItemID() {
        String itemType = getItemType();
        if ("EPISODE".equals(itemType)) {
            return episode.getEpisodeID();
        }

        if ("MUSIC".equals(itemType)) {
            return musicfile.getMusicID();
        }

        return "";
    }

    /**
     * Equality uses only downloadID, compared with TextUtils.equals, so two jobs for different
     * items that share an ID are equal. hashCode hashes the same field, which keeps hash sets and
     * maps consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DownloadFile)) return false;
        DownloadFile albumFile = (DownloadFile) obj;
        return TextUtils.equals(downloadID, albumFile.downloadID);
    }

    @Override
    public int hashCode() {
        return downloadID != null ? downloadID.hashCode() : 0;
    }

    public Episode getEpisode() {
        return episode;
    }

    /**
     * Returns the Episode or the MusicFile as an Item, checking in the same episode-first order,
     * or null when the job holds neither.
     */
    public Item getItem(){
       if(episode != null){
           return episode;
       } else if(musicfile != null){
           return musicfile;
       } else{
           return null;
       }
    }
}
