package app.live.player;

/**
 * Told which track the live player now plays; null when nothing is playing.
 */
public interface MusicIdListener {
    void onMusicIdChanged(String musicId);
}
