package room;

/**
 * A room page that takes over the back press of its room activity while it is registered there
 * (AbsRoomActivity.addFragment): the page decides whether to close the room, minimise it or only
 * dismiss what it shows.
 */
public interface RoomFragment {

    void handleBackPressed();
}
