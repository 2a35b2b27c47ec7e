// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Plain stand-in: there is no live service,
// so each room request answers its callback with an error and no room event ever arrives.
package com.tencent.liteav.tuikaraoke.model;

public class TRTCKaraokeRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }
}
