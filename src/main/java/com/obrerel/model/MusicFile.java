/*
 * Models a playable song that can be a streamed track, a downloaded or DRM file, or a local or
 * third-party file, on top of Music. The static factories build instances from JSON strings,
 * org.json objects or other Music objects; the list builders prefer entries from
 * LocalMediaCacheManager and stamp list context and source-tracking data on each one. Local files
 * get an offset music ID while the raw ID is kept in localMusicID. The owner ID is uid or
 * sharedAfid depending on whether bpSuffix is set, and that choice drives the download paths, the
 * ownership checks and reset2CurrentUser.
 */
package com.obrerel.model;

import android.text.Html;
import android.text.TextUtils;

import com.obrerel.biz.download.utils.LocalMediaCacheManager;
import com.obrerel.biz.evl.SourceSetSingleton;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.evl.model.SourceSet;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.ui.live.model.queue.LivePlayMusic;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.LocalMusicLoader;
import com.obrerel.util.IdGenerator;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicFile extends Music {
    private static final long serialVersionUID = 6560206332818971311L;
    private int colID;
    private String albumID;
    private String albumt;
    private String artist;
    private int duration;
    private long size;
    private long playTimes = 0;
    private String downloadID;
    private String albumDownloadID;
    private String localFile;
    private String year;
    private String sharedAfid;
    private String localMusicID;
    private long addTimes;
    boolean isDrm;
    private String bpSuffix;
    private String uriStr;
    int fileVersion = 0;
    private String sharedDeviceid;
    private String genre;
    private boolean isExternPlaySingleMusic;
    private String externPath;
    private String labelName;
    private String recordLabel;
    private String metaTitle;
    private String uid;
    private boolean isBpc;
    private String downloadingFilePath;
    private String tryTrackUrl;
    private String refrenceCol;
    private String fileTargetId;
    private long songMixesId;
    private boolean isSharedPermissionSync;
    public boolean isChoose;
    private String downloadSource;
    private String downloadPage;
    private String downloadModule1;
    private String downloadModule2;
    private String downloadContainer;
    private String downloadLocation;
    private String playSource;
    private String playPage;
    private String playModule1;
    private String playModule2;
    private String playContainer;
    private String playContainerCategory;
    private String thirdPartSuffix;
    private String sharedQuality;


    /**
     * Has a side effect: whenever isBpc is true, any stored suffix is overwritten with ".bpc"
     * before it is returned, so a setter call cannot change the suffix of a bpc file.
     */
    public String getThirdPartSuffix() {
        if (isBpc) {
            thirdPartSuffix = ".bpc";
        }
        return thirdPartSuffix;
    }

    public void setThirdPartSuffix(String thirdPartSuffix) {
        this.thirdPartSuffix = thirdPartSuffix;
    }

    public MusicFile(String musicID, String name) {
        super(musicID, name, false);
    }

    /**
     * For local files: the stored music ID is offset by one billion (for example "42" becomes
     * "1000000042") while localMusicID keeps the raw "42", and the superclass is told the song is
     * local.
     */
    public MusicFile(String musicID, String name, String localFile) {
        super(addLocalMusicID(musicID, false), name, true);
        this.localMusicID = musicID;
        this.localFile = localFile;
    }

    /**
     * A numeric ID gets the larger offset for copied listen-together entries ("7" becomes
     * "2000000007") and the smaller one otherwise; a non-numeric or null ID fails to parse and is
     * returned unchanged because the exception is swallowed.
     */
    private static String addLocalMusicID(String musicID, boolean isCopyListenTogether) {
        try {
            musicID = String.valueOf(Long.parseLong(musicID) + (isCopyListenTogether ? 2000000000L : 1000000000L));
        } catch (Exception e) {
        }
        return musicID;
    }

    /**
     * An empty or null localFile returns null before any parsing. The ID read from the JSON
     * becomes localMusicID and the music ID gets the two-billion offset. Only ".bpc", ".bpp" and
     * ".dm" paths get a suffix and a default channel, and each default applies only when the JSON
     * gave no channel; other extensions keep the parsed values.
     */
    public static MusicFile newInstance(Gson gson, String json, String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            return null;
        }
        MusicFile file = gson.fromJson(json, MusicFile.class);
        String localId = String.valueOf(file.getMusicID());
        file.setLocalMusicID(localId);
        file.setMusicID(addLocalMusicID(localId, true));
        file.setLocalFile(localFile);
        String channel = file.getChannel();
        if (localFile.endsWith(".bpc")) {
            file.setBpc(true);
            file.setThirdPartSuffix(".bpc");
            file.setChannel(TextUtils.isEmpty(channel) ? "Tecno_SDCard" : channel);
        } else if (localFile.endsWith(".bpp") || localFile.endsWith(".dm")) {
            file.setThirdPartSuffix(".bpp");
            file.setChannel(TextUtils.isEmpty(channel) ? "PHX" : channel);
        }
        return file;
    }

    /**
     * isAssignableFrom is true only when the argument's class is MusicFile or one of its
     * superclasses, so any other Music subclass is converted through a JSON round trip. A
     * MusicFile argument is returned as the same object. A plain Music gets its fields copied onto
     * a fresh instance, and the JSON round trip is the fallback if that copy throws.
     */
    public static MusicFile newMusicFile(Music music) {
        if (!music.getClass().isAssignableFrom(MusicFile.class)) {
            return fromMusic(music);
        }
        if (music instanceof MusicFile) {
            return (MusicFile) music;
        }
        if (music instanceof LivePlayMusic) {
            return fromMusic(music);
        }
        MusicFile mf = new MusicFile(music.getMusicID(), music.getName());
        try {
            return (MusicFile) IdGenerator.copyNonFinalFields(mf, music);
        } catch (Exception ex) {
            return fromMusic(music);
        }
    }

    /**
     * Unlike newMusicFile, a MusicFile argument is not returned as is: a new instance always
     * receives the copied fields, so changes to the result leave the argument untouched.
     */
    public static MusicFile cloneMusicFile(Music music) {
        if (!music.getClass().isAssignableFrom(MusicFile.class)) {
            return fromMusic(music);
        }
        MusicFile mf = new MusicFile(music.getMusicID(), music.getName());
        try {
            return (MusicFile) IdGenerator.copyNonFinalFields(mf, music);
        } catch (Exception ex) {
            return fromMusic(music);
        }
    }

    public static List<MusicFile> newMusicFiles(List<Music> musics) {
        return newMusicFiles(musics, "");
    }

    /**
     * A null list gives an empty list. When the cache has an entry for the music ID, that entry is
     * used and only its permission is taken from the input; otherwise the input is converted. Each
     * result has refrenceCol cleared, fileTargetId set to refrenceList and the given mix ID, which
     * is the reverse of the context that newMusicFiles sets.
     */
    public static List<MusicFile> newPrivateMusicFiles(List<Music> musics, String refrenceList,long songMixesId) {
        List<MusicFile> musicFiles = new ArrayList<>();
        if (musics == null) {
            return musicFiles;
        }
        for (Music music : musics) {
            MusicFile file = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
            if (file != null) {
                file.setPermission(music.getPermission());
            } else {
                file = newMusicFile(music);
            }
            file.setRefrenceCol("");
            file.setFileTargetId(refrenceList);
            file.setSongMixesId(songMixesId);
            musicFiles.add(file);
        }
        return musicFiles;
    }

    public static List<MusicFile> newMusicFiles(List<Music> musics, String refrenceCol) {
        return newMusicFiles(musics,refrenceCol,null);
    }
    /**
     * Resets fileTargetId and songMixesId on every entry so a cached entry from a private list
     * loses that context. setSourceEvtData runs even when data is null, so the singleton's
     * defaults still fill empty play and download fields.
     */
    public static List<MusicFile> newMusicFiles(List<Music> musics, String refrenceCol, SourceEvtData data) {
        List<MusicFile> musicFiles = new ArrayList<>();
        if (musics == null) {
            if(data !=null){
                for (MusicFile musicFile:musicFiles){
                    if(musicFile !=null){
                        musicFile.setSourceEvtData(data);
                    }
                }
            }
            return musicFiles;
        }
        for (Music music : musics) {
            MusicFile file = LocalMediaCacheManager.getInstance().getMusic(music.getMusicID());
            if (file != null) {
                file.setPermission(music.getPermission());
            } else {
                file = newMusicFile(music);
            }
            file.setRefrenceCol(refrenceCol);
            file.setSongMixesId(0);
            file.setFileTargetId("");
            file.setSourceEvtData(data);
            musicFiles.add(file);
        }
        return musicFiles;
    }

    /**
     * Walks MusicFile and its superclasses and writes every non-final field from the JSON key with
     * the same name. A missing key sets reference fields to null and leaves primitive fields at
     * their defaults. Values must fit the field type, and any exception leaves the
     * method. Nested objects are read only for beAlbum and beArtist. Arrays are skipped.
     */
    public static MusicFile initMusicFileFromJSON(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) return null;
        // Both name and ID start as null; the reflective loop below fills them from JSON keys that
        // match the superclass field names.
        MusicFile musicFile = new MusicFile(null, null);
        // Walks up until Object, so fields declared in Music are filled as well as this class's
        // own fields.
        for (Class<?> cls = MusicFile.class; (cls != null && (cls != Object.class)); cls = cls.getSuperclass()) {

            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isFinal(mod)) {
                    continue;
                }
                field.setAccessible(true);
                String fileName = field.getName();
                Object iterms = jsonObject.opt(fileName);
                // A missing key leaves a primitive field at its default value.
                if (iterms == null && field.getType().isPrimitive()) {
                    continue;
                }
                if (iterms instanceof JSONObject) {
                    if ("beAlbum".equals(fileName)) {
                        field.set(musicFile, Artist.initArtistFromJSON((JSONObject) iterms));
                    } else if ("beArtist".equals(fileName)) {
                        field.set(musicFile, Artist.initArtistFromJSON((JSONObject) iterms));
                    }
                } else if (iterms instanceof JSONArray) {
                } else {
                    field.set(musicFile, iterms);
                }
            }
        }
        return musicFile;
    }

    /**
     * Serializes with Gson and reads the result back as a MusicFile, so only fields that Gson
     * writes and that have a matching name in MusicFile or its superclasses carry over.
     */
    private static MusicFile fromMusic(Music music) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(music), MusicFile.class);
    }

    public int getColID() {
        return colID;
    }

    /**
     * A non-empty name on the nested album object takes precedence over the plain albumt string.
     */
    public String getAlbumt() {
        Artist beAlbum = getBeAlbum();
        if (beAlbum != null && !TextUtils.isEmpty(beAlbum.getName())) {
            return beAlbum.getName();
        }
        return albumt;
    }

    public void setRefrenceCol(String refrenceCol) {
        this.refrenceCol = refrenceCol;
    }

    /**
     * Local songs with the local loader enabled decode HTML entities in metaTitle, which getName
     * shows in that mode; all other songs use the superclass formatting.
     */
    @Override
    public void formatName() {
        if (isLocal && LocalMusicLoader.enabled) {
            if (!TextUtils.isEmpty(metaTitle)) {
                this.metaTitle = Html.fromHtml(metaTitle).toString();
            }
        } else {
            super.formatName();
        }
    }

    public void setAlbumt(String albumt) {
        this.albumt = albumt;
    }

    /**
     * When a nested artist object exists, its name is returned even if empty or null, unlike
     * getAlbumt. A missing plain artist gives "" rather than null, and the download path builders
     * pass this value on.
     */
    @Override
    public String getArtist() {
        if (getBeArtist() != null) {
            return super.getBeArtist().getName();
        }
        if (TextUtils.isEmpty(artist)) {
            return "";
        }
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getPlayTimes() {
        return this.playTimes;
    }

    public void setPlayTimes(long plays) {
        this.playTimes = plays;
    }

    /**
     * Calling getFilePath here may compute and cache a download path for a non-local song, so this
     * check can change localFile.
     */
    public boolean isExistFilePath() {
        String filePath = getFilePath();
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * A non-empty localFile is returned as is. A local song with no file returns that null or
     * empty value. A non-local song has its download path computed from name, artist, DRM flag,
     * owner ID and suffix, and the path is then cached in localFile, so later changes to those
     * values do not change the path.
     */
    public String getFilePath() {
        if (!TextUtils.isEmpty(localFile)) {
            return localFile;
        }

        if (isLocal) {
            return localFile;
        } else {
            localFile = CacheFileManager.getDownloadFilePath(getName(), getArtist(), "MUSIC", isDrm, getRealUid(), bpSuffix);
            return localFile;
        }
    }

    public int getAlbumColID() {
        if (getBeAlbum() != null) return getBeAlbum().getColID();
        return 0;
    }

    public int getArtistID() {
        if (getBeArtist() != null) return getBeArtist().getColID();
        return 0;
    }

    /**
     * Uses the cover colour for the imgColor2_01 skin attribute.
     */
    public int getLockCoverColor() {
        return getCoverColor(SkinAttribute.imgColor2_01);
    }

    public int getFileVersion() {
        return fileVersion;
    }

    /**
     * Without a bpSuffix the owner is uid; with one, such as the ".bps" set by addDownload, the
     * owner is sharedAfid.
     */
    public String getRealUid() {
        return TextUtils.isEmpty(bpSuffix) ? uid : sharedAfid;
    }

    /**
     * Writes the same field that getRealUid reads, so after this call getRealUid returns the given
     * ID.
     */
    public void reset2CurrentUser(String uid) {
        if (TextUtils.isEmpty(bpSuffix)) {
            this.uid = uid;
        } else {
            this.sharedAfid = uid;
        }
    }

    /**
     * Because && binds tighter than ||, a shared-scan or unlogged free-download song counts as the
     * caller's whatever the ID; otherwise the owner ID must be non-empty and equal to uid.
     */
    public boolean isBelongToMine(String uid) {
        String realUid = getRealUid();
        return isSharedScan() || isUnLoginFreeDownload() || !TextUtils.isEmpty(realUid) && realUid.equals(uid);
    }

    /**
     * Local songs with the loader enabled show metaTitle instead of the superclass name; a null
     * result becomes "Unknown", so callers never get null.
     */
    @Override
    public String getName() {
        String name;
        if (isLocal && LocalMusicLoader.enabled) {
            name = metaTitle;
        } else {
            name = super.getName();
        }
        if (name == null) {
            return "Unknown";
        }
        return name;
    }

    public String getMetaTitle() {
        return metaTitle;
    }

    public void setMetaTitle(String metaTitle) {
        this.metaTitle = metaTitle;
    }

    public void clearDownloadingFilePath() {
        this.downloadingFilePath = null;
    }

    /**
     * Computed once through the unique-path variant and cached until clearDownloadingFilePath
     * runs, so every step of one download writes to the same path.
     */
    public String getDownloadingFilePath() {
        if (downloadingFilePath != null) {
            return downloadingFilePath;
        }

        downloadingFilePath = CacheFileManager.getUniqueDownloadFilePath(getName(), getArtist(), "MUSIC", isDrm, getRealUid(), bpSuffix);
        return downloadingFilePath;
    }

    /**
     * @param downloadID       song downloadID
     * @param albumDownloadID  album downloadID
     * @param albumID          album ID
     */
    public void addDownload(String afid, String downloadID, String albumDownloadID, String albumID) {
        // A non-DRM song with a download ID, an owner uid, or both an album download ID and album
        // ID is left untouched. A song already marked DRM is always overwritten. For example, a
        // non-DRM song with uid "5" returns here.
        if (!isDrm && (!TextUtils.isEmpty(this.downloadID) || !TextUtils.isEmpty(uid) || (!TextUtils.isEmpty(this.albumDownloadID) && !TextUtils.isEmpty(this.albumID)))) {
            return;
        }
        // Setting bpSuffix makes getRealUid switch to sharedAfid, so afid becomes the owner used
        // in file paths and ownership checks.
        fileVersion = 1;
        isDrm = true;
        this.sharedAfid = afid;
        this.downloadID = downloadID;
        this.albumDownloadID = albumDownloadID;
        this.albumID = albumID;
        bpSuffix = ".bps";
    }

    public boolean isDrm() {
        return isDrm;
    }

    /**
     * A bpc file forces its suffix to ".bpc" and counts as third-party; otherwise any non-empty
     * suffix does.
     */
    @Override
    public boolean isThirdPartMusic() {
        if (isBpc) {
            thirdPartSuffix = ".bpc";
            return true;
        }
        return !TextUtils.isEmpty(thirdPartSuffix);
    }

    public String getAlbumID() {
        return albumID;
    }

    public String getDownloadID() {
        return downloadID;
    }

    public String getBpSuffix() {
        return bpSuffix;
    }

    public String getAlbumDownloadID() {
        return albumDownloadID;
    }

    /**
     * Writes the same marker value that isSharedScan tests for; it replaces any previous owner
     * uid.
     */
    public void belongToSharedScan() {
        uid = "-2";
    }

    public boolean isSharedScan() {
        return "-2".equals(uid);
    }

    public long getAddTimes() {
        return addTimes;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public void setAlbumDownloadID(String albumDownloadID) {
        this.albumDownloadID = albumDownloadID;
    }

    public void setDownloadID(String downloadID) {
        this.downloadID = downloadID;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setLocalMusicID(String localMusicID) {
        this.localMusicID = localMusicID;
    }

    /**
     * Only null counts as unset here; an empty string is kept.
     */
    public void setLocalMusicIDIfNull(String localMusicID) {
        if (this.localMusicID == null) {
            this.localMusicID = localMusicID;
        }
    }

    public String getLocalFile() {
        return localFile;
    }

    /**
     * An empty or null local ID is reported as "0", never null.
     */
    public String getLocalMusicID() {
        if (TextUtils.isEmpty(localMusicID)) return "0";
        return localMusicID;
    }

    public void setAddTimes(long addTimes) {
        this.addTimes = addTimes;
    }

    public void setBpSuffix(String bpSuffix) {
        this.bpSuffix = bpSuffix;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSharedDeviceid() {
        return sharedDeviceid;
    }

    public void setSharedDeviceid(String sharedDeviceid) {
        this.sharedDeviceid = sharedDeviceid;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isUnLoginFreeDownload() {
        // The unlogged marker is "-1_" followed by the API environment (as Episode's). Shared-scan songs are excluded
        // explicitly, because with a bpSuffix set the owner is sharedAfid while uid may still be
        // "-2".
        String unLoginUid = "-1_" + ApiHosts.env;
        return !isSharedScan() && unLoginUid.equals(getRealUid());
    }

    public String getExternPath() {
        return externPath;
    }

    public void setExternPath(String externPath) {
        this.externPath = externPath;
    }

    public boolean isExternPlaySingleMusic() {
        return isExternPlaySingleMusic;
    }

    public void setExternPlaySingleMusic(boolean externPlaySingleMusic) {
        isExternPlaySingleMusic = externPlaySingleMusic;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getRecordLabel() {
        return recordLabel;
    }

    public void setRecordLabel(String recordLabel) {
        this.recordLabel = recordLabel;
    }

    public void setBpc(boolean isBpc) {
        this.isBpc = isBpc;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public String getTryTrackUrl() {
        return tryTrackUrl;
    }

    public void setTryTrackUrl(String tryTrackUrl) {
        this.tryTrackUrl = tryTrackUrl;
    }

    public String getRefrenceCol() {
        return refrenceCol;
    }

    public String getFileTargetId() {
        return fileTargetId;
    }

    public void setFileTargetId(String fileTargetId) {
        this.fileTargetId = fileTargetId;
    }

    public long getSongMixesId() {
        return songMixesId;
    }

    public void setSongMixesId(long songMixesId) {
        this.songMixesId = songMixesId;
    }

    public boolean isSharedPermissionSync() {
        return isSharedPermissionSync;
    }

    public void setSharedPermissionSync(boolean sharedPermissionSync) {
        isSharedPermissionSync = sharedPermissionSync;
    }

    /**
     * The match is a case-insensitive substring test in this order: display name, nested artist
     * name, plain artist, nested album name, plain albumt. searchKey must not be null. An empty
     * key matches every song because every string contains "".
     */
    public boolean isMatchSearchByKey(String searchKey) {
        String name = getName().toLowerCase();
        if (name.contains(searchKey.toLowerCase())) {
            return true;
        }
        String key = searchKey.toLowerCase();
        String artistName = null;
        String albumName = null;
        if (getBeArtist() != null) {
            artistName = getBeArtist().getName();
        }
        if (getBeAlbum() != null) {
            albumName = getBeAlbum().getName();
        }

        if (!TextUtils.isEmpty(artistName) && artistName.toLowerCase().contains(key)) {
            return true;
        }
        if (!TextUtils.isEmpty(artist) && artist.toLowerCase().contains(key)) {
            return true;
        }
        if (!TextUtils.isEmpty(albumName) && albumName.toLowerCase().contains(key)) {
            return true;
        }
        return !TextUtils.isEmpty(albumt) && albumt.toLowerCase().contains(key);

    }


    public String getDownloadSource() {
        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {
        this.downloadSource = downloadSource;
    }

    public String getDownloadPage() {
        return downloadPage;
    }

    public void setDownloadPage(String downloadPage) {
        this.downloadPage = downloadPage;
    }

    public String getDownloadModule1() {
        return downloadModule1;
    }

    public void setDownloadModule1(String downloadModule1) {
        this.downloadModule1 = downloadModule1;
    }

    public String getDownloadModule2() {
        return downloadModule2;
    }

    public void setDownloadModule2(String downloadModule2) {
        this.downloadModule2 = downloadModule2;
    }

    public String getDownloadContainer() {
        return downloadContainer;
    }

    public void setDownloadContainer(String downloadContainer) {
        this.downloadContainer = downloadContainer;
    }

    public String getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(String downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public String getPlaySource() {
        return playSource;
    }

    public void setPlaySource(String playSource) {
        this.playSource = playSource;
    }

    public String getPlayPage() {
        return playPage;
    }

    public void setPlayPage(String playPage) {
        this.playPage = playPage;
    }

    public String getPlayModule1() {
        return playModule1;
    }

    public void setPlayModule1(String playModule1) {
        this.playModule1 = playModule1;
    }

    public String getPlayModule2() {
        return playModule2;
    }

    public void setPlayModule2(String playModule2) {
        this.playModule2 = playModule2;
    }

    public String getPlayContainer() {
        return playContainer;
    }

    public void setPlayContainer(String playContainer) {
        this.playContainer = playContainer;
    }

    public String getPlayContainerCategory() {
        return playContainerCategory;
    }

    public void setPlayContainerCategory(String playContainerCategory) {
        this.playContainerCategory = playContainerCategory;
    }

    public String getSharedQuality() {
        return sharedQuality;
    }

    public void setSharedQuality(String sharedQuality) {
        this.sharedQuality = sharedQuality;
    }

    /**
     * Non-null data overwrites all twelve tracking fields, even with null values. The singleton
     * then fills only the fields still empty: the play page, the two play modules together when
     * module 1 is empty, and the download page and modules, which take the singleton's play
     * values. Any exception is swallowed, so a failure can leave only some fields set.
     */
    public void setSourceEvtData(SourceEvtData data) {
        try {
            if (data != null) {
                setPlayPage(data.getPlayPage());
                setPlaySource(data.getPlaySource());
                setPlayModule1(data.getPlayModule1());
                setPlayModule2(data.getPlayModule2());
                setPlayContainer(data.getPlayContainer());
                setPlayContainerCategory(data.getPlayContainerCategory());

                setDownloadPage(data.getDownloadPage());
                setDownloadSource(data.getDownloadSource());
                setDownloadModule1(data.getDownloadModule1());
                setDownloadModule2(data.getDownloadModule2());
                setDownloadContainer(data.getDownloadContainer());
                setDownloadLocation(data.getDownloadLocation());
            }

            SourceSet singletonSourceSet = SourceSetSingleton.getInstance().getSingletonSourceSet();

            if (singletonSourceSet != null) {
                if (TextUtils.isEmpty(playPage)) {
                    setPlayPage(singletonSourceSet.getPlayPage());
                }
                if (TextUtils.isEmpty(playModule1)) {
                    setPlayModule1(singletonSourceSet.getPlayModule1());
                    setPlayModule2(singletonSourceSet.getPlayModule2());
                }
                if (TextUtils.isEmpty(downloadPage)) {
                    setDownloadPage(singletonSourceSet.getPlayPage());
                }
                if (TextUtils.isEmpty(downloadModule1)) {
                    setDownloadModule1(singletonSourceSet.getPlayModule1());
                    setDownloadModule2(singletonSourceSet.getPlayModule2());
                }
            }
        } catch (Exception e) {
        }
    }
}
