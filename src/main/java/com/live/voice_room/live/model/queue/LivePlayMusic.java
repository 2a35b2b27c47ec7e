/*
 * Extends Music with a long id, a room ID, a host user ID and two local flags, and offers static
 * helpers that build instances from a Music or a MusicFile. Both builders copy the music ID, name,
 * album, artist, permission and recommendation engine fields, set the given room ID, and stamp the
 * host as the current user from UserManager; each returns null for null input.
 * livePlayMusicListMusicListTo widens a LivePlayMusic list into a fresh Music list.
 */
package com.live.voice_room.live.model.queue;

import android.text.TextUtils;

import com.live.voice_room.bp.common.bean.Music;
import com.live.voice_room.bp.common.bean.MusicFile;

import java.util.ArrayList;
import java.util.List;

import user.UserManager;

public class LivePlayMusic extends Music {
    /**
     * id is public and also exposed through getId and setId; both routes use the same field, which
     * stays 0 until set.
     */
    public long id;
    private String roomId;
    private String hostUserId;
    /**
     * 本地修改状态属性
     */
    private boolean isHasLocalDelFlag;
    /**
     * 是否需要同步到 service 字段
     */
    private boolean isNeedSyncAddStateToService;


    /**
     * Passes musicID, name and isCheck up to the Music constructor and keeps only the sync flag
     * here; roomId, hostUserId, id and the delete flag start at their defaults until setters run.
     */
    public LivePlayMusic(String musicID, String name, boolean isNeedSyncAddStateToService, boolean isCheck) {
        super(musicID, name, isCheck);
        this.isNeedSyncAddStateToService = isNeedSyncAddStateToService;
    }

    /**
     * Returns a new ArrayList on every call, empty for a null or empty input, so callers can
     * change the result without touching the source list; the elements are the same LivePlayMusic
     * objects, not copies.
     */
    public static List<Music> livePlayMusicListMusicListTo(List<LivePlayMusic> list) {
        List<Music> musicList = new ArrayList<>();
        if (null != list && list.size() > 0) {
            musicList.addAll(list);
        }
        return musicList;
    }

    public static LivePlayMusic musicFileToLivePlayMusic(MusicFile musicFile, String roomId, boolean isNeedSyncAddStateToService) {
        if (musicFile == null) {
            return null;
        }
        // A null name becomes "" before construction and isCheck is always false; the music ID is
        // passed as is, and a null or empty one later reads as "" through getMusicID.
        LivePlayMusic livePlayMusic = new LivePlayMusic(musicFile.getMusicID(), musicFile.getName() == null ? "" : musicFile.getName(), isNeedSyncAddStateToService, false);
        livePlayMusic.setRoomId(roomId);
        // The host is the user currently known to UserManager, not a value from the source file.
        livePlayMusic.setHostUserId(UserManager.getInstance().getUserId());
        livePlayMusic.setBeAlbum(musicFile.getBeAlbum());
        livePlayMusic.setBeArtist(musicFile.getBeArtist());
        livePlayMusic.setPermission(musicFile.getPermission());
        livePlayMusic.setRcmdEngine(musicFile.getRcmdEngine());
        livePlayMusic.setRcmdEngineVersion(musicFile.getRcmdEngineVersion());
        return livePlayMusic;
    }

    /**
     * Mirrors musicFileToLivePlayMusic field for field, reading from a Music instead.
     */
    public static LivePlayMusic musicToLivePlayMusic(Music music, String roomId, boolean isNeedSyncAddStateToService) {
        if (music == null) {
            return null;
        }
        LivePlayMusic livePlayMusic = new LivePlayMusic(music.getMusicID(), music.getName() == null ? "" : music.getName(), isNeedSyncAddStateToService, false);
        livePlayMusic.setRoomId(roomId);
        livePlayMusic.setHostUserId(UserManager.getInstance().getUserId());
        livePlayMusic.setBeAlbum(music.getBeAlbum());
        livePlayMusic.setBeArtist(music.getBeArtist());
        livePlayMusic.setPermission(music.getPermission());
        livePlayMusic.setRcmdEngine(music.getRcmdEngine());
        livePlayMusic.setRcmdEngineVersion(music.getRcmdEngineVersion());
        return livePlayMusic;
    }

    @Override
    public String getMusicID() {
        if (TextUtils.isEmpty(musicID)) {
            musicID = "";
        }
        return musicID;
    }

    public String getRoomId() {
        if (TextUtils.isEmpty(roomId)) {
            roomId = "";
        }
        return roomId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public long getId() {
        return id;
    }

    public boolean isHasLocalDelFlag() {
        return isHasLocalDelFlag;
    }

    public boolean isNeedSyncAddStateToService() {
        return isNeedSyncAddStateToService;
    }


    public void setHasLocalDelFlag(boolean hasLocalDelFlag) {
        isHasLocalDelFlag = hasLocalDelFlag;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNeedSyncAddStateToService(boolean needSyncAddStateToService) {
        isNeedSyncAddStateToService = needSyncAddStateToService;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
