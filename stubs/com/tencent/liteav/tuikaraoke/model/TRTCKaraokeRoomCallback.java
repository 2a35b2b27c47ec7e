// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Part of the small in-process
// replacement (see TRTCKaraokeRoom).
package com.tencent.liteav.tuikaraoke.model;

public class TRTCKaraokeRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
