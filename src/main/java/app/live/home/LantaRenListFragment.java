/*
 * Voice-room list: it reports RoomType.VOICE_ROOM to BaseRoomListFragment, and its factory sets
 * the tracker's event source before building with the base default value.
 */
package app.live.home;

import com.obrerel.model.live.RoomType;

import analytics.LiveEventTracker;

public class LantaRenListFragment extends BaseRoomListFragment {

    public LantaRenListFragment() {}

    @Override
    public RoomType getRoomType() {
        return RoomType.VOICE_ROOM;
    }

    public static LantaRenListFragment newInstance() {
        LiveEventTracker.getInstance().setEventSource("Buzz_Live");
        return new LantaRenListFragment(BaseRoomListFragment.defaultValue);
    }

    public LantaRenListFragment(int i) {
        super(i);
    }
}
