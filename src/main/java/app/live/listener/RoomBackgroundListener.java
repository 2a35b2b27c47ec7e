/*
 * Callback that reports a picked LiveRoomBackgroundBean and its list position.
 */
package app.live.listener;

import com.obrerel.ui.live.model.bean.LiveRoomBackgroundBean;

public interface RoomBackgroundListener {
    void onBackgroundSelected(int position, LiveRoomBackgroundBean bean);
}
