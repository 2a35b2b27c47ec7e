// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Part of the small in-process
// replacement (see TRTCKaraokeRoom).
package com.tencent.liteav.tuikaraoke.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public interface TRTCKaraokeRoomDelegate {
    void onError(int code, String message);

    void onWarning(int code, String message);

    void onDebugLog(String message);

    void onRoomDestroy(String roomId);

    void onRoomInfoChange(TRTCKaraokeRoomDef.RoomInfo roomInfo);

    void onSeatListChange(List<TRTCKaraokeRoomDef.SeatInfo> seatInfoList);

    void onAnchorEnterSeat(int index, TRTCKaraokeRoomDef.UserInfo user);

    void onAnchorLeaveSeat(int index, TRTCKaraokeRoomDef.UserInfo user);

    void onSeatMute(int index, boolean isMute);

    void onUserMicrophoneMute(String userId, boolean mute);

    void onSeatClose(int index, boolean isClose);

    void onAudienceEnter(TRTCKaraokeRoomDef.UserInfo userInfo);

    void onAudienceExit(TRTCKaraokeRoomDef.UserInfo userInfo);

    void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onRecvRoomTextMsg(String message, TRTCKaraokeRoomDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCKaraokeRoomDef.UserInfo userInfo);

    void onRecvC2CCustomMessage(String cmd, String userId, TRTCKaraokeRoomDef.UserInfo userInfo);

    void onReceiveNewInvitation(String id, String inviter, String cmd, String content);

    void onInviteeAccepted(String id, String invitee);

    void onInviteeRejected(String id, String invitee);

    void onInvitationCancelled(String id, String inviter);

    void onMusicPrepareToPlay(int musicID);

    void onMusicCompletePlaying(int musicID);

    void onMusicProgressUpdate(int musicID, long progress, long total);

    void onReceiveAnchorSendChorusMsg(int musicID);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onFirstAudioFrame(String userId);

    void onConnectionLost();

    void onTryToReconnect();

    void onConnectionRecovery();

    void onKickedOffline();
}
