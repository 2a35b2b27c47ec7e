package com.obrerel.biz.media;

import com.obrerel.model.Item;

/** Interface used to notify the client of playback events */
public interface PlaybackListener {
  /** Raised when the playback status changes */
  void onPlayStateChanged(boolean isPlaying);

  /** Returns whether the item may be played */
  boolean canPlay(Item item);

  /** Raised when the currently playing item changed its playback progress */
  void onPositionChanged(int duration);

  /**
   * Raised when playback starts.
   */
  void onStart();

  /** Buffering playback */
  void onBuffering(boolean isStart);

  /** Callback when buffered progress progresses */
  void onProgress(int progress);

  /**
   * Raised when playback stops.
   */
  void onStop();

  /**
   * Raised with the new index when the current track changes.
   */
  void onTrackChanged(int trackIndex);

  /**
   * Raised when the current item finishes.
   */
  void onComplete2();

  /**
   * Raised on a playback error, with a reason code.
   */
  void onError2(int reason);
}
