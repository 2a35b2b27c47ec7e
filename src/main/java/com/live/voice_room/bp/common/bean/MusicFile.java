/*
 * Extends the track bean with local-library and device-transfer data such as file path, tag title,
 * size, duration and sharing fields. A local file is built with its media-store row ID shifted by
 * LOCAL_BEGIN_ID into musicID, while the raw ID is kept in localMusicID; remote files keep the
 * given ID. For local files with LocalMetaFlags.enabled, the tag title replaces the stored name in
 * both getName and formatName. Static helpers build an instance from a JSONObject by reflection,
 * or turn any Music into a MusicFile by cast, Gson round trip or MusicCopier.
 */
package com.live.voice_room.bp.common.bean;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.live.voice_room.live.model.queue.LivePlayMusic;

import j9.MusicCopier;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import oa.LocalMetaFlags;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.DensityUtils;
import com.obrerel.ui.live.util.JsonUtils;

public class MusicFile extends Music {
    private static final long serialVersionUID = 6560206332818971311L;
    private boolean isBpc;

    //标签名字（开放标签字段）
    private String labelName;


    private long playTimes = 0; //本地歌曲播放次数

    private long addTimes; //本地歌曲播放列表 添加时间

    private String metaTitle; // 从tag获取的title
    public boolean isDrm;

    private int duration;


    private String sharedAfid;

    private String tryTrackUrl;

    private String fileTargetId;
    /**
     * 专辑专有 downloadID
     */
    private String albumDownloadID;

    /**
     * 文件当前版本
     */
    public int fileVersion = 0;
    /**
     * 所属专辑 id
     */
    private String albumID;

    private String refrenceCol;

    //用于传送文件到设备
    private String downloadID;//用于传歌的下载id
    private String sharedDeviceid;
    private String sharedQuality;

    private int colID;//用于传歌文件的drid
    private String localFile;


    public boolean isChoose;

    private String artist;
    private String albumt;
    private String genre;
    private long size;
    private String uriStr; // MediaStore Audio 中 uri
    private String year;
    private String recordLabel;
    private String uid;
    private String localMusicID; /*在本地媒体库表中的行 ID*/

    private boolean isExternPlaySingleMusic;
    private String downloadingFilePath;

    private boolean isSharedPermissionSync;//分享权限

    public long getSongMixesId() {
        return songMixesId;
    }

    /**
     * No setter exists for this field; it is filled through the JSON reflection and Gson paths.
     */
    private long songMixesId;


    /**
     * Local constructor: "42" becomes musicID "1000000042", so isPlatform() in the super
     * constructor gives false, while localMusicID keeps "42". A non-numeric ID is kept unchanged
     * and then counts as platform.
     */
    public MusicFile(String musicID, String title, String localFile) {
        super(addLocalMusicID(musicID, false), title, true);
        this.localMusicID = musicID;

        this.localFile = localFile;
    }

    /**
     * Remote constructor: the ID is used as given and isLocal stays false.
     */
    public MusicFile(String musicId, String title) {
        super(musicId, title, false);
    }

    /**
     * Parse failures, including a null ID, are swallowed and the input is returned unchanged; the
     * local constructor passes false, so the third-party offset is not applied there.
     */
    private static String addLocalMusicID(String musicID, boolean isThirdPart) {
        try {
            musicID = String.valueOf(Long.parseLong(musicID) + (isThirdPart ? LOCAL_THIRD_PART_BEGIN_ID : LOCAL_BEGIN_ID));
        } catch (Exception e) {
        }
        return musicID;
    }

    /**
     * Falls back to the plain artist string and then to an empty string, where the base class
     * would give "Unknown".
     */
    @Override
    public String getArtist() {
        if (getBeArtist() != null)
            return super.getBeArtist().getName();
        else if (TextUtils.isEmpty(artist)) {
            return "";
        } else {
            return artist;
        }
    }

    /**
     * Deep-copies through Gson JSON, so referenced objects such as beArtist and beAlbum become new
     * instances in the copy.
     */
    public MusicFile cloneObject() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), MusicFile.class);
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    /**
     * Stores the given id only while localMusicID is still unset.
     */
    public void setLocalMusicIDIfNull(String newLocalMusicID) {

        if (localMusicID == null) {
            localMusicID = newLocalMusicID;
        }
    }


    public void setExternPlaySingleMusic(boolean externPlaySingleMusic) {
        isExternPlaySingleMusic = externPlaySingleMusic;
    }

    public boolean isExternPlaySingleMusic() {
        return isExternPlaySingleMusic;
    }

    public void clearDownloadingFilePath() {
        downloadingFilePath = null;
    }

    //获取专辑doc id
    public int getAlbumColID() {
        if (getBeAlbum() != null) {
            return getBeAlbum().getColID();
        }
        return 0;
    }

    public int getArtistID() {
        if (getBeArtist() != null) {
            return getBeArtist().getColID();

        }
        return 0;

    }

    /**
     * Prefers the album object's name when it is non-empty; otherwise returns the stored albumt
     * string, which may be null.
     */
    public String getAlbumt() {
        Artist artist = getBeAlbum();
        if (artist != null) {
            String name = artist.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return albumt;
    }

    public void setAlbumt(String albumt) {
        this.albumt = albumt;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRecordLabel() {
        return recordLabel;
    }

    public void setRecordLabel(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    public void setRefrenceCol(String refrenceCol) {
        this.refrenceCol = refrenceCol;
    }

    public String getRefrenceCol() {
        return refrenceCol;
    }

    /**
     * Case-insensitive substring match tried in order against the display name, the artist
     * object's name, the artist string, the album object's name and the albumt string; the first
     * hit wins. For local files the name checked may be the tag title. Example: key "LOVE" matches
     * name "Lovesong".
     */
    public boolean isMatchSearchByKey(String key) {
        if (getName().toLowerCase().contains(key.toLowerCase())) {
            return true;
        }
        key = key.toLowerCase();

        String singer = getBeArtist() != null ? getBeArtist().getName() : null;
        String album = getBeAlbum() != null ? getBeAlbum().getName() : null;
        if (!TextUtils.isEmpty(singer)) {
            if (singer.toLowerCase().contains(key)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(artist)) {
            if (artist.toLowerCase().contains(key)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(album)) {
            if (album.toLowerCase().contains((key))) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(albumt)) {
            return albumt.toLowerCase().contains((key));
        }
        return false;
    }

    public long getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(long playTimes) {
        this.playTimes = playTimes;
    }

    public String getSharedDeviceid() {
        return sharedDeviceid;
    }

    public void setSharedDeviceid(String uuid) {
        this.sharedDeviceid = uuid;
    }

    public String getSharedQuality() {
        return sharedQuality;
    }

    public void setSharedQuality(String quality) {
        this.sharedQuality = quality;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAddTimes() {
        return addTimes;
    }

    public void setAddTimes(long addTimes) {
        this.addTimes = addTimes;
    }

    public void setBpc(boolean bpc) {
        isBpc = bpc;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public int getColID() {
        return colID;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getDownloadID() {
        return downloadID;
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }

    public String getFileTargetId() {
        return fileTargetId;
    }

    public void setFileTargetId(String fileTargetId) {
        this.fileTargetId = fileTargetId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getAlbumDownloadID() {
        return albumDownloadID;
    }

    public void setAlbumDownloadID(String albumDownloadID) {
        this.albumDownloadID = albumDownloadID;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public String getTryTrackUrl() {
        return tryTrackUrl;
    }

    public void setTryTrackUrl(String tryTrackUrl) {
        this.tryTrackUrl = tryTrackUrl;
    }

    /**
     * Parses the album's picColor through DensityUtils.parseColor; the argument is returned when
     * there is no album or no color string.
     */
    public int getCoverColor(int belowAndroidLPrimaryColor) {
        Artist artist = getBeAlbum();
        if (artist != null) {
            String picColor = artist.getPicColor();
            if (!TextUtils.isEmpty(picColor)) {
                Log.d("TAG", "getCoverColor: "+picColor);
                return DensityUtils.parseColor(picColor);
            }
        }
        return belowAndroidLPrimaryColor;
    }


    /**
     * Only a non-zero songMixesId produces JSON, an object with that single key; zero gives an
     * empty string.
     */
    public String getExtJson() {

        if (songMixesId != 0) {
            HashMap<String, Object> ext = new HashMap<>();
            ext.put("songMixesId", songMixesId);
            return JsonUtils.toJson(ext);
        }

        return "";
    }

    public boolean isSharedPermissionSync() {
        return isSharedPermissionSync;
    }

    public void setSharedPermissionSync(boolean sharedPermissionSync) {
        isSharedPermissionSync = sharedPermissionSync;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    /**
     * When local tag metadata is enabled, the tag title is used even if it is null, in which case
     * UNKOWN_TITLE is returned rather than the stored name.
     */
    @Override
    public String getName() {
        String name;
        if (isLocal && LocalMetaFlags.enabled) {
            name = getMetaTitle();
        } else {
            name = super.getName();
        }
        if(name == null) return UNKOWN_TITLE;
        return name;
    }

    /**
     * Decodes whichever field getName() would show: the tag title for local files under
     * LocalMetaFlags, the stored name otherwise.
     */
    @Override
    public void formatName() {
        if (isLocal && LocalMetaFlags.enabled) {
            if (!TextUtils.isEmpty(metaTitle)) {
                metaTitle = Html.fromHtml(metaTitle).toString();
            }
        } else {
            super.formatName();
        }
    }

    public String getLocalMusicID() {
        if (TextUtils.isEmpty(localMusicID)) {
            return "0";              /*默认值*/
        } else {
            return localMusicID;
        }
    }

    public void setLocalMusicID(String localMusicID) {
        this.localMusicID = localMusicID;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    /**
     * Returns null for a null object. Starts from a remote instance with a null ID, which caches
     * isPlatformLazy as true until a JSON key of that name overrides it; setting musicID here does
     * not rerun the check.
     */
    public static MusicFile initMusicFileFromJSON(JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        MusicFile musicFile = new MusicFile(null, null);
        // 通过反射按字段名从 JSON 中填充本类及父类的非 final 字段
        Class<?> clazz = MusicFile.class;
        // The loop also covers Item and each class above it until Object, so inherited fields are
        // read from the same flat JSON object.
        while (clazz != null && clazz != Object.class) {
            Field[] jianzhuangArray = clazz.getDeclaredFields();
            for (Field jianzhuang : jianzhuangArray) {
                if (Modifier.isFinal(jianzhuang.getModifiers())) {
                    continue;
                }
                jianzhuang.setAccessible(true);

                String name = jianzhuang.getName();
                // opt returns null for a missing key, so a reference field with no key is set to
                // null.
                Object value = json.opt(name);
                // A missing key leaves a primitive field at its default value.
                if (value == null && jianzhuang.getType().isPrimitive()) {
                    continue;
                }
                // Nested objects are converted only for beAlbum and beArtist, via
                // Artist.initArtistFromJSON; other nested objects and all arrays are skipped,
                // leaving the field as it was.
                if (value instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) value;
                    if ("beAlbum".equals(name)) {
                        value = Artist.initArtistFromJSON(jsonObject);
                    } else if ("beArtist".equals(name)) {
                        value = Artist.initArtistFromJSON(jsonObject);
                    } else {
                        continue;
                    }
                } else if (value instanceof JSONArray) {
                    continue;
                }
                // A value whose runtime type does not fit the field makes Field.set throw, which
                // ends the whole parse through the declared Exception.
                jianzhuang.set(musicFile, value);
            }
            clazz = clazz.getSuperclass();
        }

        return musicFile;
    }

    private static MusicFile fromMusic(Music music) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(music), MusicFile.class);
    }

    /**
     * An existing MusicFile is returned as the same instance, not a copy.
     */
    public static MusicFile newMusicFile(Music music) {
        if (music instanceof MusicFile) return (MusicFile) music;
        // LivePlayMusic goes straight to the Gson round trip.
        if (music instanceof LivePlayMusic) return fromMusic(music);
        // Built from getName(), so a missing name arrives as UNKOWN_TITLE; MusicCopier then fills
        // in the rest, and any exception it throws falls back to the Gson copy.
        MusicFile musicFile = new MusicFile(music.getMusicID(), music.getName());
        try {
            return MusicCopier.copy(musicFile, music);
        } catch (Exception e) {
            return MusicFile.fromMusic(music);
        }
    }
}
