/*
 * Receives the shared LiveRoomMusicInfoBean that the manager's dispatch loop takes from its queue.
 */
package app.live.player;

import com.obrerel.ui.live.model.queue.LiveRoomMusicInfoBean;

public interface MusicInfoListener {
    void onMusicInfoUpdated(LiveRoomMusicInfoBean data);
}
