package com.obrerel.biz.media;

/** Control interface of a playback engine */
public interface PlaybackControl {
  /** Start playback */
  void start();

  /** Stop playback */
  void stop();

  /** Pause playback */
  void pause();

  /** Release the playback engine */
  void release();

  /** Reset the playback engine */
  void reset();

  /** Returns whether media is playing */
  boolean isPlaying();

  /** Sets the playback engine's output volume */
  void setVolume(int vol);

  /**
   * Mutes or unmutes the playback output.
   */
  void setMute(boolean mute);

  /** Returns the playback engine's output volume */
  float getVolume();

  /** Set callback notifier */
  void setListener(PlaybackListener listener);

  /**
   * Returns the length of the current item.
   */
  int getDuration();

  /**
   * Turns shuffle play order on or off.
   */
  void setShuffle(boolean shuffle);

  /**
   * Returns the current playback progress, the value seekTo sets.
   */
  int getPosition();

  /** Seek to a playback progress */
  void seekTo(int position);

  /** Returns whether the engine is ready for playback */
  boolean isPrepared();

  /** Returns the index of the current track in the playlist */
  int getQueueIndex();

  /** Returns the current playlist being played */
  Playlist getPlaylist();

  /** Switch to the next item in the play list */
  void next();
}
