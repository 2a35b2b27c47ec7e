// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Part of the small in-process
// replacement (see TRTCKaraokeRoom).
package com.tencent.liteav.tuikaraoke.model;

public class TRTCKaraokeRoomManager {
    private static final TRTCKaraokeRoomManager INSTANCE = new TRTCKaraokeRoomManager();

    private RoomCallback callback;

    public interface ActionCallback {
        void onSuccess();

        void onError(int errorCode, String message);
    }

    public interface GenUserSigCallback {
        void onSuccess(String userSig);

        void onError(int errorCode, String message);
    }

    public interface RoomCallback {
        void onRoomCreate(String roomId, ActionCallback callback);

        void onRoomDestroy(String roomId, ActionCallback callback);

        void onGenUserSig(String userId, GenUserSigCallback callback);
    }

    public static TRTCKaraokeRoomManager getInstance() {
        return INSTANCE;
    }

    public void addCallback(RoomCallback callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }
}
