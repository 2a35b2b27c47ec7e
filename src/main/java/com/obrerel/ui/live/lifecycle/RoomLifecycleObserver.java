/*
 * Observer that takes every room lifecycle event through one callback, given both the room and the
 * event.
 */
package com.obrerel.ui.live.lifecycle;

import roomevent.RoomObserver;
import roomevent.RoomUserActionListener;

public interface RoomLifecycleObserver extends RoomObserver {
  void onRoomEvent(RoomUserActionListener room, RoomLifecycle.Event event);
}
