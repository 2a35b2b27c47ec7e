/*
 * Base bean for content items. It resolves an item's id and type string by testing whether this
 * object is an Episode, ShowDTO, Music, Col, Blog, BuzzFavourtie or People, in a fixed order.
 * getUniqueId relies on that id. Permission, quality, subscription and download queries return
 * fixed defaults here, which subclasses can override. It also keeps recommendation metadata and a
 * runtime-only download animation state that is not serialized.
 */
package com.obrerel.model;

import com.drarelia.common.bp_base.BaseTrackBean;
import com.obrerel.model.buzz.BuzzFavourtie;
import com.obrerel.model.podcast.Episode;
import com.obrerel.model.podcast.ShowDTO;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Item extends BaseTrackBean implements Serializable,MultiItemEntity {
    /**
     * Adapter view type read by getItemType; it is package-private, starts at 0, and here only
     * setItemType writes it.
     */
    int itemType;
    /**
     * Fixed serialization id; changing it makes previously serialized Items fail to load through
     * ObjectInputStream.
     */
    private static final long serialVersionUID = 8170969321339768170L;

    //Permission enumeration for individual songs
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaPermission {
        /**
         * Each permission is a distinct power of two, so several fit in one int as bit flags; NONE
         * is 0.
         */
        int NONE = 0;
        int AD_SUPPORTED_STREAMING = 1;
        int PURCHASE = 2;
        int PREMIUM_STREAMING_AND_OFFLINEPLAY = 4;
        int AD_SUPPORTED_OFFLINEPLAY = 8;
        int PREMIUM_LITE_STREAMING = 16;
        int PREMIUM_LITE_OFFLINEPLAY = 32;
    }

    /**
     * Several constants share a value: GAME and GAME_SHARE are both "GAME", and BLOG holds
     * "EXCLUSIVE". Comparing a string against these constants cannot tell the sharing names apart.
     */
    public static final String MUSIC = "MUSIC",
            SONG = "SONG",
            VIDEO = "VIDEO",
            PLAYLIST = "PLAYLIST",
            COL = "COL",
            ALBUM = "ALBUM",
            RINGTONE = "RINGTONE",
            ARTIST = "ARTIST",
            AUDIO_AD = "AUDIO_AD",
            USER = "USER",
            NOTE = "NOTE",
            BLOG = "EXCLUSIVE",
            LIVE_SHARE = "LIVE",
            MY_PROFILE_SHARE = "MY_PROFILE_SHARE",
            OTHER_PROFILE_SHARE = "OTHER_PROFILE_SHARE",
            UWNC_SHARE_URL = "UWNC_SHARE_URL",
            LUCK_DRAW = "LUCK_DRAW",
            INVITE_FRIENDS = "INVITE_FRIENDS",
            GAME = "GAME",
            GAME_SHARE = "GAME",
            TAG = "TAG",
            CREATE_PLAYLIST = "CREATE_PLAYLIST",
            BEST_RESULTS = "BESTRESULTS",
            BEST = "BEST",
            SONGS = "SONGS",
            ARTISTS = "ARTISTS",
            RELEASES = "RELEASES",
            PODCAST = "PODCAST",
            PODCAST_SHOW = "SHOW",
            PODCAST_EPISODE = "EPISODE",
            PLAYLISTS = "PLAYLISTS",
            BUZZ = "BUZZ";

    public static final int NO_ACTIVATED = 0;
    public static final int ACTIVATED_BY_PAY_COIN = 1;
    public static final int ACTIVATED_BY_VIP = 2;

    public static final int VERSION_NOT_SUPPORT_FREE_DOWNLOAD = 0;
    public static final int VERSION_SUPPORT_FREE_DOWNLOAD = 1;

    private int floatRank;
    private long plays;
    private String rcmdEngineVersion;
    private String isDownloaded;
    private int rank = 0;
    private String rcmdEngine;//Recommendation engine
    private String channel;

    //---Runtime properties---//
    private transient int dvState;
    protected String iconMagicUrl;

    private boolean isForyou;//mark if it is for you item

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public void setRcmdEngine(String rcmdEngine) {
        this.rcmdEngine = rcmdEngine;
    }

    public String getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }

    public void setRcmdEngineVersion(String rcmdEngineVersion) {
        this.rcmdEngineVersion = rcmdEngineVersion;
    }

    /**
     * Tests the types in this order and returns the id of the first match; for Blog and People,
     * the numeric id is turned into a string by appending "". Any other type reaches the throw,
     * where building the message calls getBeanType, which throws its own IllegalArgumentException
     * first for such a type.
     */
    public String getItemID() {
        if (this instanceof Episode) {
            return ((Episode) this).getEpisodeID();
        }
        if (this instanceof ShowDTO) {
            return ((ShowDTO) this).getShowID();
        }
        if (this instanceof Music) {
            return ((Music) this).getMusicID();
        }
        if (this instanceof Col) {
            return ((Col) this).getColID();
        }
        if (this instanceof Blog) {
            return ((Blog) this).getExID() + "";
        }
        if (this instanceof BuzzFavourtie) {
            return ((BuzzFavourtie) this).getBuzzID();
        }
        if (this instanceof People) {
            return ((People) this).getAfid() + "";
        }

        throw new IllegalArgumentException("unkown item type" + getBeanType());
    }

    /**
     * Maps the runtime type to a type string, testing in the same order as getItemID; a
     * BuzzFavourtie reports BLOG, i.e. "EXCLUSIVE", and an object matching none of the five tests
     * throws.
     */
    public String getBeanType() {
        if (this instanceof Episode) {
            return PODCAST_EPISODE;
        }
        if (this instanceof ShowDTO) {
            return PODCAST_SHOW;
        }
        if (this instanceof Music) {
            return MUSIC;
        }
        if (this instanceof Col) {
            return COL;
        }
        if (this instanceof BuzzFavourtie) {
            return BLOG;
        }
        throw new IllegalArgumentException("unkown item type");
    }

    /**
     * Overridable defaults: with no override, an item has no cpID, cannot be subscribed to or
     * freely downloaded, is not explicit, has media size 0 and uses quality "md". It also ignores
     * setPermission and passes every permission check.
     */
    public String getCpID() {
        return null;//default value
    }

    public void setPermission(@MediaPermission int permission) {
    }

    public boolean isAbleSubscribe() {
        return false;//default value
    }

    public boolean isExplicit() {
        return false;
    }

    public boolean isAbleFreeDownload() {
        return false;//default value
    }

    public long getMediaSizeByQuality(String quality) {
        return 0;
    }

    public boolean isAllow(@MediaPermission int permissionType) {
        return true;
    }

    public boolean isNotAllow(@MediaPermission int permissionType) {
        return false;
    }

    public String getCurQuality(boolean isRandomQuality) {
        return "md";
    }

    public long getPlays() {
        return plays;
    }

    public void setPlays(long plays) {
        this.plays = plays;
    }


    public int getFloatRank() {
        return floatRank;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDownloadViewAnimState() {
        return dvState;
    }

    // Old states 7 and 8 are stored as their current equivalents 9 and 10
    public void setDownloadViewAnimState(int dvState) {
        if (dvState == 7) {
            this.dvState = 9;
        } else if (dvState == 8) {
            this.dvState = 10;
        } else {
            this.dvState = dvState;
        }
    }

    /**
     * Treats each old and current code as equal, so 7 matches 9 and 8 matches 10 in either
     * direction. E.g. stored 9 and asked 7 gives true, while stored 9 and asked 10 gives false.
     */
    public boolean isSameDVAnimState(int dvState) {
        if (this.dvState == dvState) {
            return true;
        }

        if (this.dvState == 7
                && dvState == 9) {
            return true;
        }
        if (this.dvState == 9
                && dvState == 7) {
            return true;
        }

        if (this.dvState == 8
                && dvState == 10) {
            return true;
        }
        if (this.dvState == 10
                && dvState == 8) {
            return true;
        }
        return false;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setForyou(boolean foryou) {
        isForyou = foryou;
    }

    public boolean isForyou() {
        return isForyou;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Delegates to getItemID, so it throws IllegalArgumentException for an item of a type
     * getItemID does not handle.
     */
    @Override
    public String getUniqueId() {
        return getItemID();
    }

}
