/*
 * Names five audio output routes, from speaker phone to Bluetooth SCO headset.
 */
package com.obrerel.ui.live.play;

public enum AudioRouteType {
	SPEAKER_PHONE,
	EARPIECE,
	HEADSET,
	HEADSET_BLUETOOTH,
	HEADSET_BLUETOOTH_SCO
}
