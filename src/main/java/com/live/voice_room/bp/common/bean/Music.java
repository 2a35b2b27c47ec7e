/*
 * Represents one track: source IDs and file sizes for three quality levels (hd, md, ld), artist
 * and album references, a permission bitmask and play, share and comment counters. Whether a track
 * is a platform track is decided from its numeric musicID against LOCAL_BEGIN_ID and cached in
 * isPlatformLazy, and the constructor runs that check once. Quality choice reads the preferred
 * level for the current network from QualityPrefs and falls back to whichever source ID is filled.
 * Cover lookups fall through several sources before ending at an empty string. Equality and
 * hashing use musicID alone.
 */
package com.live.voice_room.bp.common.bean;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import j9.QualityPrefs;

import java.util.List;

import utils.DensityUtils;
import com.obrerel.lib.util.ImageUrlUtils;

public class Music extends Item {
    private static final long serialVersionUID = -2450052533470136501L;
    /**
     * IDs at or above this value count as non-platform in isPlatform(String); local and
     * third-party IDs both sit above it, so neither counts as a platform ID.
     */
    public static final long LOCAL_BEGIN_ID = 1000_000_000L;
    public static final long LOCAL_THIRD_PART_BEGIN_ID = 2000_000_000L;


    public static final String UNKOWN_ARTIST = "Unknown";
    public static final String UNKOWN_TITLE = "Unknown";
    public static final String UNKOWN_ALBUM = "Unknown";
    public static final String ISDOWNLOADED = "T";                //已下载
    public static final String EXCLUSION_T = "T";                //独家版权
    private String name;


    private String cover;//封面ID
    public boolean isLocal;

    /**
     * Once true it stays true: isPlatform() returns it without rechecking musicID, and setMusicID
     * does not clear it.
     */
    private boolean isPlatformLazy;//延迟计算
    /**
     * A null or empty ID gives false, and a non-numeric ID is logged and treated as platform.
     * Example: "123" gives true, while "1000000042" and "2000000003" give false.
     */
    public static boolean isPlatform(String musicID) {
        if (TextUtils.isEmpty(musicID)) return false;
        try {
            return Long.valueOf(musicID) < LOCAL_BEGIN_ID;
        } catch (Exception e) {
            Log.e("Music","isPlatform: ",e);
            return true;
        }
    }
    /**
     * 无损品质 ID
     */
    private String hdSourceID;
    /**
     * 高清品质 ID
     */
    private String mdSourceID;
    /**
     * 流畅品质 ID
     */
    private String ldSourceID;

    public String musicID;//本地为1000000000前缀加连贯ID，第三方为2000000000前缀加连贯ID

    public static final String MUSIC_QUALITY_TYPE_HD = "hd";
    public static final String MUSIC_QUALITY_TYPE_MD = "md";
    public static final String MUSIC_QUALITY_TYPE_LD = "ld";

    public Music(String musicID, String name, boolean isLocal) {
        this.musicID = musicID;
        this.name = name;
        this.isLocal = isLocal;
        // Fills the isPlatformLazy cache for the given ID; objects built by Gson do not run this
        // constructor and keep whatever flag was serialized.
        isPlatform();
    }


    /**
     * Unlike the static form, an empty musicID counts as platform here. A false result is not
     * cached, so it is recomputed on each call, while a true result short-circuits every later
     * call.
     */
    public boolean isPlatform() {
        if(isPlatformLazy) return true;
        if(TextUtils.isEmpty(musicID)) {
            isPlatformLazy = true;
            return true;
        }
        if (isPlatform(musicID)) {
            isPlatformLazy = true;
            return true;
        }
        isPlatformLazy = false;
        return false;
    }

    /**
     * Own cover ID first, then the album's small-or-low icon ID; returns an empty string rather
     * than null when neither is set.
     */
    private String getIcon() {
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        } else if (beAlbum != null && !TextUtils.isEmpty(beAlbum.getSmIconIdOrLowIconId())) {
            return beAlbum.getSmIconIdOrLowIconId();
        }
        return "";
    }

    /**
     * Tries the inherited magic URL resized through ImageUrlUtils, then the album's icon at the
     * requested size, and if both leave the URL empty falls back to the size-independent
     * getAlbumCover().
     */
    public String getAlbumCover(String size) {
        String url = null;
        if (!TextUtils.isEmpty(getIconMagicUrl())) {
            url = ImageUrlUtils.getImageUrl(getIconMagicUrl(), size);
        } else if (beAlbum != null) {
            url = beAlbum.getSmIconIdOrLowIconId(size);
        }
        if (TextUtils.isEmpty(url)) {
            url = getAlbumCover();
        }
        return url;
    }


    /**
     * Tablets skip lowIconID and use getIcon(); phones prefer lowIconID when it is set.
     */
    public String getAlbumCover() {
        if (DensityUtils.isTablet()) {
            return getIcon();
        }
        return !TextUtils.isEmpty(lowIconID) ? lowIconID : getIcon();
    }

    /**
     * Starts from the preferred level for Wi-Fi or mobile and returns the first level whose source
     * ID is filled, nearest first: ld tries md before hd, md tries ld before hd, hd tries md
     * before ld. Example: preference hd with only mdSourceID set returns md. An unknown
     * preference, or no source IDs at all, returns md.
     */
    @Override
    public String getCurQuality(boolean isWifiNetwork) {
        String quality;
        if (isWifiNetwork) {
            quality = QualityPrefs.getQualityWifi();
        } else {
            quality = QualityPrefs.getQualityMobile();
        }
        if (MUSIC_QUALITY_TYPE_LD.equals(quality)) {
            if (!TextUtils.isEmpty(ldSourceID)) return MUSIC_QUALITY_TYPE_LD;
            else if (!TextUtils.isEmpty(mdSourceID)) return MUSIC_QUALITY_TYPE_MD;
            else if (!TextUtils.isEmpty(hdSourceID)) return MUSIC_QUALITY_TYPE_HD;
        } else if (MUSIC_QUALITY_TYPE_MD.equals(quality)) {
            if (!TextUtils.isEmpty(mdSourceID)) return MUSIC_QUALITY_TYPE_MD;
            else if (!TextUtils.isEmpty(ldSourceID)) return MUSIC_QUALITY_TYPE_LD;
            else if (!TextUtils.isEmpty(hdSourceID)) return MUSIC_QUALITY_TYPE_HD;
        } else if (MUSIC_QUALITY_TYPE_HD.equals(quality)) {
            if (!TextUtils.isEmpty(hdSourceID)) return MUSIC_QUALITY_TYPE_HD;
            else if (!TextUtils.isEmpty(mdSourceID)) return MUSIC_QUALITY_TYPE_MD;
            else if (!TextUtils.isEmpty(ldSourceID)) return MUSIC_QUALITY_TYPE_LD;
        }
        return MUSIC_QUALITY_TYPE_MD;
    }

    /**
     * An unknown or null quality string gives 0 instead of a size.
     */
    @Override
    public long getMediaSizeByQuality(String quality) {
        if (MUSIC_QUALITY_TYPE_LD.equals(quality)) return ldSize;
        if (MUSIC_QUALITY_TYPE_MD.equals(quality)) return mdSize;
        if (MUSIC_QUALITY_TYPE_HD.equals(quality)) return hdSize;
        return 0;
    }

    /**
     * Two tracks are equal when their musicIDs match, whatever their other fields or subclass;
     * hashCode uses the same ID so hashed collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Music) {
            return ((Music) o).getMusicID().equals(musicID);
        }
        return false;
    }

    /**
     * Copies the list through a Gson JSON round trip, so the results are new plain Music objects
     * with fields matched by name, and fields that only MusicFile declares are dropped.
     */
    public static List<Music> musicFilesToMusics(List<MusicFile> musicFiles) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(musicFiles),
                new TypeToken<List<Music>>() {
                }.getType());
    }

    @Override
    public int hashCode() {
        return musicID.hashCode();
    }

    public String getLyricID() {
        if (!TextUtils.isEmpty(lyricID)) {
            return lyricID;
        }
        return "";
    }

    /**
     * Returns the literal "Unknown", the same text as UNKOWN_ARTIST, when no artist object is set.
     */
    public String getArtist() {
        if (beArtist != null) {
            return beArtist.getName();
        }
        return "Unknown";
    }

    private String lyricID;

    private String isBoomSing;

    private long hdSize;

    private long mdSize;

    private long ldSize;

    /**
     * 唱单数
     */
    private String liftNum;

    /**
     * 关联歌手对象
     */
    private Artist beArtist;


    private String lowIconID;
    private String preload;
    private String exclusion;//独家
    private int explicit;//是否是脏词 0:正常  1: 脏词
    private int seq;

    /**
     * 关联专辑
     */
    private Artist beAlbum;

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public String getExclusion() {
        return exclusion;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }


    /**
     * Null becomes UNKOWN_TITLE, but an empty string is returned as it is.
     */
    public String getName() {
        if (name == null) return UNKOWN_TITLE;
        return name;
    }


    public String getMusicID() {
        return musicID;
    }

    /**
     * Returns the argument and does not recompute isPlatformLazy, so a cached true from the old ID
     * remains.
     */
    public String setMusicID(String musicID) {
        this.musicID = musicID;
        return musicID;
    }


    public String getMdSourceID() {
        return mdSourceID;
    }

    public void setMdSourceID(String mdSourceID) {
        this.mdSourceID = mdSourceID;
    }

    public String getLdSourceID() {
        return ldSourceID;
    }

    public void setLdSourceID(String ldSourceID) {
        this.ldSourceID = ldSourceID;
    }

    public String getHdSourceID() {
        return hdSourceID;
    }

    public void setHdSourceID(String hdSourceID) {
        this.hdSourceID = hdSourceID;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    public String getLowIconID() {
        return lowIconID;
    }


    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIsBoomSing() {
        return isBoomSing;
    }

    public void setIsBoomSing(String isBoomSing) {
        this.isBoomSing = isBoomSing;
    }




    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiftNum() {
        return liftNum;
    }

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

    public void setLyricID(String lyricID) {
        this.lyricID = lyricID;
    }

    /**
     * Html.fromHtml strips tags and decodes entities, so "A &amp; B" becomes "A & B"; a null or
     * empty name is left alone.
     */
    public void formatName() {
        if (!TextUtils.isEmpty(name)) {
            name = Html.fromHtml(name).toString();
        }
    }

    public long getLdSize() {
        return ldSize;
    }

    public void setLdSize(long ldSize) {
        this.ldSize = ldSize;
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

    /**
     * Always false for this class.
     */
    public boolean isThirdPartMusic() {
        return false;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    
    private int permission;//权限控制因子，1:可试听 2:可独购 4:可转订 8:可转单曲库 32:可轻转订
    
    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }
    
    /**
     * True only when every bit in per is set; with permission 5 (1|4), isAllow(1) and isAllow(5)
     * are true, while isAllow(3) is false.
     */
    @Override
    public boolean isAllow(int per) {
        return (permission & per) == per;
    }
    
    /* 权限控制 */
    public boolean isAbleStreaming() {
        return isAllow(1);
    }

    public boolean isAblePurchase() {
        return isAllow(2);
    }

    @Override
    public boolean isAbleSubscribe() {
        return isAllow(4);
    }

    @Override
    public boolean isAbleFreeDownload() {
        return isAllow(8);
    }

    public boolean isAbleLiteSubscribe() {
        return isAllow(32);
    }

    /**
     * True only when no bit in per is set, so for multi-bit masks it is not the negation of
     * isAllow: with permission 5, isNotAllow(3) and isAllow(3) are both false.
     */
    @Override
    public boolean isNotAllow(int per) {
        return (per & permission) == 0;
    }

    /**
     * Only the value 1 counts as explicit; any other number is treated as normal.
     */
    @Override
    public boolean isExplicit() {
        return explicit == 1;
    }

    private long streamCount;
    private long collectCount;//收藏数
    private long shareCount;//分享数
    private long commentCount;
    private long boomSingPlays;//播放数
    private int coin;

    public void setBoomSingPlays(long boomSingPlays) {
        this.boomSingPlays = boomSingPlays;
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

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
    }


    public long getBoomSingPlays() {
        return boomSingPlays;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExplicit() {
        return explicit;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    public int getPermission() {
        return permission;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
    public boolean isPlatformLazy() {
        return isPlatformLazy;
    }

    /**
     * Overrides the cached platform result; setting true makes isPlatform() return true whatever
     * musicID holds.
     */
    public void setPlatformLazy(boolean platformLazy) {
        isPlatformLazy = platformLazy;
    }


}
