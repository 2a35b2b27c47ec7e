/*
 * Extends Music with live-room data (a room ID, a host user ID, a long id and two flags) and
 * offers static converters. musicToLivePlayMusic and musicFileToLivePlayMusic build a new instance
 * from a Music or MusicFile and stamp the logged-in user's ID as host.
 * livePlayMusicListMusicListTo widens a list back to List<Music>. getRoomId and getMusicID replace
 * null or empty values with "".
 */
package com.obrerel.ui.live.model.queue;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obrerel.model.Music;
import com.obrerel.model.MusicFile;
import com.obrerel.storage.cache.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

public class LivePlayMusic extends Music {

    @NonNull
    public String getRoomId() {
        if (TextUtils.isEmpty(roomId)) roomId = "";
        return roomId;
    }

    public void setRoomId(@NonNull String roomId) {
        this.roomId = roomId;
    }

    @NonNull
    private String roomId;

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    private String hostUserId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * id is public, so callers can also set it without going through setId.
     */
    public long id;

    public boolean isHasLocalDelFlag() {
        return isHasLocalDelFlag;
    }

    public void setHasLocalDelFlag(boolean hasLocalDelFlag) {
        isHasLocalDelFlag = hasLocalDelFlag;
    }

    //标记是否本地删除了歌曲
    private boolean isHasLocalDelFlag;

    public boolean isNeedSyncAddStateToService() {
        return isNeedSyncAddStateToService;
    }

    public void setNeedSyncAddStateToService(boolean needSyncAddStateToService) {
        isNeedSyncAddStateToService = needSyncAddStateToService;
    }

    /**
     * The converters pass their isNeedSyncAddStateToService argument straight through the
     * constructor into this field.
     */
    private boolean isNeedSyncAddStateToService;

    /**
     * local is forwarded to the Music constructor; both converters pass false.
     */
    public LivePlayMusic(String id, String name, boolean isNeedSyncAddStateToService, boolean local) {
        super(id, name, local);
        this.isNeedSyncAddStateToService = isNeedSyncAddStateToService;
    }

    /**
     * Returns null for null music, and a null name becomes "" before construction; fields not set
     * below keep their defaults in the new object.
     */
    public static LivePlayMusic musicToLivePlayMusic(Music music, String roomId, boolean isNeedSyncAddStateToService) {
        if (music == null) {
            return null;
        }
        LivePlayMusic livePlayMusic = new LivePlayMusic(music.getMusicID(), music.getName() == null ? "" : music.getName(), isNeedSyncAddStateToService, false);
        livePlayMusic.setRoomId(roomId);
        // The host is whoever is logged in when the conversion runs, read from UserSessionManager
        // rather than from the source track.
        livePlayMusic.setHostUserId(UserSessionManager.getInstance().getUidIfLoggedIn());
        livePlayMusic.setBeAlbum(music.getBeAlbum());
        livePlayMusic.setBeArtist(music.getBeArtist());
        livePlayMusic.setPermission(music.getPermission());
        livePlayMusic.setRcmdEngine(music.getRcmdEngine());
        livePlayMusic.setRcmdEngineVersion(music.getRcmdEngineVersion());

        return livePlayMusic;
    }

    /**
     * Never returns null: a null or empty input yields a new empty list; otherwise the same
     * LivePlayMusic objects are added, since each is a Music.
     */
    public static List<Music> livePlayMusicListMusicListTo(List<LivePlayMusic> livePlayMusicList) {
        List<Music> list = new ArrayList<>();
        if (livePlayMusicList != null && livePlayMusicList.size() > 0) {
            list.addAll(livePlayMusicList);
        }
        return list;
    }

    public static LivePlayMusic musicFileToLivePlayMusic(MusicFile musicFile, String roomId, boolean isNeedSyncAddStateToService) {
        if (musicFile == null) {
            return null;
        }
        // Same mapping as musicToLivePlayMusic, but reading every value from the MusicFile.
        LivePlayMusic livePlayMusic = new LivePlayMusic(musicFile.getMusicID(), musicFile.getName() == null ? "" : musicFile.getName(), isNeedSyncAddStateToService, false);
        livePlayMusic.setRoomId(roomId);
        livePlayMusic.setHostUserId(UserSessionManager.getInstance().getUidIfLoggedIn());
        livePlayMusic.setBeAlbum(musicFile.getBeAlbum());
        livePlayMusic.setBeArtist(musicFile.getBeArtist());
        livePlayMusic.setPermission(musicFile.getPermission());
        livePlayMusic.setRcmdEngine(musicFile.getRcmdEngine());
        livePlayMusic.setRcmdEngineVersion(musicFile.getRcmdEngineVersion());
        return livePlayMusic;
    }

    /**
     * Overrides the inherited getter so that a null or empty musicID is replaced by "" and stored,
     * guaranteeing a non-null result.
     */
    @Override
    @NonNull
    public String getMusicID() {
        if (TextUtils.isEmpty(this.musicID)) {
            this.musicID = "";
        }
        return musicID;
    }
}
