/*
 * Relays player events to remote AIDL clients. Each PlaybackListener method wraps its data in an
 * Event (type code, data, extra) and adds it to a concurrent queue, so the player's thread never
 * waits on a cross-process call. A single EventDispatcher thread waits on the shared lock, drains
 * the queue, and broadcasts each event to every callback in the RemoteStub's RemoteCallbackList,
 * calling the RemoteCallback method that matches the type code. The constructor starts the
 * dispatcher and attaches itself to the stub; release stops the loop and detaches the stub.
 */
package app.notification;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import aidl.RemoteCallback;

import com.obrerel.biz.media.PlaybackListener;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.model.Item;
import com.obrerel.model.MusicFile;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RemoteListener implements PlaybackListener {

  // Event types handed from the player thread to the dispatcher thread
  private static final int EVENT_ON_SONG_CHANGED = 1;
  private static final int EVENT_ON_STATE_CHANGED = 2;
  private static final int EVENT_ON_TRACK_ENDED = 3;
  private static final int EVENT_ON_FINISHED = 4;
  private static final int EVENT_ON_PROGRESS = 5;
  private static final int EVENT_ON_DURATION_CHANGED = 6;
  private static final int EVENT_ON_ERROR = 7;
  private static final int EVENT_ON_EVENT = 8;
  private static final int EVENT_ON_DESTROY = 9;

  private EventDispatcher dispatcher;
  /**
   * Supplies the callback list read on every dispatch; release sets it to null.
   */
  private RemoteStub stub;
  /**
   * Monitor used by enqueue, run and release for wait/notify; the queue itself needs no lock.
   */
  private final Object lock = new Object();
  /**
   * Read by the dispatcher loop; once release clears it, the loop stops and any events still
   * queued are not delivered.
   */
  boolean running = true;

  public RemoteListener(RemoteStub stub) {
    this.stub = stub;
    dispatcher = new EventDispatcher();
    // The new thread blocks on the lock until the first event arrives, so starting it before
    // attaching to the stub is harmless.
    dispatcher.start();
    stub.setListener(this);
  }

  @Override
  public void onPlayStateChanged(boolean isPlaying) {
    // A missing playlist leaves the item null, which toPlayerInfoJson turns into "{}"; the playing
    // flag in the JSON comes from the fallback engine.
    Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
    Item musicFile = null;
    if (null != playlist) {
      musicFile = playlist.getSelectedTrack();
    }
    String json = TrackInfoUtils.toPlayerInfoJson(musicFile);
    dispatcher.enqueue(new Event(EVENT_ON_STATE_CHANGED, json,null));
  }

  @Override
  public boolean canPlay(Item playingItem) {
    String json = TrackInfoUtils.toPlayerInfoJson(playingItem);
    dispatcher.enqueue(new Event(EVENT_ON_SONG_CHANGED, json,null));
    return true;
  }

  @Override
  public void onProgress(int position) {
  }

  @Override
  public void onBuffering(boolean isBuffering) {
    // The flag travels as 1 or 0 because the duration-changed case parses its data with
    // Integer.valueOf.
    dispatcher.enqueue(new Event(EVENT_ON_DURATION_CHANGED, isBuffering ? 1 : 0,null));
  }

  @Override
  public void onError2(int playModel) {
    new StringBuilder().append("RemoteListener.onSwitchModel() playModel = ").append(playModel);
    dispatcher.enqueue(new Event(EVENT_ON_DURATION_CHANGED, playModel,null));
  }

  @Override
  public void onPositionChanged(int position) {
  }

  @Override
  public void onTrackChanged(int errType) {
    // Returns early with no playlist, and only MusicFile items produce an event; the duration goes
    // from milliseconds to seconds, e.g. 215000 becomes 215.
    Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
    if (playlist == null) return;
    Item musicFile = playlist.getSelectedTrack();
    if (musicFile instanceof MusicFile) {
      int duration = ((MusicFile) musicFile).getDuration();
      dispatcher.enqueue(new Event(EVENT_ON_PROGRESS, errType, duration/1000));
    }
  }

  @Override
  public void onComplete2() {
    dispatcher.enqueue(new Event(EVENT_ON_FINISHED,null,null));
  }

  @Override
  public void onStart() {
    dispatcher.enqueue(new Event(EVENT_ON_FINISHED,null,null));
  }

  @Override
  public void onStop() {
    Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
    Item musicFile = null;
    if (null != playlist) {
      musicFile = playlist.getSelectedTrack();
    }
    dispatcher.enqueue(new Event(EVENT_ON_TRACK_ENDED, TrackInfoUtils.toPlayerInfoJson(musicFile),null));
  }

  public void onPlaybackFinished() {
    // Reaches clients as onDestroy.
    dispatcher.enqueue(new Event(EVENT_ON_DESTROY,null,null));
  }

  public void onError(int errorCode, String errorInfo) {
    new StringBuilder().append("RemoteListener.onError() errorCode = ").append(errorCode).append(", errorInfo = ")
        .append(errorInfo);
    // The code travels as data and the text as extra; both go through toString() on dispatch, so a
    // null errorInfo fails delivery for that event.
    dispatcher.enqueue(new Event(EVENT_ON_ERROR, errorCode, errorInfo));
  }

  public void onTrackList(String remoteTrackInfoList) {
    new StringBuilder().append("RemoteListener.onTrackList() remoteTrackInfoList = ").append(remoteTrackInfoList);
    // Carries the track-list JSON built in RemoteStub.setSource, delivered to clients as onEvent.
    dispatcher.enqueue(new Event(EVENT_ON_EVENT, remoteTrackInfoList,null));
  }

  class EventDispatcher extends Thread {
    private final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    /**
     * beginBroadcast and finishBroadcast must always be paired, as RemoteCallbackList requires.
     * Callbacks are visited from index n-1 down to 0, and an exception from one client, such as a
     * dead process, is caught so the others still receive the event.
     */
    private void dispatch(int type, Object data, Object extra ) {
      RemoteCallbackList callbacks = stub.getCallbacks();
      int n = callbacks.beginBroadcast();
      while(n-- > 0) {
        RemoteCallback callback = (RemoteCallback)callbacks.getBroadcastItem(n);
        try {
          invokeCallback(callbacks,callback,type,data,extra);
        } catch(Exception e) {}
      }
      callbacks.finishBroadcast();
    }

    private void invokeCallback(RemoteCallbackList callbacks, RemoteCallback callback, int type, Object data, Object extra) throws RemoteException {
      // Every type constant has a case here; any other value is ignored.
      switch(type) {
        case EVENT_ON_ERROR:
          callback.onError(Integer.valueOf(data.toString()), extra.toString());
          break;
        case EVENT_ON_EVENT:
          callback.onEvent(data.toString());
          break;
        case EVENT_ON_FINISHED:
          callback.onFinished();
          break;
        case EVENT_ON_STATE_CHANGED:
          callback.onStateChanged(data.toString());
          break;
        case EVENT_ON_SONG_CHANGED:
          callback.onSongChanged(data.toString());
          break;
        case EVENT_ON_PROGRESS:
          callback.onProgress(Integer.valueOf(data.toString()), Integer.valueOf(extra.toString()));
          break;
        case EVENT_ON_TRACK_ENDED:
          callback.onTrackEnded(data.toString());
          break;
        case EVENT_ON_DURATION_CHANGED:
          callback.onDurationChanged(Integer.valueOf(data.toString()));
          break;
        case EVENT_ON_DESTROY:
          callback.onDestroy();
          break;
      }
    }

    /**
     * The add happens before the lock is taken, and run checks the queue only while holding the
     * lock, so a wake-up cannot slip between that check and wait().
     */
    public void enqueue(Event event) {
      this.queue.add(event);
      synchronized(lock) {
        lock.notifyAll();
      }
    }

    public void run() {
      // Waits while holding the lock, then drains outside it, so enqueue is never blocked behind a
      // slow client call. An interrupt is swallowed and the loop re-checks running.
      while(running) {
        try {
          synchronized(lock) {
            while(this.queue.size() == 0 && running) {
              lock.wait();
            }
          }
        } catch(Exception e) {}

        while(this.queue.size() > 0 && running) {
          try {
            // There is only one consumer, so poll returns non-null after the size check.
            Event event = (Event)this.queue.poll();
            dispatch(event.getType(), event.getData(), event.getExtra());
          } catch(Exception e) {}
        }
      }
    }
  }

  class Event {
    private final int type;
    private final Object data;
    private final Object extra;

    public Event(int type, Object data, Object extra) {
      this.type = type;
      this.data = data;
      this.extra = extra;
    }

    Object getData() {
      return data;
    }

    Object getExtra() {
      return extra;
    }

    int getType() {
      return type;
    }
  }

  /**
   * Wakes the waiting dispatcher so its loop sees running is false and the thread ends.
   */
  public void release() {
    running = false;
    synchronized(lock) {
      lock.notify();
    }
    this.stub = null;
  }
}
