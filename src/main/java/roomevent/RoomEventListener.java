package roomevent;

/**
 * One callback per room lifecycle event, each with the room that sent it.
 */
public interface RoomEventListener extends RoomObserver {

    void onCreate(RoomUserActionListener room);

    void onImConnect(RoomUserActionListener room);

    void onJoinRoom(RoomUserActionListener room);

    void onResumeRoom(RoomUserActionListener room);

    void onFinish(RoomUserActionListener room);
}
