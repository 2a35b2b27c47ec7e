/*
 * Callbacks for users entering and leaving a room, plus follow and unfollow requests by artist id
 * that report back through the given listener.
 */
package app.live.room;

import com.drarelia.common.entity.RoomOnlineUserBean;

import app.live.listener.ObjectStringListener;

public interface RoomUserListener {
    void onUserEntered(RoomOnlineUserBean.UserBean user);
    void onUserExited(RoomOnlineUserBean.UserBean user);
    void followUser(String artistId, ObjectStringListener listener);
    void unfollowUser(String artistId, ObjectStringListener listener);
}
