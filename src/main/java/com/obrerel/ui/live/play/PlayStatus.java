/*
 * Lists ten player states, from IDLE through STARTED to END.
 */
package com.obrerel.ui.live.play;

public enum PlayStatus {
	IDLE,
	INITIALIZED,
	PREPARING,
	PREPARED,
	STARTED,
	PAUSED,
	STOPPED,
	COMPLETED,
	ERROR,
	END
}
