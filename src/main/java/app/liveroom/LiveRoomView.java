/*
 * Declares what a live voice/video room screen offers: entering, leaving and resetting rooms, seat
 * handling (request, lock, mute, update, layout), admin and user actions, chat messages, and
 * Tencent TRTC video. Only getOnlineCount, isMessageBlocked and getTrtcCloud return a value. Every
 * other method is void, so any outcome has to come back through its listener or BooleanCallback
 * argument.
 */
package app.liveroom;

import android.content.Context;

import app.live.listener.AudioRouteListener;
import app.live.listener.ObjectStringListener;
import app.live.player.PlaybackCallback;
import app.live.room.LiveRoomCallback;
import app.live.room.RoomListener;
import com.obrerel.model.live.LiveEnterRoomAsyncBean;
import com.obrerel.ui.live.model.UiRoomModel;
import com.obrerel.ui.live.model.UiSeatModel;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveChatroomLocationMessage;
import com.obrerel.ui.live.voiceroomsdk.model.message.LiveMessage;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import java.util.List;

public interface LiveRoomView {

    void onEnterRoomResult(boolean success, LiveEnterRoomAsyncBean data);

    void setTimer(int timer);

    void updateRoomName(String groupId, String name);

    void loadSeatInfo(String groupId, ObjectStringListener callback);

    void setGiftListener(PlaybackCallback callback);

    /**
     * enterRoomWithPass and enterRoomWithTag take the same seven parameters in the same order, so
     * an implementation tells the two entry paths apart only by which method is called.
     */
    void enterRoomWithPass(String groupId, String roomPass, String roomPass1, boolean anchor, boolean audio, String roomName, RoomListener callback);

    int getOnlineCount();

    void requestSeat(int seatIndex, ObjectStringListener callback);

    void updateSeat(UiSeatModel seat, ObjectStringListener callback);

    void queryUserInfo(String tag, ObjectStringListener callback);

    void setAdminState(String groupId, String affiliation, ObjectStringListener callback);

    void lockSeat(int seatIndex, boolean locked, ObjectStringListener callback);

    void applySeatChange(int seatIndex, String tag);

    void setUserListener(RoomListener callback);

    void removeUser(String tag);

    void loadAvatar(String tag, ObjectStringListener callback);

    boolean isMessageBlocked(LiveMessage message);

    void setOnlineListener(AudioRouteListener callback);

    void setRoomTitle(String title);

    void showToast(String text);

    void leaveRoom();

    void setBackground(String resourceId);

    void kickUser(String groupId, String affiliation, RoomListener callback);

    /**
     * Takes the Tencent SDK's TXCloudVideoView that video is drawn into.
     */
    void setVideoView(TXCloudVideoView mCloudVideoView);

    void setRoomStatus(int state);

    void clearMessages();

    void startLive();

    void onRoomEntered(LiveEnterRoomAsyncBean data);

    void muteSeat(int seatIndex, String tag);

    void enterRoomWithTag(String groupId, String roomPass, String roomPass1, boolean anchor, boolean audio, String roomName, RoomListener callback);

    void onMessageReceived(LiveMessage message);

    void setSeatListener(ObjectStringListener callback);

    void changeSeatState(int seatIndex, RoomListener callback);

    void refreshRoom();

    void setRoomCallback(RoomListener callback);

    void inviteUser(String groupId, String affiliation, RoomListener callback);

    void performRoomAction(String groupId, String targetId, RoomListener callback);

    void showBanner(LiveRoomCallback callback, String roomName);

    void closeRoom();

    TRTCCloud getTrtcCloud();

    void setSeatLayout(int seatCount);

    void showInviteDialog(Context context, RoomListener callback, String groupId);

    void resetRoom();

    void release();

    void showError(String message);

    /**
     * The list is raw, so the compiler does not check its element type and an implementation has
     * to cast each entry itself.
     */
    void updateSeatList(List roomInfos);

    void sendChatMessage(String groupId, LiveMessage message, RoomListener callback);

    void setLoading(boolean visible);

    void setMuteAll(boolean muteAll);

    void toggleCamera(boolean enable, ObjectStringListener callback);

    void setSeatCount(int seatCount);

    void setPlaying(boolean isPlaying);

    void sendLocation(String groupId, LiveChatroomLocationMessage message);

    void showGiftPanel();

    void bindRoomModel(UiRoomModel data);

    void setMicState(RoomListener callback);

    /**
     * The answer arrives through BooleanCallback.onResult as a boxed Boolean, not as a return
     * value.
     */
    void requestBooleanResult(String ownRoomOrSeatOwner, String groupId, BooleanCallback callback);

    void showNotice(String title, String message);

    void appendMessage(String groupId, LiveMessage message);
}
