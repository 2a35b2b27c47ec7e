/*
 * Minimal control surface the manager uses to drive a player.
 */
package app.player2;

public interface PlayerControl {
    void pause();
    void release();
    void start();
    void setVolume(float volume);
    void setAudioMode(int mode);
    void setListener(PlayerListener listener);
}
