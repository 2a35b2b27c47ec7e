/*
 * Callback for a room's open, close, join and mic-state events, a room action hook, and a
 * canOpenRoom gate.
 */
package app.live.listener;

import com.drarelia.common.entity.LantaRenBean;

public interface LantaRenListener {

    void onRoomOpened();

    void onRoomClosed();

    void onMicStateChanged(boolean isMicOn);

    void onRoomJoined();

    void onRoomAction(String action, int position, LantaRenBean.LantaRen room, int sourceType);

    /**
     * Returns whether the given room may open for that source type.
     */
    boolean canOpenRoom(LantaRenBean.LantaRen room, int sourceType);
}
