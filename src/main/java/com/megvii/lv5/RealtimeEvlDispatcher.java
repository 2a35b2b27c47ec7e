package com.megvii.lv5;

/**
 * A recording thread fed frame by frame: feeders put a frame into the frame cache under source,
 * raise frameCount and notify lock. When it stops it tells its listener that the video is done.
 */
public abstract class RealtimeEvlDispatcher implements Runnable {

    public interface Listener {
        void onVideoRecorded(RealtimeEvlDispatcher dispatcher);

        void onError(RealtimeEvlDispatcher dispatcher);

        void onFaceEvaluated(RealtimeEvlDispatcher dispatcher);
    }

    public final Object lock = new Object();
    public volatile boolean running;
    public volatile boolean stopped;
    public RecorderMode source = RecorderMode.AllFrames;
    public long frameCount;
    public Listener listener;
    public Thread thread;

    public void start() {
        synchronized (lock) {
            running = true;
            stopped = false;
        }
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    /**
     * Asks the thread to end; it reports onVideoRecorded once it has written what it took.
     */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }
}
