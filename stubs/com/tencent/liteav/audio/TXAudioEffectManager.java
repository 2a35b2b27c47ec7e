// Stand-in for Tencent TRTC / LiteAV (com.tencent.liteav:LiteAVSDK_TRTC), a live audio/video SDK that runs only
// in its native libraries for Android devices. Plain stand-in: it keeps the settings it is given, sends and
// receives no audio or video, and reports no remote users.
package com.tencent.liteav.audio;

import java.util.Map;

import java.util.HashMap;

public class TXAudioEffectManager {

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private int allMusicVolume = 100;

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    /** There is no audio engine: the observer hears that the music could not start. */
    public boolean startPlayMusic(AudioMusicParam musicParam) {
        TXMusicPlayObserver observer = observers.get(musicParam.id);
        if (observer != null) {
            observer.onStart(musicParam.id, ERR_NOT_AVAILABLE);
        }
        return false;
    }

    public void stopPlayMusic(int id) {
    }

    public void pausePlayMusic(int id) {
    }

    public void resumePlayMusic(int id) {
    }

    public void setAllMusicVolume(int volume) {
        allMusicVolume = volume;
    }

    /** The error code of a music that cannot play. */
    public static final int ERR_NOT_AVAILABLE = -1;
}
