package app.live.room;

/**
 * Room, IM and seat events. Every success callback has a failure counterpart carrying an integer
 * error code. Each callback does nothing unless overridden, so a listener handles only the events
 * it needs.
 */
public interface RoomListener {
    default void onSendKvInfo() {
    }

    default void onSendKvInfoFailed(int code) {
    }

    default void onPublishBoard() {
    }

    default void onPublishBoardFailed(int code) {
    }

    default void onSendMessage() {
    }

    default void onSendMessageFailed(int code) {
    }

    default void onJoinRoom() {
    }

    default void onJoinRoomFailed(int code, String extra) {
    }

    default void onExitRoom() {
    }

    default void onExitRoomFailed(int code) {
    }

    default void onImConnect() {
    }

    default void onImConnectFailed(int code, String errorMessage) {
    }

    default void onEnterSeat() {
    }

    default void onEnterSeatFailed(int code) {
    }

    default void onLeaveSeat() {
    }

    default void onLeaveSeatFailed(int code) {
    }

}
