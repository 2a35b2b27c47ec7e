/*
 * Relays player callbacks to two audiences: remote EventCallback binders, which get a JSON
 * state-change event, and one optional MallViewListener, which gets each callback forwarded to one
 * of its methods. One shared instance is reached through getInstance, and
 * RemoteCommandStub.setCallback adds and removes its binder callback here. Only the play-state,
 * canPlay, completion, start and stop callbacks broadcast; progress, buffering, error, position
 * and track callbacks reach the listener alone. The listener is set by setListener and dropped by
 * clearListener, and every forward checks it for null, so callbacks arriving outside that window
 * reach only the binders.
 */
package app.playercontrol;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.media.PlaybackListener;
import com.obrerel.model.Item;
import com.obrerel.ui.mall.control.MallViewListener;
import com.transsion.sdk.quicktools.IQTService;

import app.playkit.EventCallback;

public class PlayerEventBroadcaster implements PlaybackListener {

    private MallViewListener playerListener;
    private IQTService quickTools;
    /**
     * Holds callbacks registered from other processes; RemoteCallbackList drops an entry on its
     * own when that process dies, so no manual cleanup is needed for crashed clients.
     */
    private RemoteCallbackList callbacks = new RemoteCallbackList();
    /**
     * The instance is built by class initialization of this holder, which happens once, on the
     * first getInstance call.
     */
    private static final class SingletonHolder {
        private static final PlayerEventBroadcaster instance = new PlayerEventBroadcaster();
    }

    public static PlayerEventBroadcaster getInstance() {
        return SingletonHolder.instance;
    }

    private PlayerEventBroadcaster() {

    }

    private void broadcastEvent(String eventParam) {
        if (callbacks == null) {
            return;
        }
        // beginBroadcast snapshots the registered callbacks and returns their count, so valid
        // indexes run from 0 to n-1 while the snapshot is open.
        int n = this.callbacks.beginBroadcast();
        for (int i = n - 1; i >= 0; --i) {
            EventCallback callback = (EventCallback) this.callbacks.getBroadcastItem(i);
            try {
                // For eventParam "onTrackStop" the payload is {"state":"onTrackStop"}; the value
                // is concatenated without escaping, so it must hold no quote characters.
                callback.onEvent("event_callback_state_change",
                        "{\"state\":\"" + eventParam + "\"}");
            } catch (RemoteException re) {
            }
        }
        // Closes the snapshot opened by beginBroadcast; a later beginBroadcast throws
        // IllegalStateException if this is skipped.
        this.callbacks.finishBroadcast();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        broadcastEvent("onTrackPrepared");
        if (playerListener != null)
            playerListener.setRefreshEnabled(playing);
    }

    @Override
    public boolean canPlay(Item item) {
        broadcastEvent("onTrackStart");
        if (playerListener != null)
            playerListener.isItemPlayable(item);
        return false;
    }

    @Override
    public void onProgress(int position) {
        if (playerListener != null)
            playerListener.onPositionChanged(position);
    }

    @Override
    public void onBuffering(boolean bufferingEvent) {
        if (playerListener != null)
            playerListener.setSelectMode(bufferingEvent);
    }

    @Override
    public void onError2(int errorEvent) {
        if (playerListener != null)
            playerListener.onTabSelected(errorEvent);
    }

    @Override
    public void onPositionChanged(int playerEvent) {
        if (playerListener != null)
            playerListener.onItemRemoved(playerEvent);
    }

    @Override
    public void onTrackChanged(int trackState) {
        if (playerListener != null)
            playerListener.onItemClicked(trackState);
    }

    @Override
    public void onComplete2() {
        broadcastEvent("onTrackStop");
        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        if (playlist != null)
            playlist.getSelectedTrack();
        if (playerListener != null)
            playerListener.onRefresh();
    }

    @Override
    public void onStart() {
        broadcastEvent("onTrackPause");
        if (playerListener != null)
            playerListener.onLoadMore();
    }

    @Override
    public void onStop() {
        broadcastEvent("onTrackResume");
        Playlist playlist = PlayManager.getInstance().getCurrentPlaylist();
        if (playlist != null)
            playlist.getSelectedTrack();
        if (playerListener != null)
            playerListener.onRetry();
    }

    public void registerCallback(EventCallback callback) {
        if (this.callbacks != null) {
            this.callbacks.register(callback);
        }
    }

    public void unregisterCallback(EventCallback callback) {
        if (this.callbacks != null) {
            this.callbacks.unregister(callback);
        }
    }

    /**
     * Drops only the quickTools reference; registered binder callbacks and the listener stay in
     * place, so clearListener and unregisterCallback must be called separately.
     */
    public void release() {
        quickTools = null;

    }

    public void setListener(MallViewListener playerListener2) {
        this.playerListener = playerListener2;

    }

    public void clearListener() {
        if (this.playerListener != null) {
            this.playerListener = null;
        }
    }

}
