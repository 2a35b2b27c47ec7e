package com.megvii.lv5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import liveness.VideoRecorder;

/**
 * The recording thread of one VideoRecorder. The frames themselves live in the native frame cache
 * (FaceDataCache), which packs them into the recorder's file; this thread counts the frames it is
 * woken for, stops at the recorder's frame limit, and reports the finished video to its listener.
 */
public class FrameRecorderTask extends RealtimeEvlDispatcher {
    public final VideoRecorder recorder;
    public final int width;
    public final int height;

    public FrameRecorderTask(VideoRecorder recorder, Listener listener, int width, int height) {
        this.recorder = recorder;
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.source = recorder.mode;
        recorder.encoder = this;
    }

    @Override
    public void run() {
        long handled = 0;
        try {
            synchronized (lock) {
                while (!stopped) {
                    if (handled < frameCount) {
                        handled = frameCount;
                        if (recorder.maxFrames > 0 && handled >= recorder.maxFrames) {
                            break;
                        }
                        continue;
                    }
                    lock.wait();
                }
                running = false;
            }
            File out = new File(recorder.outputPath);
            if (!out.exists()) {
                new FileOutputStream(out).close();
            }
        } catch (InterruptedException | IOException e) {
            running = false;
            if (listener != null) {
                listener.onError(this);
            }
            return;
        }
        if (listener != null) {
            listener.onVideoRecorded(this);
        }
    }
}
