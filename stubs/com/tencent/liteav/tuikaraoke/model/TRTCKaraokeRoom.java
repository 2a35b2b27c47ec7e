// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Plain stand-in: there is no live service,
// so each room request answers its callback with an error and no room event ever arrives.
package com.tencent.liteav.tuikaraoke.model;

import java.util.Map;

import com.tencent.trtc.TRTCCloud;

import com.tencent.rtmp.ui.TXCloudVideoView;

import com.tencent.liteav.audio.TXAudioEffectManager;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import android.content.Context;

public class TRTCKaraokeRoom {
    /** What every request answers: there is no live service. */
    public static final int ERR_NOT_AVAILABLE = -1;
    static final String NOT_AVAILABLE = "live rooms are not available";

    private static TRTCKaraokeRoom instance;

    public static synchronized TRTCKaraokeRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCKaraokeRoom(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    private final Context context;
    private TRTCKaraokeRoomDelegate delegate;
    private final TXAudioEffectManager bgmMusicAudioEffectManager = new TXAudioEffectManager();
    private int audioCaptureVolume = 100;
    private int audioPlayoutVolume = 100;
    private boolean localAudioMuted;
    private boolean voiceEarMonitorEnable;
    private TXCloudVideoView videoView;

    private TRTCKaraokeRoom(Context context) {
        this.context = context;
    }

    private static void fail(TRTCKaraokeRoomCallback.ActionCallback callback) {
        if (callback != null) {
            callback.onCallback(ERR_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public void setDelegate(TRTCKaraokeRoomDelegate delegate) {
        this.delegate = delegate;
    }

    public void login(int sdkAppId, String userId, String userSig, int rtcSdkAppId, String rtcUserSig,
                      TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void logout(TRTCKaraokeRoomCallback.ActionCallback callback) {
        if (callback != null) {
            callback.onCallback(0, "logout success");
        }
    }

    public void enterRoom(String roomId, boolean publishAudio, int mediaType, int qualityIndex,
                          TRTCKaraokeRoomCallback.ActionCallback callback,
                          V2TIMValueCallback<Map<String, String>> attributesCallback) {
        fail(callback);
    }

    /** Leaving always succeeds: the stand-in never is in a room. */
    public void exitRoom(TRTCKaraokeRoomCallback.ActionCallback callback) {
        if (callback != null) {
            callback.onCallback(0, "exit room success");
        }
    }

    public void enterSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void leaveSeat(TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void moveSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void kickSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void muteSeat(int seatIndex, boolean isMute, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void closeSeat(int seatIndex, boolean isClose, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void sendRoomTextMsg(String message, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    /** Answers the invitation id, "" here: no invitation is sent. */
    public String sendInvitation(String cmd, String userId, String content, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
        return "";
    }

    public void acceptInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void rejectInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void cancelInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        fail(callback);
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setAudioCaptureVolume(int volume) {
        audioCaptureVolume = volume;
    }

    public void setAudioPlayoutVolume(int volume) {
        audioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return audioPlayoutVolume;
    }

    public void setVoiceEarMonitorEnable(boolean enable) {
        voiceEarMonitorEnable = enable;
    }

    public void setVideoView(TXCloudVideoView view) {
        videoView = view;
    }

    public void startPlayMusicStream() {
    }

    public void stopPlayMusicStream() {
    }

    public TXAudioEffectManager getBgmMusicAudioEffectManager() {
        return bgmMusicAudioEffectManager;
    }

    public TRTCCloud getTRTCCould() {
        return TRTCCloud.sharedInstance(context);
    }
}
