/*
 * Holds one song's metadata, filled by setters or deserialization, and answers UI and playback
 * questions about it. Many getters use their own field first and, when it is empty, fall back to
 * the play info that LocalMediaCacheManager caches under musicID. Platform-versus-local status
 * comes from the numeric range of musicID and that cache. Download and purchase state come from
 * the cached MusicFile. Playback rights are tested as bits of the permission mask, and the
 * preferred audio quality is resolved against whichever of the three source IDs are present.
 */
package com.obrerel.model;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.download.utils.MusicInfo;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.MusicQualityPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class Music extends Item implements Serializable {

    public static final String MUSIC_QUALITY_TYPE_HD = "hd";
    public static final String MUSIC_QUALITY_TYPE_MD = "md";
    public static final String MUSIC_QUALITY_TYPE_LD = "ld";

    public static final String EXCLUSION_T =  "T";

    public static final String ISDOWNLOADED = "T";

    public static final String UNKOWN_TITLE = "Unknown";
    public static final String UNKOWN_ARTIST = "Unknown";
    public static final String UNKOWN_ALBUM = "Unknown";

    private static final long serialVersionUID = -2450052533470136501L;
    /**
     * Must be set before the object is hashed or compared: hashCode calls musicID.hashCode(), and
     * equals calls equals on the other object's ID.
     */
    @NonNull
    protected String musicID;
    private String name;
    private int permission;  //播放和下载权限
    private String lyricID;
    private String cover;
    private String lowIconID; //列表专辑图 url
    private String preload;
    private String cpID;

    private long hdSize; //大小
    private long ldSize;//大小
    private long mdSize;//大小
    /**
     * getCurQuality treats a non-empty source ID as proof that the song has that bitrate; the
     * matching size field is read by getMediaSizeByQuality.
     */
    private String hdSourceID;//用不同码率文件下载id来判断是否拥有这个类型的码率音乐
    private String ldSourceID;//用不同码率文件下载id来判断是否拥有这个类型的码率音乐
    private String mdSourceID;//用不同码率文件下载id来判断是否拥有这个类型的码率音乐

    /**
     * Caches only a true result of isPlatform(); setPlatformLazy can also force it from outside.
     */
    private boolean isPlatformLazy; //懒加载
    /**
     * Package-private so that isLocal() can read the flag of the cached instance as well as its
     * own.
     */
    boolean isLocal; //本地本地

    private Artist beArtist;
    private String aggregator;
    private Artist beAlbum;
    private String exclusion;//值：T（true）表示独家，值：F（false）表示非独家

    private long  streamCount;//plays 歌曲播放次数
    private long  shareCount;//shares  分享数
    private long  collectCount;//collections  收藏数
    private long  commentCount;//comments 评论数
    private long  boomSingPlays;//Boom Sing次数
    private String isBoomSing;
    private String liftNum;
    private int  seq;
    private int coin;
    private int   explicit; //1: 内容只适宜成人观看
    private int isNew;

    /**
     * Tries the sources in this order: cover, the album's small or low icon, the cached album
     * cover, then the cached album's icon. Returns null when no cached play info exists.
     */
    private String  getIcon(){
        if(!TextUtils.isEmpty(cover)){
            return cover;
        }else if(beAlbum!=null && !TextUtils.isEmpty(beAlbum.getSmIconIdOrLowIconId())){
            return beAlbum.getSmIconIdOrLowIconId();
        }else{
            MusicInfo musicInfo=LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
            if(musicInfo==null){
                return null;
            }
            String str=musicInfo.getAlbumCover();
            if(!TextUtils.isEmpty(str)){
                return str;
            }else{
                return musicInfo.getBeAlbum() == null ? null : musicInfo.getBeAlbum().getSmIconIdOrLowIconId();
            }
        }
    }

    /**
     * An empty ID gives false. An ID that does not parse as a long gives true. A numeric ID below
     * LOCAL_BEGIN_ID gives true without looking at the cache. For example, "12345" is platform at
     * once, while "1500000000" is platform only if play info is cached for it.
     */
    public static boolean isPlatform(String musicID) {
        if (TextUtils.isEmpty(musicID)) {
            return false;
        }
        try {
            Long.valueOf(musicID);
        } catch (Exception ex) {
            return true;
        }
        if (Long.valueOf(musicID) < LOCAL_BEGIN_ID) {
            return true;
        }

        MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
        if (musicInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Only a true result is cached in isPlatformLazy; false is recomputed each call, so a song
     * that later gains cached play info can still turn platform. A non-numeric musicID counts as
     * platform, as in the static variant.
     */
    public boolean isPlatform() {
        if (isPlatformLazy) {
            return true;
        }
        // For an empty musicID the static check returns false without consulting the cache, so
        // only the lookup below can still mark such a song as platform.
        if (!TextUtils.isEmpty(musicID) && isPlatform(musicID)) {
            isPlatformLazy = true;
            return true;
        }
        MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
        if (musicInfo != null) {
            isPlatformLazy = true;
            return true;
        }
        return false;
    }

    /**
     * Numeric IDs at or above LOCAL_BEGIN_ID are treated as local songs unless cached play info
     * exists for them.
     */
    protected final static long LOCAL_BEGIN_ID = 1000000000;
    protected final static long LOCAL_THIRD_PART_BEGIN_ID = 2000000000;

    /**
     * Always false in this class.
     */
    public boolean isThirdPartMusic() {
        return false;
    }

    //from MusicFile list to Music list
    public static List<Music> musicFilesToMusics(List<MusicFile> musicFiles){
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Music>>() {}.getType();

        return gson.fromJson(gson.toJson(musicFiles),listType);
    }

    /**
     * Large-screen devices skip lowIconID and use the full getIcon chain. Other devices prefer
     * lowIconID when it is set.
     */
    public String getAlbumCover() {
        if (CommonUtils.isLargeScreenDevice()) {
            return getIcon();
        } else if (!TextUtils.isEmpty(lowIconID)) {
            return lowIconID;
        }
        return getIcon();
    }

    /**
     *获取专辑图
     */
    public String getAlbumCover(String url){
        // This local variable shadows the cover field. If neither the icon URL nor the album
        // produces a non-empty result, the method falls back to getAlbumCover().
        String cover = null;
        if(!TextUtils.isEmpty(getIconMagicUrl())){
            cover = ImageUrlUtils.buildImageUrl(getIconMagicUrl(),url);
        }else if(beAlbum!=null){
            cover = beAlbum.getSmIconIdOrLowIconId(url);
        }
        return TextUtils.isEmpty(cover)?getAlbumCover():cover;
    }

    public String getName() {
        return  name==null? UNKOWN_TITLE:name;
    }

    /**
     * When beArtist is set, its name is returned even if that name is null. Only a missing artist
     * leads to the cache lookup and the UNKOWN_ARTIST fallback.
     */
    public String getArtist(){
        if(beArtist!=null){
            return beArtist.getName();
        }else{
            MusicInfo musicInfo= LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
            if(musicInfo==null){
                return UNKOWN_ARTIST;
            }
            Artist artist=musicInfo.getBeArtist();
            if(artist!=null){
                return artist.getName();
            }else{
                return UNKOWN_ARTIST;
            }
        }
    }

    /**
     * Decodes HTML entities and drops tags. Repeated calls decode again: "&amp;lt;" becomes
     * "&lt;", then "<".
     */
    public void formatName(){
        if (!TextUtils.isEmpty(name)) {
            name = Html.fromHtml(name).toString();
        }
    }


    /**
     * Identity depends on musicID alone. Two objects with different metadata, including subclass
     * instances, are equal when their IDs match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Music) {
            Music music = (Music) obj;
            return music.getMusicID().equals(musicID);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return musicID.hashCode();
    }

    @Override
    public void setPermission(int permission) {
        this.permission = permission;
    }

    /**
     * True only when every bit of filter is set. With permission 5 (1|4), isAllow(4) is true, but
     * isAllow(6) is false because 6&5 is 4. A filter of 0 is always allowed.
     */
    @Override
    public boolean isAllow(int filter) {
        return (filter & permission ) == filter;
    }

    /**
     * True only when none of the filter's bits are set. With permission 5, isNotAllow(6) is false
     * (6&5 = 4) and isNotAllow(2) is true. Note that isAllow and isNotAllow are not complements
     * for filters with more than one bit.
     */
    @Override
    public boolean isNotAllow(int filter) {
        return (filter & permission ) == 0;
    }

    /**
     * The bits used by these helpers are 1 for streaming, 2 for purchase, 4 for subscribe, 8 for
     * free download and 32 for lite subscribe.
     */
    @Override
    public boolean isAbleSubscribe() {
        return isAllow(4);
    }

    @Override
    public boolean isAbleFreeDownload() {
        return isAllow(8);
    }

    public boolean isAbleStreaming() {
        return isAllow(1);
    }

    public boolean isAblePurchase() {
        return isAllow(2);
    }

    public boolean isAbleLiteSubscribe() {
        return isAllow(32);
    }

    /**
     * The cached entry overrides this object's own flag. If that cached song is platform, the
     * answer is false whatever its flag says.
     */
    public boolean isLocal() {
        Music music = LocalMediaCacheManager.getInstance().getMusic(getMusicID());
        if (music == null)
            return isLocal;
        if (music.isPlatform())
            return false;
        return music.isLocal;
    }

    /**
     * Unlike isPlatform, a non-numeric ID yields null here rather than itself. Numeric IDs below
     * LOCAL_BEGIN_ID are returned as they are; all others, including empty ones, are mapped
     * through the cached play info.
     */
    public String getPlatformMusicID() {
        try {
            if (!TextUtils.isEmpty(musicID)&&Long.valueOf(musicID) < LOCAL_BEGIN_ID) {
                return musicID;
            }
        } catch (Exception e) {
            return null;
        }
        MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
        if (musicInfo == null)
            return null;
        return musicInfo.getMusicID();
    }

    @Override
    public String getCpID() {
        return cpID;
    }

    public String getMdSourceID() {
        return mdSourceID;
    }

    public String getLdSourceID() {
        return ldSourceID;
    }

    public String getHdSourceID() {
        return hdSourceID;
    }

    public long getMdSize() {
        return mdSize;
    }

    public long getLdSize() {
        return ldSize;
    }

    public long getHdSize() {
        return hdSize;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * Returns the value just stored, so the caller can chain it.
     */
    public String setMusicID(String musicID) {
        this.musicID = musicID;
        return this.musicID;
    }

    @Override
    public boolean isExplicit() {
        return explicit == 1;
    }

    /**
     * 获取当前音乐仅播放或者下载都适用的音质
     */
    @Override
    public String getCurQuality(boolean isAudio) {
        String userSetQualityS = null;
        if(isAudio){
            userSetQualityS = MusicQualityPrefs.getAudioQuality();
        } else {
            userSetQualityS = MusicQualityPrefs.getMusicQuality();
        }
        if (MUSIC_QUALITY_TYPE_LD.equals(userSetQualityS)) {
            if (!TextUtils.isEmpty(ldSourceID)) {
                return MUSIC_QUALITY_TYPE_LD;
            }else if (!TextUtils.isEmpty(mdSourceID)) {
                return MUSIC_QUALITY_TYPE_MD;
            }else if (!TextUtils.isEmpty(hdSourceID)) {
                return MUSIC_QUALITY_TYPE_HD;
            }
        }else if (MUSIC_QUALITY_TYPE_MD.equals(userSetQualityS)) {
            if (!TextUtils.isEmpty(mdSourceID)) {
                return MUSIC_QUALITY_TYPE_MD;
            }else if (!TextUtils.isEmpty(ldSourceID)) {
                return MUSIC_QUALITY_TYPE_LD;
            }else if (!TextUtils.isEmpty(hdSourceID)) {
                return MUSIC_QUALITY_TYPE_HD;
            }
        }else if (MUSIC_QUALITY_TYPE_HD.equals(userSetQualityS)) {
            if (!TextUtils.isEmpty(hdSourceID)) {
                return MUSIC_QUALITY_TYPE_HD;
            }else if (!TextUtils.isEmpty(mdSourceID)) {
                return MUSIC_QUALITY_TYPE_MD;
            }else if (!TextUtils.isEmpty(ldSourceID)) {
                return MUSIC_QUALITY_TYPE_LD;
            }
        }
        return MUSIC_QUALITY_TYPE_MD;
    }

    @Override
    public long getMediaSizeByQuality(String quality) {
        if (MUSIC_QUALITY_TYPE_LD.equals(quality)) {
            return ldSize;
        }else if (MUSIC_QUALITY_TYPE_MD.equals(quality)) {
            return mdSize;
        }else if (MUSIC_QUALITY_TYPE_HD.equals(quality)) {
            return hdSize;
        }
        return 0;
    }

    public String getLowIconID() {
        return lowIconID;
    }

    public void setHdSize(long hdSize) {
        this.hdSize = hdSize;
    }

    public void setLdSize(long ldSize) {
        this.ldSize = ldSize;
    }

    public void setMdSize(long mdSize) {
        this.mdSize = mdSize;
    }

    public void setHdSourceID(String hdSourceID) {
        this.hdSourceID = hdSourceID;
    }

    public void setLdSourceID(String ldSourceID) {
        this.ldSourceID = ldSourceID;
    }

    public void setMdSourceID(String mdSourceID) {
        this.mdSourceID = mdSourceID;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    /**
     * Falls back to the album in the cached play info when beAlbum is unset, and returns null when
     * nothing is cached.
     */
    public Artist getBeAlbum() {
        if (beAlbum != null) {
            return beAlbum;
        } else {
            MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
            if (musicInfo == null) {
                return null;
            }
            return musicInfo.getBeAlbum();
        }
    }

    public void setBeAlbum(Artist beAlbum) {
        this.beAlbum = beAlbum;
    }


    public String getExclusion() {
        return exclusion;
    }

    public void setExclusion(String exclusion) {
        this.exclusion = exclusion;
    }

    /**
     * Returns the given colorId unchanged unless the album, possibly taken from the cache, has a
     * non-empty picColor to parse.
     */
    public int getCoverColor(int colorId) {
        Artist album = getBeAlbum();
        if (album != null) {
            if (!TextUtils.isEmpty(album.getPicColor())) {
                colorId = CommonUtils.parseColor(album.getPicColor());
            }
        }
        return colorId;
    }

    public int getCoverColor(){
        // Uses the skin's imgColor2 as the default when the album has no colour.
        return getCoverColor(SkinAttribute.imgColor2);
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

    public long getBoomSingPlays() {
        return boomSingPlays;

    }
    public void setBoomSingPlays(long boomSingPlays) {
        this.boomSingPlays = boomSingPlays;
    }

    public String getLiftNum() {
        return liftNum;
    }

    public void setLiftNum(String liftNum) {
        this.liftNum = liftNum;
    }

    public String getIsBoomSing() {
        return isBoomSing;
    }

    public void setIsBoomSing(String isBoomSing) {
        this.isBoomSing = isBoomSing;
    }

    /**
     * Falls back to the cached lyric ID when this song has none, and returns null if nothing is
     * cached.
     */
    public String getLyricID() {
        if (!TextUtils.isEmpty(lyricID)) {
            return lyricID;
        } else {
            MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
            if (musicInfo == null) {
                return null;
            }
            return musicInfo.getLyricID();
        }
    }

    public String getCover() {
        return cover;
    }

    public void  setLyricID(String lyricID){
        this.lyricID =lyricID;
    }

    public Artist getBeArtist() {
        if (beArtist != null) {
            return beArtist;
        } else {
            MusicInfo musicInfo = LocalMediaCacheManager.getInstance().getPlayInfo(musicID);
            if (musicInfo == null) {
                return null;
            }
            return musicInfo.getBeArtist();
        }
    }

    public void setBeArtist(Artist beArtist) {
        this.beArtist = beArtist;
    }

    public String getAggregator() {
        return aggregator;
    }

    public void setAggregator(String aggregator) {
        this.aggregator = aggregator;
    }

    public void setLowIconID(String lowIconID) {
        this.lowIconID = lowIconID;
    }

    /**
     * Only a cached platform file counts as downloaded: either its file version is non-zero, or it
     * is version 0 with DRM. For any given cached file, isDownloaded and isPurchase are never both
     * true.
     */
    public boolean isDownloaded() {
        MusicFile musicFile = LocalMediaCacheManager.getInstance().getMusic(getMusicID());
        if (musicFile == null) {
            return false;
        }
        if (musicFile.isPlatform()) {
            if (musicFile.getFileVersion() == 0) {
                if (musicFile.isDrm()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }


    //是否购买
    public boolean isPurchase() {
        // Mirrors isDownloaded. It is true only for a cached platform file of version 0 without
        // DRM; absent or non-platform files give false.
        MusicFile musicFile = LocalMediaCacheManager.getInstance().getMusic(getMusicID());
        if (musicFile == null) {
            return false;
        }
        if (musicFile.isPlatform()) {
            if (musicFile.getFileVersion() == 0) {
                if (musicFile.isDrm()) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public Music() {
    }

    /**
     * Calls isPlatform() here only for its side effect, so that a platform song has isPlatformLazy
     * set from the start.
     */
    public Music(String musicID, String name, boolean isLocal) {
        this.musicID = musicID;
        this.name = name;
        this.isLocal = isLocal;
        isPlatform();
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public String getMusicID() {
        return musicID;
    }

    public int getPermission() {
        return permission;
    }

    public boolean isPlatformLazy() {
        return isPlatformLazy;
    }

    /**
     * Passing true forces isPlatform() to return true. Passing false only clears the cached
     * result, which is then recomputed on the next call.
     */
    public void setPlatformLazy(boolean platformLazy) {
        isPlatformLazy = platformLazy;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setExplicit(int explicit) {
        this.explicit = explicit;
    }

    public int getExplicit() {
        return explicit;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * isLocal() uses this flag only when LocalMediaCacheManager holds no music for this ID.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

}
