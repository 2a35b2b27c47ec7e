/*
 * Plain data model for one track in a live room: identifiers, display fields, counters, three
 * source IDs with matching sizes, and assorted flag and tag strings. Each setter stores its
 * argument as is, and the getters return fields directly. The exceptions are getMusicID and
 * getRoomId, which turn a null or empty value into "" and store it back, so callers of those two
 * never see null. There is no constructor, so every other object field starts null and every
 * number and boolean starts at zero or false until set.
 */
package com.obrerel.ui.live.model.queue;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrerel.model.Artist;

public class LiveMusic {
    @NonNull
    private String musicID;
    private String name;
    private Artist beArtist;
    /**
     * beAlbum is typed as Artist, the same type as beArtist, so both of their accessors take and
     * return Artist objects.
     */
    private Artist beAlbum;
    private String cover;
    /**
     * plays and rank are explicitly initialised to 0, which matches the Java default for a long or
     * int field.
     */
    private long plays = 0;
    private String lowIconID;
    private long streamCount;
    private long shareCount;
    private long collectCount;
    private long commentCount;
    private String lyricID;
    private String liftNum;
    private long boomSingPlays;
    private boolean isAd;
    /**
     * Three source IDs, each paired with a size field of the same prefix declared just below;
     * nothing in this class checks that a source ID and its size are set together.
     */
    private String mdSourceID;
    private String hdSourceID;
    private String ldSourceID;
    private long mdSize;
    private long hdSize;
    private long ldSize;
    private boolean isPlatformLazy;
    /**
     * isBoomSing, isDownloaded, exclusion and preload are Strings rather than booleans, so their
     * getters may return null or any text value.
     */
    private String isBoomSing;
    /**
     * iconMagicUrl is protected rather than private, so subclasses and classes in this package can
     * read or write it without the accessors.
     */
    protected String iconMagicUrl;
    private int permission;
    private String rcmdEngine;
    private String rcmdEngineVersion;
    private String isDownloaded;
    private String exclusion;
    private String channel;
    private String preload;
    private int seq;
    private int rank = 0;
    private int coin;

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public boolean isPlatformLazy() {
        return isPlatformLazy;
    }

    public void setPlatformLazy(boolean platformLazy) {
        isPlatformLazy = platformLazy;
    }

    /**
     * floatRank and isLocal are declared between methods; isLocal has no access modifier, so other
     * classes in this package can write it directly, bypassing setLocal.
     */
    private int floatRank;
    boolean isLocal;

    public Artist getBeArtist() {
        return beArtist;
    }

    public void setBeArtist(Artist beArtist) {
        this.beArtist = beArtist;
    }

    public Artist getBeAlbum() {
        return beAlbum;
    }

    public void setBeAlbum(Artist beAlbum) {
        this.beAlbum = beAlbum;
    }

    /**
     * Lazily normalises musicID: when it is null or empty (TextUtils.isEmpty covers both), the
     * field is overwritten with "" and returned. A read therefore mutates the object; for example,
     * a fresh LiveMusic returns "" and afterwards holds "" instead of null.
     */
    @NonNull
    public String getMusicID() {
        if (TextUtils.isEmpty(musicID)) musicID = "";
        return musicID;
    }

    public void setMusicID(@NonNull String musicID) {
        this.musicID = musicID;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getLyricID() {
        return lyricID;
    }

    public void setLyricID(String lyricID) {
        this.lyricID = lyricID;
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

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public long getPlays() {
        return plays;
    }

    public void setPlays(long plays) {
        this.plays = plays;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getLiftNum() {
        return liftNum;
    }

    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFloatRank() {
        return floatRank;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public long getBoomSingPlays() {
        return boomSingPlays;
    }

    public void setBoomSingPlays(long boomSingPlays) {
        this.boomSingPlays = boomSingPlays;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMdSourceID() {
        return mdSourceID;
    }

    public void setMdSourceID(String mdSourceID) {
        this.mdSourceID = mdSourceID;
    }

    public String getHdSourceID() {
        return hdSourceID;
    }

    public void setHdSourceID(String hdSourceID) {
        this.hdSourceID = hdSourceID;
    }

    public String getLdSourceID() {
        return ldSourceID;
    }

    public void setLdSourceID(String ldSourceID) {
        this.ldSourceID = ldSourceID;
    }

    public long getMdSize() {
        return mdSize;
    }

    public void setMdSize(long mdSize) {
        this.mdSize = mdSize;
    }

    public long getHdSize() {
        return hdSize;
    }

    public void setHdSize(long hdSize) {
        this.hdSize = hdSize;
    }

    public long getLdSize() {
        return ldSize;
    }

    public void setLdSize(long ldSize) {
        this.ldSize = ldSize;
    }

    public String getIsBoomSing() {
        return isBoomSing;
    }

    public void setIsBoomSing(String isBoomSing) {
        this.isBoomSing = isBoomSing;
    }

    public String getExclusion() {
        return exclusion;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Same normalisation as getMusicID: a null or empty roomId becomes "" on first read and is
     * kept.
     */
    @NonNull
    public String getRoomId() {
        if (TextUtils.isEmpty(roomId)) roomId = "";
        return roomId;
    }

    public void setRoomId(@NonNull String roomId) {
        this.roomId = roomId;
    }

    /**
     * roomId is declared after its accessors at the end of the class; like musicID it has no
     * initializer and relies on getRoomId for its non-null guarantee.
     */
    @NonNull
    private String roomId;
}
