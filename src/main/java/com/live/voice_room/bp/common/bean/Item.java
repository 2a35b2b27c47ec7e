/*
 * Base for media items. It holds ranking, play count, channel and recommendation-engine fields,
 * plus shared constants for item type names, activation states, free-download support and the
 * MediaPermission flags. Type and ID resolution only work for Music instances: getBeanType and
 * getItemID throw IllegalArgumentException for anything else. Because getUniqueId delegates to
 * getItemID, tracking IDs fail the same way. The permission, quality and size methods return fixed
 * defaults that subclasses can override.
 */
package com.live.voice_room.bp.common.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Item extends BaseTrackBean {
    /**
     * The activation states are NO_ACTIVATED 0, ACTIVATED_BY_PAY_COIN 1 and ACTIVATED_BY_VIP 2.
     */
    public static final int ACTIVATED_BY_PAY_COIN = 1;
    public static final int ACTIVATED_BY_VIP = 2;
    public static final String ALBUM = "ALBUM";
    public static final String ARTIST = "ARTIST";
    public static final String ARTISTS = "ARTISTS";
    public static final String AUDIO_AD = "AUDIO_AD";
    public static final String BEST = "BEST";
    public static final String BEST_RESULTS = "BESTRESULTS";
    /**
     * The constant name and its value differ, so type strings must be compared against
     * "EXCLUSIVE", not "BLOG".
     */
    public static final String BLOG = "EXCLUSIVE";
    public static final String BUZZ = "BUZZ";
    public static final String COL = "COL";
    public static final String CREATE_PLAYLIST = "CREATE_PLAYLIST";
    /**
     * GAME and GAME_SHARE share the value "GAME", so a type string cannot tell them apart.
     */
    public static final String GAME = "GAME";
    public static final String GAME_SHARE = "GAME";
    public static final String INVITE_FRIENDS = "INVITE_FRIENDS";
    public static final String LUCK_DRAW = "LUCK_DRAW";
    public static final String MUSIC = "MUSIC";
    public static final String MY_PROFILE_SHARE = "MY_PROFILE_SHARE";
    public static final int NO_ACTIVATED = 0;
    public static final String OTHER_PROFILE_SHARE = "OTHER_PROFILE_SHARE";
    public static final String PLAYLIST = "PLAYLIST";
    public static final String PLAYLISTS = "PLAYLISTS";
    public static final String PODCAST = "PODCAST";
    public static final String PODCAST_EPISODE = "EPISODE";
    public static final String PODCAST_SHOW = "SHOW";
    public static final String RELEASES = "RELEASES";
    public static final String RINGTONE = "RINGTONE";
    public static final String SONG = "SONG";
    public static final String SONGS = "SONGS";
    public static final String TAG = "TAG";
    public static final String USER = "USER";
    public static final int VERSION_NOT_SUPPORT_FREE_DOWNLOAD = 0;
    public static final int VERSION_SUPPORT_FREE_DOWNLOAD = 1;
    public static final String VIDEO = "VIDEO";
    private static final long serialVersionUID = 8170969321339768170L;
    private String channel;
    /**
     * Unlike the other fields this one is public, so it can be written directly as well as through
     * setIconMagicUrl.
     */
    public String iconMagicUrl;
    private String isDownloaded;
    private String rcmdEngine;
    private int rank = 0;
    private int floatRank;
    private long plays = 0;
    private String rcmdEngineVersion;

    private boolean isForyou = false;

    public String getBeanType() {
        // Any item that is not a Music instance fails here, not with a fallback type.
        if (!(this instanceof Music)) {
            throw new IllegalArgumentException("unkown item type");
        }
        return Music.MUSIC;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * The argument is ignored, so every caller gets "md" unless a subclass overrides this.
     */
    public String getCurQuality(boolean isHighQuality) {
        return "md";
    }

    public int getFloatRank() {
        return this.floatRank;
    }

    public String getIconMagicUrl() {
        return this.iconMagicUrl;
    }

    public String getIsDownloaded() {
        return this.isDownloaded;
    }

    public String getItemID() {
        if (this instanceof Music) {
            return ((Music) this).getMusicID();
        }
        // For a non-Music item the message is built by calling getBeanType, which throws first.
        // The exception that escapes therefore carries only "unkown item type" with nothing
        // appended.
        throw new IllegalArgumentException("unkown item type" + getBeanType());
    }

    public long getMediaSizeByQuality(String quality) {
        return 0;
    }

    public long getPlays() {
        return this.plays;
    }

    public int getRank() {
        return this.rank;
    }

    public String getRcmdEngine() {
        return this.rcmdEngine;
    }

    public String getRcmdEngineVersion() {
        return this.rcmdEngineVersion;
    }

    @Override
    public String getUniqueId() {
        // This is why getTrackUniqueId throws for non-Music items instead of returning null.
        return getItemID();
    }

    public boolean isAbleFreeDownload() {
        return false;
    }

    public boolean isAbleSubscribe() {
        return false;
    }

    /**
     * Grants any requested permission. isNotAllow below is its mirror, and it always answers
     * false.
     */
    public boolean isAllow(int requiredPermission) {
        return true;
    }

    public boolean isExplicit() {
        return false;
    }

    public boolean isNotAllow(int requiredPermission) {
        return false;
    }

    public boolean isForyou() {
        return isForyou;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    public void setForyou(boolean foryou) {
        isForyou = foryou;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * Discards the value, so permission state only exists in subclasses that override this.
     */
    public void setPermission(int permission) {
    }

    public void setPlays(long plays) {
        this.plays = plays;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public void setRcmdEngineVersion(String rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    /**
     * With SOURCE retention the annotation is gone after compilation. Each nonzero value is a
     * distinct power of two, so AD_SUPPORTED_STREAMING | AD_SUPPORTED_OFFLINEPLAY = 9, and each
     * flag can still be tested with AND.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaPermission {
        int AD_SUPPORTED_OFFLINEPLAY = 8;
        int AD_SUPPORTED_STREAMING = 1;
        int NONE = 0;
        int PREMIUM_LITE_OFFLINEPLAY = 32;
        int PREMIUM_LITE_STREAMING = 16;
        int PREMIUM_STREAMING_AND_OFFLINEPLAY = 4;
        int PURCHASE = 2;
    }
}
