/*
 * Playback contract the manager drives: it loads with a player type and a weak view reference,
 * controls transport, volume, position and playlist, and reports changes through PlaybackCallback
 * instances added with addListener.
 */
package app.live.player;

import java.lang.ref.WeakReference;
import java.util.List;

public interface MusicPlayer {
    void load(int playerType, WeakReference playerRef);

    void start();

    void pause();

    void next();

    void previous();

    void seekTo(int pos);

    void setVolume(float volume);

    void addListener(PlaybackCallback callback);

    void setPlaylist(List list);

    void playAt(int index, boolean clearHistory);

    void setStartPosition(int startPositionMs);

    void removeAt(int position);

    void release();

    boolean isPlaying();
}
