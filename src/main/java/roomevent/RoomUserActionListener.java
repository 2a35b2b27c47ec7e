package roomevent;

import com.obrerel.ui.live.lifecycle.RoomLifecycle;

/**
 * A room whose lifecycle observers can follow.
 */
public interface RoomUserActionListener {

    RoomLifecycle getLifecycle();
}
