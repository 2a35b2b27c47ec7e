// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Part of the small in-process
// replacement (see TRTCKaraokeRoom).
package com.tencent.liteav.tuikaraoke.model;

public class TRTCKaraokeRoomDef {
    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    public static class SeatInfo {
        public int status;
        public boolean mute;
        public String userId;
    }

    public static class RoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public String ownerName;
        public int memberCount;
        public boolean needRequest;
    }
}
