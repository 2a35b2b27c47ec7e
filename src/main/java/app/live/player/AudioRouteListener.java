/*
 * Callback contract with one method, which is handed the new AudioRouteType value.
 */
package app.live.player;

import com.obrerel.ui.live.play.AudioRouteType;

public interface AudioRouteListener {
    void onAudioRouteChanged(AudioRouteType type);
}
