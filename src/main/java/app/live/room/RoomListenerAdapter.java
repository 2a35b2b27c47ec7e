/*
 * Static helpers named after RoomListener callbacks, each taking a listener. The success helpers
 * have empty bodies and do not call the listener. The failure helpers build a message from the
 * callback name and the error code, so code 7 in logEnterSeatFailed gives "onEnterSeatFailed:
 * errorCode : 7". The extra string and error message passed to the join-room and IM-connect
 * helpers are not part of the message.
 */
package app.live.room;

public abstract class RoomListenerAdapter {

    public static void onSendMessage(RoomListener target) {}

    public static void logSendMessageFailed(RoomListener target, int code) {
        new StringBuilder("onSendMessageFailed: errorCode : ").append(code);
    }

    public static void onSendKvInfo(RoomListener target) {
    }

    public static void onPublishBoard(RoomListener target) {}

    public static void logPublishBoardFailed(RoomListener target, int code) {
        new StringBuilder("onPublishBoardFailed: errorCode : ").append(code);
    }

    public static void logSendKvInfoFailed(RoomListener target, int code) {
        new StringBuilder("onSendKvInfoFailed: errorCode : ").append(code);
    }

    public static void onJoinRoom(RoomListener target) {}

    public static void logJoinRoomFailed(RoomListener target, int code, String extra) {
        new StringBuilder("onJoinRoomFailed: errorCode : ").append(code);
    }

    public static void onExitRoom(RoomListener target) {}

    public static void logExitRoomFailed(RoomListener target, int code) {
        new StringBuilder("onExitRoomFailed: errorCode : ").append(code);
    }

    public static void onImConnect(RoomListener target) {
    }

    public static void onEnterSeat(RoomListener target) {
    }

    public static void logEnterSeatFailed(RoomListener target, int code) {
        new StringBuilder("onEnterSeatFailed: errorCode : ").append(code);
    }

    public static void onLeaveSeat(RoomListener target) {
    }

    public static void logLeaveSeatFailed(RoomListener target, int code) {
        new StringBuilder("onLeaveSeatFailed: errorCode : ").append(code);
    }

    public static void logImConnectFailed(RoomListener target, int code, String errorMessage) {
        new StringBuilder("onImConnectFailed: errorCode : ").append(code);
    }
}
