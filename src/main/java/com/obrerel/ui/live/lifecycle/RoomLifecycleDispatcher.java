package com.obrerel.ui.live.lifecycle;

import java.util.ArrayList;
import java.util.List;

import roomevent.RoomEventListener;
import roomevent.RoomObserver;
import roomevent.RoomUserActionListener;

/**
 * RoomLifecycleDispatcher implements RoomLifecycle by dispatching to its list of observers.
 * It also maps the events onto the RoomEventListener callbacks.
 */
public class RoomLifecycleDispatcher extends RoomLifecycle {

  private final RoomUserActionListener room;
  /**
   * Raw list; entries are cast to RoomObserver on dispatch. Duplicates are kept, so an observer
   * added twice is called twice per event.
   */
  private final List observers = new ArrayList();

  public RoomLifecycleDispatcher(RoomUserActionListener room) {
    this.room = room;
  }


  /**
   * Events with no branch here reach the default case and call nothing.
   */
  private void dispatchLegacy(Event event, RoomEventListener target) {
    switch (event) {
      case ON_CREATE:
        target.onCreate(this.room);
        break;
      case ON_IM_CONNECT:
        target.onImConnect(this.room);
        break;
      case ON_JOIN_ROOM:
        target.onJoinRoom(this.room);
        break;
      case ON_RESUME_ROOM:
        target.onResumeRoom(this.room);
        break;
      case ON_FINISH:
        target.onFinish(this.room);
        break;
      default:
        break;
    }
  }

  /**
   * Registers an arbitrary observer.  Observers implementing RoomLifecycleObserver
   * will be sent all events directly.  Observers implementing RoomEventListener
   * will be mapped to the corresponding interface callbacks.
   */
  @Override
  public void addObserver(RoomObserver observer) {
    this.observers.add(observer);
  }

  @Override
  public void removeObserver(RoomObserver observer) {
    // Removes only the first entry equal to the argument; a missing observer is ignored.
    this.observers.remove(observer);
  }

  /**
   * An observer implementing both interfaces gets only onRoomEvent; one implementing neither is
   * skipped.
   */
  public void dispatch(Event event) {
    if (this.observers.size() == 0) {
      return;
    }
    // Size is reread each pass, so an observer added during dispatch is called in the same pass,
    // and removing one during dispatch shifts the next entry past the index.
    for (int i = 0; i < this.observers.size(); i++) {
      RoomObserver observer = (RoomObserver) this.observers.get(i);
      if (observer instanceof RoomLifecycleObserver) {
        RoomLifecycleObserver r = (RoomLifecycleObserver) observer;
        r.onRoomEvent(this.room, event);
      } else if (observer instanceof RoomEventListener) {
        dispatchLegacy(event, (RoomEventListener) observer);
      }
    }
  }
}
