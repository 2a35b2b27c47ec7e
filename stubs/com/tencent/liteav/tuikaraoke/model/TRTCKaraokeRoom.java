// Stand-in for TUIKaraoke (com.tencent.liteav.tuikaraoke), Tencent's karaoke room component built on TRTC and the
// IM SDK, which no registry serves and which needs those native SDKs. Small in-process replacement: the rooms
// live in this process; login and enterRoom keep the member's state, seats are taken, left, muted and closed,
// room text messages and invitations go to the room's other members in this process, each event reaching the
// delegates on the main thread; the group text messages of the room's IM group (the app's server's) reach its
// members too, and the seat takers' profiles go to the group attribute "TXRoomInfo", as the room service writes them. No audio is sent or heard (TRTC stays a plain stand-in).
package com.tencent.liteav.tuikaraoke.model;

import java.util.Map;

import com.tencent.trtc.TRTCCloud;

import com.tencent.rtmp.ui.TXCloudVideoView;

import com.tencent.liteav.audio.TXAudioEffectManager;

import com.tencent.imsdk.v2.V2TIMValueCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TRTCKaraokeRoom {
    /** What a request answers when it cannot be served: not logged in, not in a room, no such seat. */
    public static final int ERR_NOT_AVAILABLE = -1;
    static final String NOT_AVAILABLE = "live rooms are not available";
    /** Seats of a room: the rooms' seat size (8, seed "seatSize"), the host's seat 0 among them; the room page and
     * the PK page size themselves by the seat list (a 9th seat left the PK page a holder with no seat, -1). */
    static final int SEAT_COUNT = 8;

    /** A room as its members in this process share it. */
    static final class Room {
        final String id;
        final List<TRTCKaraokeRoom> members = new ArrayList<>();
        final List<TRTCKaraokeRoomDef.SeatInfo> seats = new ArrayList<>();
        String ownerId;

        Room(String id) {
            this.id = id;
            for (int i = 0; i < SEAT_COUNT; i++) seats.add(new TRTCKaraokeRoomDef.SeatInfo());
        }
    }

    /** An invitation between two logged-in members. */
    static final class Invitation {
        final TRTCKaraokeRoom inviter;
        final TRTCKaraokeRoom invitee;

        Invitation(TRTCKaraokeRoom inviter, TRTCKaraokeRoom invitee) {
            this.inviter = inviter;
            this.invitee = invitee;
        }
    }

    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final List<TRTCKaraokeRoom> LOGGED_IN = new ArrayList<>();
    private static final Map<String, Invitation> INVITATIONS = new HashMap<>();
    private static int nextInvitation = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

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
    private String userId;
    private Room room;
    /** The room's IM group messages (from the app's server) reach this member's delegate. */
    private final V2TIMSimpleMsgListener groupMessages = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String groupID, String senderID, String text) {
            Room r = room;
            if (r != null && r.id.equals(groupID)) tell(TRTCKaraokeRoom.this, d -> d.onRecvRoomTextMsg(text, user(senderID)));
        }
    };

    private TRTCKaraokeRoom(Context context) {
        this.context = context;
    }

    private static void answer(TRTCKaraokeRoomCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            MAIN.post(() -> callback.onCallback(code, msg));
        }
    }

    private static void fail(TRTCKaraokeRoomCallback.ActionCallback callback) {
        answer(callback, ERR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    private interface Event {
        void deliver(TRTCKaraokeRoomDelegate delegate);
    }

    /** Tells a member's delegate (if it has one then). */
    private static void tell(TRTCKaraokeRoom member, Event event) {
        MAIN.post(() -> {
            TRTCKaraokeRoomDelegate d = member.delegate;
            if (d != null) event.deliver(d);
        });
    }

    private static void tellRoom(Room room, TRTCKaraokeRoom except, Event event) {
        for (TRTCKaraokeRoom member : new ArrayList<>(room.members)) {
            if (member != except) tell(member, event);
        }
    }

    private TRTCKaraokeRoomDef.UserInfo me() {
        return user(userId);
    }

    /** The user with the name and avatar of their IM profile. */
    private static TRTCKaraokeRoomDef.UserInfo user(String id) {
        TRTCKaraokeRoomDef.UserInfo info = new TRTCKaraokeRoomDef.UserInfo();
        info.userId = id;
        String[] profile = V2TIMManager.getInstance().getProfile(id);
        info.userName = profile[0];
        info.userAvatar = profile[1];
        return info;
    }

    private static List<TRTCKaraokeRoomDef.SeatInfo> copy(List<TRTCKaraokeRoomDef.SeatInfo> seats) {
        List<TRTCKaraokeRoomDef.SeatInfo> list = new ArrayList<>();
        for (TRTCKaraokeRoomDef.SeatInfo s : seats) {
            TRTCKaraokeRoomDef.SeatInfo c = new TRTCKaraokeRoomDef.SeatInfo();
            c.status = s.status;
            c.mute = s.mute;
            c.userId = s.userId;
            list.add(c);
        }
        return list;
    }

    private static void seatsChanged(Room room) {
        List<TRTCKaraokeRoomDef.SeatInfo> seats = copy(room.seats);
        tellRoom(room, null, d -> d.onSeatListChange(seats));
        writeRoomInfo(room);
    }

    /** The room's group attributes: "seatN", each seat's status, mute state and user, and "TXRoomInfo", each seat
     * taker's id to their id, name, avatar and mute state. */
    private static void writeRoomInfo(Room room) {
        JSONObject users = new JSONObject();
        HashMap<String, String> attributes = new HashMap<>();
        try {
            for (int i = 0; i < room.seats.size(); i++) {
                TRTCKaraokeRoomDef.SeatInfo seat = room.seats.get(i);
                attributes.put("seat" + i, new JSONObject().put("status", seat.status).put("mute", seat.mute)
                        .put("user", seat.userId == null ? "" : seat.userId).toString());
                if (seat.userId == null) continue;
                TRTCKaraokeRoomDef.UserInfo info = user(seat.userId);
                users.put(seat.userId, new JSONObject().put("userId", info.userId).put("userName", info.userName)
                        .put("userAvatar", info.userAvatar).put("mute", seat.mute));
            }
        } catch (JSONException e) {
            return;
        }
        attributes.put("TXRoomInfo", users.toString());
        V2TIMManager.getGroupManager().setGroupAttributes(room.id, attributes, null);
    }

    private int mySeat() {
        if (room == null) return -1;
        for (int i = 0; i < room.seats.size(); i++) {
            if (userId != null && userId.equals(room.seats.get(i).userId)) return i;
        }
        return -1;
    }

    private boolean isOwner() {
        return room != null && userId != null && userId.equals(room.ownerId);
    }

    public void setDelegate(TRTCKaraokeRoomDelegate delegate) {
        this.delegate = delegate;
    }

    /** Signs the member in: the ids must be given (the tokens come from the backend's room config). */
    public void login(int sdkAppId, String userId, String userSig, int rtcSdkAppId, String rtcUserSig,
                      TRTCKaraokeRoomCallback.ActionCallback callback) {
        if (sdkAppId <= 0 || userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            answer(callback, ERR_NOT_AVAILABLE, "login needs an app id, a user id and a user sig");
            return;
        }
        synchronized (TRTCKaraokeRoom.class) {
            this.userId = userId;
            if (!LOGGED_IN.contains(this)) LOGGED_IN.add(this);
        }
        V2TIMManager.getInstance().addSimpleMsgListener(groupMessages);
        answer(callback, 0, "login success");
    }

    public void logout(TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            leave();
            LOGGED_IN.remove(this);
            userId = null;
        }
        V2TIMManager.getInstance().removeSimpleMsgListener(groupMessages);
        answer(callback, 0, "logout success");
    }

    /** Enters (or, the first one to publish, opens as its owner) the room; its attributes go to attributesCallback. */
    public void enterRoom(String roomId, boolean publishAudio, int mediaType, int qualityIndex,
                          TRTCKaraokeRoomCallback.ActionCallback callback,
                          V2TIMValueCallback<Map<String, String>> attributesCallback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (userId == null || roomId == null || roomId.isEmpty()) {
                fail(callback);
                return;
            }
            if (room != null && !room.id.equals(roomId)) leave();
            Room r = ROOMS.get(roomId);
            if (r == null) {
                r = new Room(roomId);
                ROOMS.put(roomId, r);
            }
            if (publishAudio || r.ownerId == null && r.members.isEmpty()) r.ownerId = userId;
            room = r;
            if (!r.members.contains(this)) {
                r.members.add(this);
                TRTCKaraokeRoomDef.UserInfo info = me();
                tellRoom(r, this, d -> d.onAudienceEnter(info));
            }
            answer(callback, 0, "enter room success");
            tell(this, d -> d.onEnterRoom(1));
            List<TRTCKaraokeRoomDef.SeatInfo> seats = copy(r.seats);
            tell(this, d -> d.onSeatListChange(seats));
        }
        if (attributesCallback != null) {
            V2TIMManager.getGroupManager().getGroupAttributes(roomId, null, attributesCallback);
        }
    }

    /** Leaves the room; when its owner leaves, the room is destroyed for everyone. */
    public void exitRoom(TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            leave();
        }
        answer(callback, 0, "exit room success");
    }

    private void leave() {
        Room r = room;
        if (r == null) return;
        int seat = mySeat();
        r.members.remove(this);
        room = null;
        TRTCKaraokeRoomDef.UserInfo info = me();
        if (userId != null && userId.equals(r.ownerId)) {
            ROOMS.remove(r.id);
            V2TIMManager.getGroupManager().deleteGroupAttributes(r.id, null, null);
            for (TRTCKaraokeRoom member : new ArrayList<>(r.members)) {
                member.room = null;
                tell(member, d -> d.onRoomDestroy(r.id));
            }
            r.members.clear();
            return;
        }
        if (seat >= 0) {
            r.seats.get(seat).status = 0;
            r.seats.get(seat).userId = null;
            tellRoom(r, null, d -> d.onAnchorLeaveSeat(seat, info));
            seatsChanged(r);
        }
        tellRoom(r, this, d -> d.onAudienceExit(info));
    }

    public void enterSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (room == null || seatIndex < 0 || seatIndex >= room.seats.size()) {
                fail(callback);
                return;
            }
            TRTCKaraokeRoomDef.SeatInfo seat = room.seats.get(seatIndex);
            if (seat.status != 0) {
                answer(callback, ERR_NOT_AVAILABLE, seat.status == 2 ? "the seat is closed" : "the seat is taken");
                return;
            }
            int old = mySeat();
            TRTCKaraokeRoomDef.UserInfo info = me();
            if (old >= 0) {
                room.seats.get(old).status = 0;
                room.seats.get(old).userId = null;
                tellRoom(room, null, d -> d.onAnchorLeaveSeat(old, info));
            }
            seat.status = 1;
            seat.userId = userId;
            answer(callback, 0, "enter seat success");
            seatsChanged(room);
            tellRoom(room, null, d -> d.onAnchorEnterSeat(seatIndex, info));
        }
    }

    public void leaveSeat(TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            int seat = mySeat();
            if (seat < 0) {
                answer(callback, ERR_NOT_AVAILABLE, "not on a seat");
                return;
            }
            room.seats.get(seat).status = 0;
            room.seats.get(seat).userId = null;
            TRTCKaraokeRoomDef.UserInfo info = me();
            answer(callback, 0, "leave seat success");
            seatsChanged(room);
            tellRoom(room, null, d -> d.onAnchorLeaveSeat(seat, info));
        }
    }

    public void moveSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        enterSeat(seatIndex, callback);
    }

    /** The owner takes the seat's member off it. */
    public void kickSeat(int seatIndex, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (!isOwner() || seatIndex < 0 || seatIndex >= room.seats.size()) {
                fail(callback);
                return;
            }
            TRTCKaraokeRoomDef.SeatInfo seat = room.seats.get(seatIndex);
            TRTCKaraokeRoomDef.UserInfo info = new TRTCKaraokeRoomDef.UserInfo();
            info.userId = seat.userId;
            info.userName = seat.userId;
            boolean taken = seat.userId != null;
            seat.status = 0;
            seat.userId = null;
            answer(callback, 0, "kick seat success");
            if (taken) {
                seatsChanged(room);
                tellRoom(room, null, d -> d.onAnchorLeaveSeat(seatIndex, info));
            }
        }
    }

    public void muteSeat(int seatIndex, boolean isMute, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (room == null || seatIndex < 0 || seatIndex >= room.seats.size()
                    || !isOwner() && seatIndex != mySeat()) {
                fail(callback);
                return;
            }
            room.seats.get(seatIndex).mute = isMute;
            answer(callback, 0, "mute seat success");
            seatsChanged(room);
            tellRoom(room, null, d -> d.onSeatMute(seatIndex, isMute));
        }
    }

    public void closeSeat(int seatIndex, boolean isClose, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (!isOwner() || seatIndex < 0 || seatIndex >= room.seats.size()) {
                fail(callback);
                return;
            }
            TRTCKaraokeRoomDef.SeatInfo seat = room.seats.get(seatIndex);
            if (isClose && seat.userId != null) {
                TRTCKaraokeRoomDef.UserInfo info = new TRTCKaraokeRoomDef.UserInfo();
                info.userId = seat.userId;
                info.userName = seat.userId;
                seat.userId = null;
                tellRoom(room, null, d -> d.onAnchorLeaveSeat(seatIndex, info));
            }
            seat.status = isClose ? 2 : 0;
            answer(callback, 0, "close seat success");
            seatsChanged(room);
            tellRoom(room, null, d -> d.onSeatClose(seatIndex, isClose));
        }
    }

    /** Sends a text message to the room's other members. */
    public void sendRoomTextMsg(String message, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            if (room == null) {
                fail(callback);
                return;
            }
            TRTCKaraokeRoomDef.UserInfo info = me();
            answer(callback, 0, "send room text message success");
            tellRoom(room, this, d -> d.onRecvRoomTextMsg(message, info));
        }
    }

    /** Sends an invitation to a logged-in user; answers its id ("" when the user cannot be reached). */
    public String sendInvitation(String cmd, String userId, String content, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            TRTCKaraokeRoom invitee = null;
            for (TRTCKaraokeRoom member : LOGGED_IN) {
                if (member != this && userId != null && userId.equals(member.userId)) invitee = member;
            }
            if (this.userId == null || invitee == null) {
                answer(callback, ERR_NOT_AVAILABLE, "user " + userId + " is not online");
                return "";
            }
            String id = "invitation-" + nextInvitation++;
            INVITATIONS.put(id, new Invitation(this, invitee));
            String inviter = this.userId;
            answer(callback, 0, "send invitation success");
            tell(invitee, d -> d.onReceiveNewInvitation(id, inviter, cmd, content));
            return id;
        }
    }

    public void acceptInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            Invitation invitation = INVITATIONS.get(id);
            if (invitation == null || invitation.invitee != this) {
                fail(callback);
                return;
            }
            INVITATIONS.remove(id);
            String invitee = userId;
            answer(callback, 0, "accept invitation success");
            tell(invitation.inviter, d -> d.onInviteeAccepted(id, invitee));
        }
    }

    public void rejectInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            Invitation invitation = INVITATIONS.get(id);
            if (invitation == null || invitation.invitee != this) {
                fail(callback);
                return;
            }
            INVITATIONS.remove(id);
            String invitee = userId;
            answer(callback, 0, "reject invitation success");
            tell(invitation.inviter, d -> d.onInviteeRejected(id, invitee));
        }
    }

    public void cancelInvitation(String id, TRTCKaraokeRoomCallback.ActionCallback callback) {
        synchronized (TRTCKaraokeRoom.class) {
            Invitation invitation = INVITATIONS.get(id);
            if (invitation == null || invitation.inviter != this) {
                fail(callback);
                return;
            }
            INVITATIONS.remove(id);
            String inviter = userId;
            answer(callback, 0, "cancel invitation success");
            tell(invitation.invitee, d -> d.onInvitationCancelled(id, inviter));
        }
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
