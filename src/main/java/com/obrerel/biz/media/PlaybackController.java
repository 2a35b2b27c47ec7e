/*
 * Contract for a playback component: its playlist, transport controls, and start, resume,
 * progress, error and completion callbacks.
 */
package com.obrerel.biz.media;

public interface PlaybackController {

    Playlist getPlaylist();

    void setRepeat(boolean looping);

    void skipToNext();

    void seekTo2(int i);

    void stop2();

    void onStart();

    void onResume();

    void onProgress(int percent);

    void onError(int code, String message);

    void onCompleted();

    void play();
}
