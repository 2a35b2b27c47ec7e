/*
 * Holds one track's metadata as a mutable record: IDs, name and cover, album and artist as Artist
 * objects, source IDs with sizes, and counters such as plays, shares, comments and collections.
 * Every accessor except getMusicID and getRoomId reads or writes one field directly. Those two
 * normalise a missing value, turning null or empty into "" and storing that back. Unlike several
 * other beans in this package the class is not Serializable, and it has no behaviour beyond its
 * accessors.
 */
package com.live.voice_room.live.model.queue;

import android.text.TextUtils;

import com.live.voice_room.bp.common.bean.Artist;

/**
 * Has only the implicit no-argument constructor, so every field starts at its Java default until a
 * setter runs: null for strings and Artist, 0 for numbers, false for booleans.
 */
public class LiveMusic {

    private long boomSingPlays;
    private String rcmdEngineVersion;
    /**
     * beAlbum is typed Artist, like beArtist, so album data is held in the same bean type as the
     * performer.
     */
    private Artist beAlbum;
    private String exclusion;
    private long shareCount;
    /**
     * mdSize, ldSize and hdSize are longs paired with the string fields mdSourceID, ldSourceID and
     * hdSourceID; nothing here keeps a size in step with its ID, so each pair is only consistent
     * if both are set together.
     */
    private long mdSize;
    private int coin;
    private int seq;
    private int floatRank;
    private long commentCount;
    private String lyricID;
    private String ldSourceID;
    private long ldSize;
    private String lowIconID;
    private String channel;
    /**
     * iconMagicUrl is public and also has a getter and setter, so code may bypass the accessors;
     * both routes read and write the same field.
     */
    public String iconMagicUrl;
    private String rcmdEngine;
    private String musicID;
    /**
     * isDownloaded, isBoomSing, preload, exclusion and liftNum are held as strings rather than
     * booleans or numbers, so they keep whatever text was set and no parsing happens here.
     */
    private String isDownloaded;
    private String liftNum;
    private String preload;
    private long collectCount;
    private String hdSourceID;
    private long hdSize;
    private long streamCount;
    /**
     * rank and plays are set to 0 explicitly, the same value Java would give; the other numeric
     * counters rely on the default.
     */
    private int rank = 0;
    private String mdSourceID;
    private Artist beArtist;
    private String isBoomSing;
    private String name;
    private String cover;
    private long plays = 0L;
    private int permission;
    private boolean isAd;
    /**
     * isLocal is public and isLocal() reads the same field, so a direct write and
     * setLocal(boolean) have the same effect.
     */
    public boolean isLocal;
    private String roomId;
    private boolean isPlatformLazy;


    /**
     * Turns a null or empty ID into "" and writes it back, so this getter never returns null; for
     * example after setMusicID(null), getMusicID() returns "" and the field itself now holds "".
     * The write means a read can change the object's state.
     */
    public String getMusicID() {
        if (TextUtils.isEmpty(musicID)) {
            musicID = "";
        }
        return musicID;
    }

    /**
     * Same normalisation as getMusicID: after setRoomId(null), getRoomId() yields "" rather than
     * null and the field keeps "" from then on.
     */
    public String getRoomId() {
        if (TextUtils.isEmpty(roomId)) {
            roomId = "";
        }
        return roomId;
    }
    public Artist getBeAlbum() {
        return beAlbum;
    }

    public Artist getBeArtist() {
        return beArtist;
    }

    public long getBoomSingPlays() {
        return boomSingPlays;
    }

    public String getChannel() {
        return channel;
    }

    public int getCoin() {
        return coin;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public String getCover() {
        return cover;
    }

    public String getExclusion() {
        return exclusion;
    }

    public int getFloatRank() {
        return floatRank;
    }

    public long getHdSize() {
        return hdSize;
    }

    public String getHdSourceID() {
        return hdSourceID;
    }

    public String getIconMagicUrl() {
        return iconMagicUrl;
    }

    public String getIsBoomSing() {
        return isBoomSing;
    }

    public String getIsDownloaded() {
        return isDownloaded;
    }

    public long getLdSize() {
        return ldSize;
    }

    public String getLdSourceID() {
        return ldSourceID;
    }

    public String getLiftNum() {
        return liftNum;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public String getLyricID() {
        return lyricID;
    }

    public long getMdSize() {
        return mdSize;
    }

    public String getMdSourceID() {
        return mdSourceID;
    }

    public String getName() {
        return name;
    }

    /**
     * Boolean getters drop the field's own is prefix only in the setter name: field isAd pairs
     * with isAd() and setAd(boolean), and likewise isLocal and isPlatformLazy.
     */
    public boolean isAd() {
        return isAd;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public int getPermission() {
        return permission;
    }

    public boolean isPlatformLazy() {
        return isPlatformLazy;
    }

    public long getPlays() {
        return plays;
    }

    public String getPreload() {
        return preload;
    }

    public int getRank() {
        return rank;
    }

    public String getRcmdEngine() {
        return rcmdEngine;
    }

    public String getRcmdEngineVersion() {
        return rcmdEngineVersion;
    }

    public int getSeq() {
        return seq;
    }

    public long getShareCount() {
        return shareCount;
    }

    public long getStreamCount() {
        return streamCount;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setBeAlbum(Artist beAlbum) {
        this.beAlbum = beAlbum;
    }

    public void setBeArtist(Artist beArtist) {
        this.beArtist = beArtist;
    }

    public void setBoomSingPlays(long boomSingPlays) {
        this.boomSingPlays = boomSingPlays;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }

    public void setFloatRank(int floatRank) {
        this.floatRank = floatRank;
    }

    public void setHdSize(long hdSize) {
        this.hdSize = hdSize;
    }

    public void setHdSourceID(String hdSourceID) {
        this.hdSourceID = hdSourceID;
    }

    public void setIconMagicUrl(String iconMagicUrl) {
        this.iconMagicUrl = iconMagicUrl;
    }

    public void setIsBoomSing(String isBoomSing) {
        this.isBoomSing = isBoomSing;
    }

    public void setIsDownloaded(String isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setLdSize(long ldSize) {
        this.ldSize = ldSize;
    }

    public void setLdSourceID(String ldSourceID) {
        this.ldSourceID = ldSourceID;
    }

    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    public void setLyricID(String lyricID) {
        this.lyricID = lyricID;
    }

    public void setMdSize(long mdSize) {
        this.mdSize = mdSize;
    }

    public void setMdSourceID(String mdSourceID) {
        this.mdSourceID = mdSourceID;
    }

    public void setMusicID(String musicID) {
        this.musicID = musicID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPlatformLazy(boolean platformLazy) {
        isPlatformLazy = platformLazy;
    }


    public void setPlays(long plays) {
        this.plays = plays;
    }

    public void setPreload(String preload) {
        this.preload = preload;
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
     * setRoomId and setMusicID store null or empty values as given; only their getters replace
     * those with "".
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public void setStreamCount(long streamCount) {
        this.streamCount = streamCount;
    }
}
