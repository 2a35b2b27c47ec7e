/*
 * Keeps one process-wide set of audio effects (Equalizer, BassBoost and Virtualizer) tied to the
 * bound MediaPlayer's audio session, and restores their values from AppSettings and the cached
 * selected style. attachPlayer binds a player, releases the old effects and lets setEqEnabled
 * rebuild or tear them down according to the stored eq_is_open flag. The getters create effects
 * lazily and apply saved values. Each effect has a failure counter that permits one
 * release-and-recreate retry before giving up. Left and right volumes are stored and pushed to the
 * player, and a new MediaPlayer replaces it if that call throws.
 */
package com.obrerel.ui.equalizer;

import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import com.obrerel.model.MusicStyleInfo;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.util.NetworkUtils2;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.prefs.AppSettings;

import app.core.ThreadDispatcher;

public class EqualizerController {
	/**
	 * Effect fields are null while released; the matching getter recreates them.
	 */
	private Equalizer equalizer;
	private BassBoost bassBoost;
	private Virtualizer virtualizer;
	
	private boolean keepPlayer;
	private MediaPlayer mediaPlayer;
	
	/**
	 * Session the effects attach to; 0 until a player is bound.
	 */
	private int audioSessionId = 0;

	/**
	 * Used when no volume is saved and as the volume restored when effects are disabled.
	 */
	public static float defaultVolume = 1.0f;

	/**
	 * Set to 1 before a retry so a second failure inside the retry does not recurse again; reset
	 * to 0 on success and by setEqEnabled.
	 */
	private int bassBoostFailures = 0;
	private int virtualizerFailures = 0;
	private int equalizerFailures = 0;

	private EqualizerController() {
	}

	public static EqualizerController getInstance() {
		return InstanceHolder.getInstance();
	}

	private void applyBassBoostStrength() {
		// A stored value of -1, the default, means no strength was saved, so nothing is applied.
		int strength = AppSettings.getInt("bassboost_strength", -1);
		if (strength > -1) {
			try {
				bassBoost.setStrength((short)strength);
				bassBoostFailures = 0;
			} catch (Exception e) {
				// If this is the first failure, getBassBoost recreates the effect and calls back
				// into this method once more; the counter, already 1, stops another round.
				releaseBassBoost();

				if (bassBoostFailures == 0){
					bassBoostFailures = 1;
					getBassBoost();
				}
				bassBoostFailures = 1;
			}
		}
	}

	private void applyVirtualizerStrength() {
		int strength = AppSettings.getInt("effect_strength", -1);
		if (strength > -1) {
			try {
				this.virtualizer.setStrength((short)strength);
				virtualizerFailures = 0;
			} catch (Exception e) {
				releaseVirtualizer();

				if (virtualizerFailures == 0){
					virtualizerFailures = 1;
					getVirtualizer();
				}
				virtualizerFailures = 1;
			}
		}
	}

	/**
	 * Reapplies the saved left and right volume; if the player rejects the call, a new MediaPlayer
	 * takes its place and audioSessionId follows it.
	 */
	private void applyVolume() {
		float leftVolume = AppSettings.getFloat("left_volume", defaultVolume);
		float rightVolume = AppSettings.getFloat("right_volume", defaultVolume);
		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.setVolume(leftVolume, rightVolume);
			} catch (Exception e) {
				this.mediaPlayer = new MediaPlayer();
				this.mediaPlayer.setVolume(leftVolume, rightVolume);
				this.audioSessionId = this.mediaPlayer.getAudioSessionId();
			}
		}
	}

	public int getAudioSessionId2() {
		return this.audioSessionId;
	}

	/**
	 * Builds the effect at priority 0 on the current session, falls back to session 0 (Android's
	 * global output mix) if that throws, then enables it and applies the saved strength.
	 */
	public BassBoost getBassBoost() {
		if (this.bassBoost == null) {
			try {
				this.bassBoost = new BassBoost(0, this.audioSessionId);
			} catch (Exception e) {
				this.bassBoost = new BassBoost(0, 0);
			}
			this.bassBoost.setEnabled(true);
			applyBassBoostStrength();
		}
		return this.bassBoost;
	}

	public Equalizer getEqualizer() {
		if (this.equalizer == null) {
			try {
				this.equalizer = new Equalizer(0, this.audioSessionId);
			} catch (Exception e) {
				this.equalizer = new Equalizer(0, 0);
			}
			this.equalizer.setEnabled(true);
			
			// Saved band levels are applied on creation only while the equalizer switch is stored
			// as on.
			boolean on = AppSettings.getBoolean("eq_is_open", false);
			if(on) {
				applySelectedStyle();
			}
		}
		return this.equalizer;
	}

	public Virtualizer getVirtualizer() {
		if (this.virtualizer == null) {
			try {
				this.virtualizer = new Virtualizer(0, this.audioSessionId);
			} catch (Exception e) {
				this.virtualizer = new Virtualizer(0, 0);
			}
			this.virtualizer.setEnabled(true);
			
			boolean on = AppSettings.getBoolean("eq_is_open", false);
			if(on) {
				applyVirtualizerStrength();
			}
		}
		return this.virtualizer;
	}
	
	/**
	 * init BassBoost, EQ, virtualizer, volume and audioSessionId
	 */
	public void attachPlayer(MediaPlayer paramMediaPlayer, boolean keepPlayer) {
		// Returns without touching the player or effects when the NetworkUtils2 store check is
		// true.
		if(NetworkUtils2.isHuaweiStore()) {
			return;
		}
		bindPlayer(paramMediaPlayer, keepPlayer);
		// Releasing after binding makes the rebuild in setEqEnabled attach to the new session id.
		releaseEqualizer();
		releaseBassBoost();
		releaseVirtualizer();

		boolean on = AppSettings.getBoolean("eq_is_open", false);
		setEqEnabled(on);
		LiveEventBus.get("visualizer").post("visualizer");
	}

	public void setEqEnabled(boolean enable) {
		if(NetworkUtils2.isHuaweiStore()) {
			return;
		}
		// Counters are cleared so each explicit toggle gets a fresh retry.
		this.virtualizerFailures = 0;
		this.bassBoostFailures = 0;
		this.equalizerFailures = 0;

		if (enable) {
			// The getters create any released effect, and the apply calls then push the stored
			// values again.
			equalizer = getEqualizer();
			bassBoost = getBassBoost();
			virtualizer = getVirtualizer();
			applyVolume();
			applySelectedStyle();
			applyBassBoostStrength();
			applyVirtualizerStrength();
		} else {
			// Disabling also resets the stored volumes to defaultVolume and sets the player's
			// volume on the play thread, replacing the player if that call throws.
			releaseEqualizer();
			releaseBassBoost();
			releaseVirtualizer();
			if (mediaPlayer != null) {
				AppSettings.putFloat("left_volume", defaultVolume);
				AppSettings.putFloat("right_volume", defaultVolume);
				ThreadDispatcher.getInstance().postToPlayThread(new Runnable() {
					@Override
					public void run() {
						try {
							mediaPlayer.setVolume(defaultVolume, defaultVolume);
						} catch (Exception ex) {
							mediaPlayer = new MediaPlayer();
							mediaPlayer.setVolume(defaultVolume, defaultVolume);
							audioSessionId = mediaPlayer.getAudioSessionId();
						}
					}
				});
			}
		}
	}

	public void releaseBassBoost() {
		if (this.bassBoost != null) {
			this.bassBoost.release();
			this.bassBoost = null;
		}
	}

	public void releaseEqualizer() {
		if (this.equalizer != null) {
			this.equalizer.release();
			this.equalizer = null;
		}
	}

	public void releaseVirtualizer() {
		if (this.virtualizer != null) {
			this.virtualizer.release();
			this.virtualizer = null;
		}
	}
	
	/**
	 * Reads the cached selected_music_style JSON and sets band i to values[i] in millibels. For
	 * example, values {300, 0, 0, 0, 300} set bands 0 and 4 to 300 and bands 1 to 3 to 0.
	 */
	public void applySelectedStyle() {
		String jsonName = "selected_music_style";
		String json = CacheFileManager.readJsonString(jsonName);

		MusicStyleInfo selectedStyle = new Gson().fromJson(json, MusicStyleInfo.class);
		if (selectedStyle != null) {
			int[] styles = selectedStyle.getMusicStyleValues();
			short i = 0;
			while (i < styles.length) {
				try {
					this.equalizer.setBandLevel(i, (short)styles[i]);
					// The counter is cleared only once the last band is set.
					if (i == styles.length - 1) {
						equalizerFailures = 0;
					}
				} catch (Exception e) {
					// On the first failure the equalizer is recreated through getEqualizer, and
					// the loop goes on with the next band.
					releaseEqualizer();

					if (equalizerFailures == 0){
						equalizerFailures = 1;
						getEqualizer();
					}
					equalizerFailures = 1;
				}
				i++;
			}
		}
	}

	/**
	 * Fetches or recreates the equalizer and sets one band. On the first failure it releases it
	 * and calls itself once; the counter set to 1 stops further recursion.
	 */
	public void setBandLevel(short band, short value) {
		this.equalizer = getEqualizer();
		try {
			this.equalizer.setBandLevel(band, value);
			equalizerFailures = 0;
		} catch (Exception e) {
			releaseEqualizer();

			if (equalizerFailures == 0){
				// retry only once
				equalizerFailures = 1;
				setBandLevel(band, value);
			}
			equalizerFailures = 1;
		}
	}

	public void setBassBoostStrength(int strength) {
		this.bassBoost = getBassBoost();

		try {
			this.bassBoost.setStrength((short)strength);
			// Saved only after the effect accepts it, so a rejected strength is not stored.
			AppSettings.putInt("bassboost_strength", strength);
			bassBoostFailures = 0;
		} catch (Exception e) {
			releaseBassBoost();

			if (bassBoostFailures == 0){
				// retry only once
				bassBoostFailures = 1;
				setBassBoostStrength(strength);
			}
			bassBoostFailures = 1;
		}
	}
	
	/**
	 * Only records the player and its session id; existing effects move to the new session only
	 * when they are released and recreated, as attachPlayer does.
	 */
	public void bindPlayer(MediaPlayer mediaPlayer, boolean keepPlayer) {
		this.mediaPlayer = mediaPlayer;
		this.audioSessionId = mediaPlayer.getAudioSessionId();
		this.keepPlayer = keepPlayer;
	}

	public void setVirtualizerStrength(int strength) {
		this.virtualizer = getVirtualizer();

		try {
			this.virtualizer.setStrength((short)strength);
			AppSettings.putInt("effect_strength", strength);
			virtualizerFailures = 0;
		} catch (Exception e) {
			releaseVirtualizer();
			if (virtualizerFailures == 0){
				// retry only once
				virtualizerFailures = 1;
				setVirtualizerStrength(strength);
			}
			virtualizerFailures = 1;
		}
	}
	
	/**
	 * Both volumes are saved first, so they persist even with no player bound. On API 26 (O) and
	 * later, all three effects are released and recreated before the volume is set.
	 */
	public void setVolume2(float leftVolume, float rightVolume) {
		if(NetworkUtils2.isHuaweiStore()) {
			return;
		}
		AppSettings.putFloat("left_volume", leftVolume);
		AppSettings.putFloat("right_volume", rightVolume);
		if (this.mediaPlayer != null) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					releaseEqualizer();
					releaseBassBoost();
					releaseVirtualizer();
					this.equalizer = getEqualizer();
					this.bassBoost = getBassBoost();
					this.virtualizer = getVirtualizer();
				}
				this.mediaPlayer.setVolume(leftVolume, rightVolume);
			} catch (Exception e) {
				this.mediaPlayer = new MediaPlayer();
				this.mediaPlayer.setVolume(leftVolume, rightVolume);
				this.audioSessionId = this.mediaPlayer.getAudioSessionId();
			}
		}
	}

	/**
	 * The holder defers creating the singleton until getInstance first runs, and class
	 * initialization creates it once.
	 */
	private abstract static class InstanceHolder {
		private static final EqualizerController instance = new EqualizerController();

		static EqualizerController getInstance() {
			return InstanceHolder.instance;
		}
	}

}
