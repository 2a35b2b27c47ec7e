package roomhandler;

import com.obrerel.ui.live.lifecycle.RoomLifecycle;
import com.obrerel.ui.live.lifecycle.RoomLifecycleObserver;

import roomevent.RoomUserActionListener;

/**
 * Base of the room SDK handlers. A handler is added to its room's lifecycle and leaves it when
 * the room finishes, so a closed room keeps no reference to it.
 */
public abstract class BaseLiveRoomHandler implements RoomLifecycleObserver {

    private RoomUserActionListener userActionListener;

    /** The room whose lifecycle this handler follows. */
    public void setUserActionListener(RoomUserActionListener listener) {
        this.userActionListener = listener;
    }

    public RoomUserActionListener getUserActionListener() {
        return userActionListener;
    }

    @Override
    public void onRoomEvent(RoomUserActionListener room, RoomLifecycle.Event event) {
        if (event == RoomLifecycle.Event.ON_FINISH && room != null && room.getLifecycle() != null) {
            room.getLifecycle().removeObserver(this);
        }
    }
}
