/*
 * Keeps a non-host member's music playback in step with the room's shared group attributes.
 * registerGroupListener installs an IM group listener that passes the room's "musicInfo" attribute
 * to updateMusicInfo. That method parses it into a LiveRoomMusicInfoBean. Depending on whether the
 * track is already the pending one and whether the mode is karaoke, it either sets play or pause
 * directly or asks LivePlaybackManager to load the track first. The PlayStatus in
 * LivePlaybackManager and the karaoke room's music stream are changed together, except in karaoke
 * mode, where only the stream is toggled.
 */
package com.obrerel.ui.live.manager;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.ui.live.manager.mix.config.MusicMode;
import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;
import com.obrerel.ui.live.play.PlayStatus;
import com.obrerel.ui.live.util.InteractiveReportUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.tuikaraoke.model.TRTCKaraokeRoom;

import app.live.state.LiveRoomState;
import app.player2.LivePlaybackManager;

import java.util.Map;

public class LiveTxMusicManager {

    private static LiveTxMusicManager instance;
    private V2TIMGroupListener groupListener;

    public static LiveTxMusicManager getInstance() {
        if (ObjectUtils.isNull(instance)){
            instance=new LiveTxMusicManager();
        }
        return instance;
    }

    private LiveTxMusicManager() {

    }

    /**
     * 根据播放状态应用播放器操作
     * @param play 是否需要播放，false表示暂停
     * @param musicLoaded 音乐是否已加载
     */
    private static void applyPlayState(boolean play,boolean musicLoaded) {
        // Playback starts only when the track loaded and play was requested; every other
        // combination forces PAUSED and stops the stream. For example, play=true with
        // musicLoaded=false gives PAUSED.
        if (musicLoaded) {
            if (play) {
                LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.STARTED);
                TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).startPlayMusicStream();
            } else {
                // 音乐已加载，暂停播放
                LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.PAUSED);
                TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();
            }
        } else {
            // 音乐未加载，确保暂停状态
            LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.PAUSED);
            TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();
        }
    }

    public void registerGroupListener(String mRoomId, int anchorSeatIndex) {
        // 监听kv
        groupListener = new V2TIMGroupListener() {

            @Override
            public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
                String musicInfo =  groupAttributeMap.get("musicInfo");
                // Changes for other groups and changes without a musicInfo value are ignored. So
                // is any change that arrives while there is no room or while the current user is
                // the room host.
                if (groupID != null && groupID.equals(mRoomId) && ObjectUtils.isNotEmpty(musicInfo)) {
                   LantaRenBean.LantaRen room =  LiveRoomState.getInstance().getRoom();
                    if(ObjectUtils.isNotNull(room) && !room.isRoomHostFlag()){
                        updateMusicInfo(musicInfo);
                    }
                }
            }
        };
        // Each call replaces the stored listener reference, so unregisterGroupListener removes
        // only the listener added by the most recent call.
        V2TIMManager.getInstance().addGroupListener(groupListener);
    }

    public void unregisterGroupListener(){
        LogUtil.log("live_tag", "removeKvListener");
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        InteractiveReportUtils.reset();
    }

    public void updateMusicInfo(String roomMusicInfo){

        new StringBuilder().append("updateTxMusicInfo: 收到了腾讯这边的音乐KV信息：roomMusicInfo = ").append(roomMusicInfo);
        // If parsing yields null, the update is dropped.
        LiveRoomMusicInfoBean kMusicBean = JsonUtils.fromJson(roomMusicInfo, LiveRoomMusicInfoBean.class);
        if(ObjectUtils.isNotNull(kMusicBean)){
            boolean isPlay = kMusicBean.isPlay();
            String PendingId = kMusicBean.getMusicId();
            new StringBuilder().append("updateTxMusicInfo: play = ").append(isPlay);

            // An absent or empty music id counts as the already pending track, so only the play
            // flag is applied and nothing is loaded.
            if(PendingId==null || PendingId.isEmpty() || PendingId.equals(LivePlaybackManager.getInstance().getPendingId())){
                //当前加载的歌曲和加载队列中的音频是一样的
                if(kMusicBean.getMusicMode() !=MusicMode.K_SONG.type){
                    //非k歌
                    LivePlaybackManager.getInstance().setQueueIndex(MusicMode.NORMAL.type);
                    // Play state is applied only to a loaded track. If nothing is loaded yet, the
                    // player is held in PAUSED even when isPlay is true.
                    if(LivePlaybackManager.getInstance().isMusicLoaded()){
                        if (isPlay) {
                            LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.STARTED);
                            TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).startPlayMusicStream();   // 开启播放音乐
                        } else {
                            LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.PAUSED);
                            TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();  // 停止播放音乐
                        }
                    }else {
                        LivePlaybackManager.getInstance().setPlayStatus(PlayStatus.PAUSED);
                        TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();  // 停止播放音乐
                    }

                }else {//k歌
                    // Karaoke mode clears the player's room id and source URL and toggles only the
                    // stream; PlayStatus is left as it was.
                    LivePlaybackManager.getInstance().setQueueIndex(MusicMode.K_SONG.type);
                    LivePlaybackManager.getInstance().setRoomId("");
                    LivePlaybackManager.getInstance().setSourceUrl("");

                    if (isPlay) {
                        TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).startPlayMusicStream(); // 开启播放音乐
                    } else {
                        TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();  // 停止播放音乐
                    }


                }

            }else {
                //加载的歌曲和加载队列中的音频不一样，重新记载歌曲
                if(kMusicBean.getMusicMode() !=MusicMode.K_SONG.type){
                    LivePlaybackManager.getInstance().setQueueIndex(MusicMode.NORMAL.type);
                    // Loading is asynchronous: the play flag captured now is applied through
                    // applyPlayState once the callback reports the load result.
                    LivePlaybackManager.getInstance().loadMusic(PendingId, musicLoaded -> applyPlayState(isPlay,musicLoaded));
                }else {
                    // In karaoke mode a changed id triggers no load; the handling is the same as
                    // in the same-track karaoke branch.
                    LivePlaybackManager.getInstance().setQueueIndex(MusicMode.K_SONG.type);
                    LivePlaybackManager.getInstance().setRoomId("");
                    LivePlaybackManager.getInstance().setSourceUrl("");

                    if (isPlay) {
                        TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).startPlayMusicStream(); // 开启播放音乐
                    } else {
                        TRTCKaraokeRoom.sharedInstance(MusicApplication.getApplication2()).stopPlayMusicStream();  // 停止播放音乐
                    }
                }
            }
        }

    }



}
