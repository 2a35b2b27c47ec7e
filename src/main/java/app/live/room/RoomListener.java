package app.live.room;

/**
 * Room, IM and seat events. Every success callback has a failure counterpart carrying an integer
 * error code.
 */
public interface RoomListener {
    void onSendKvInfo();
    void onSendKvInfoFailed(int code);
    void onPublishBoard();
    void onPublishBoardFailed(int code);
    void onSendMessage();
    void onSendMessageFailed(int code);
    void onJoinRoom();
    void onJoinRoomFailed(int code, String extra);
    void onExitRoom();
    void onExitRoomFailed(int code);
    void onImConnect();
    void onImConnectFailed(int code, String errorMessage);
    void onEnterSeat();
    void onEnterSeatFailed(int code);
    void onLeaveSeat();
    void onLeaveSeatFailed(int code);
}
