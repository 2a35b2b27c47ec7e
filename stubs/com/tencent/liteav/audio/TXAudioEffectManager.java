// Stand-in for Tencent TRTC / LiteAV (com.tencent.liteav:LiteAVSDK_TRTC), a live audio/video SDK that runs only
// in its native libraries for Android devices. Small in-process replacement of its music player: a started
// music reports onStart(0), its progress each second and onComplete at its end (the sound itself is the
// device's: none is made here). The length is the param's end time, else the file's, else it plays until stopped.
package com.tencent.liteav.audio;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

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

    /** A music being played: where it is, how long it is, whether it is paused. */
    private static final class Playing {
        final int id;
        final long durationMS;
        long positionMS;
        int loopsLeft;
        boolean paused;

        Playing(int id, long startMS, long durationMS, int loops) {
            this.id = id;
            this.positionMS = startMS;
            this.durationMS = durationMS;
            this.loopsLeft = loops;
        }
    }

    private static final long TICK_MS = 1000;

    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, Playing> playing = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int allMusicVolume = 100;

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) {
            observers.remove(id);
        } else {
            observers.put(id, observer);
        }
    }

    public boolean startPlayMusic(AudioMusicParam musicParam) {
        if (musicParam == null || musicParam.path == null || musicParam.path.isEmpty()) {
            TXMusicPlayObserver observer = musicParam == null ? null : observers.get(musicParam.id);
            if (observer != null) {
                handler.post(() -> observer.onStart(musicParam.id, ERR_NOT_AVAILABLE));
            }
            return false;
        }
        stopPlayMusic(musicParam.id);
        long end = musicParam.endTimeMS > musicParam.startTimeMS ? musicParam.endTimeMS : lengthOf(musicParam.path);
        Playing music = new Playing(musicParam.id, musicParam.startTimeMS, end, Math.max(0, musicParam.loopCount));
        playing.put(music.id, music);
        handler.post(() -> {
            TXMusicPlayObserver observer = observers.get(music.id);
            if (observer != null && playing.get(music.id) == music) observer.onStart(music.id, 0);
        });
        handler.postDelayed(() -> tick(music), TICK_MS);
        return true;
    }

    private void tick(Playing music) {
        if (playing.get(music.id) != music) return;
        if (!music.paused) {
            music.positionMS += TICK_MS;
            if (music.durationMS > 0 && music.positionMS >= music.durationMS) {
                if (music.loopsLeft > 0) {
                    music.loopsLeft--;
                    music.positionMS = 0;
                } else {
                    playing.remove(music.id);
                    TXMusicPlayObserver observer = observers.get(music.id);
                    if (observer != null) {
                        observer.onPlayProgress(music.id, music.durationMS, music.durationMS);
                        observer.onComplete(music.id, 0);
                    }
                    return;
                }
            }
            TXMusicPlayObserver observer = observers.get(music.id);
            if (observer != null) observer.onPlayProgress(music.id, music.positionMS, music.durationMS);
        }
        handler.postDelayed(() -> tick(music), TICK_MS);
    }

    /** The music's length in ms: from its metadata, else a local file at 128 kbit/s; 0 when unknown. */
    private static long lengthOf(String path) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            if (duration != null && Long.parseLong(duration) > 0) return Long.parseLong(duration);
        } catch (Exception | Error ignored) {
        }
        File file = new File(path);
        return file.isFile() ? file.length() * 8 / 128 : 0;
    }

    public void stopPlayMusic(int id) {
        playing.remove(id);
    }

    public void pausePlayMusic(int id) {
        Playing music = playing.get(id);
        if (music != null) music.paused = true;
    }

    public void resumePlayMusic(int id) {
        Playing music = playing.get(id);
        if (music != null) music.paused = false;
    }

    public void setAllMusicVolume(int volume) {
        allMusicVolume = volume;
    }

    /** The error code of a music that cannot play. */
    public static final int ERR_NOT_AVAILABLE = -1;
}
