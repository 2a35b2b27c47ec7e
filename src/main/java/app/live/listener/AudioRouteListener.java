/*
 * Callback that hands a chosen AudioRouteType to its implementer.
 */
package app.live.listener;

import com.obrerel.ui.live.play.AudioRouteType;

public interface AudioRouteListener {
    void onAudioRouteSelected(AudioRouteType audioRouteType);
}
