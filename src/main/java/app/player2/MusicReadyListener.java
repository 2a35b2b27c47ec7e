/*
 * Callback receiving the loaded Music, or null when loading fails.
 */
package app.player2;

import com.obrerel.model.Music;

public interface MusicReadyListener {
    void onMusicReady(Music music);
}
