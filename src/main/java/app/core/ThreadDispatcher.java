/*
 * Routes work off the main thread. Calls made on the main thread are posted to one of four named
 * HandlerThreads or submitted to a single-thread executor, while calls from any other thread run
 * the runnable directly on the caller's thread. Each HandlerThread and its Handler are created on
 * first use and recreated if the thread has stopped, so tasks posted to one channel run in order
 * on a single thread.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.jeremyliao.liveeventbus.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handlers are created lazily without locking; the executor is created under a lock. The ensure methods are only called
 * from postTo* on the main thread, so they are never entered concurrently.
 */
public class ThreadDispatcher {

    private Handler downloadHandler;
    private HandlerThread downloadThread;

    private Handler jsonHandler;
    private HandlerThread jsonThread;

    private Handler playHandler;
    private HandlerThread playThread;

    private Handler writeHandler;
    private HandlerThread writeThread;

    private ExecutorService executor;

    public static ThreadDispatcher getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Only the holder below creates the instance.
     */
    private ThreadDispatcher() {

    }

    /**
     * Recreates the thread when its Handler is missing or the thread is no longer alive, for
     * example after its looper quit; getLooper blocks until the new loop is ready. The three
     * ensure methods below follow the same pattern.
     */
    private void ensureDownloadThread() {
        if (downloadHandler != null && downloadThread != null && downloadThread.isAlive()) {
            return;
        }
        downloadThread = new HandlerThread("downloaderThread");
        downloadThread.start();
        downloadHandler = new Handler(downloadThread.getLooper());
    }

    private void ensureJsonThread() {
        if (jsonHandler != null && jsonThread != null && jsonThread.isAlive()) {
            return;
        }
        jsonThread = new HandlerThread("jsonThread");
        jsonThread.start();
        jsonHandler = new Handler(jsonThread.getLooper());
    }

    private void ensurePlayThread() {
        if (playHandler != null && playThread != null && playThread.isAlive()) {
            return;
        }
        playThread = new HandlerThread("playThread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());
    }

    private void ensureWriteThread() {
        if (writeHandler != null && writeThread != null && writeThread.isAlive()) {
            return;
        }
        writeThread = new HandlerThread("writeThread");
        writeThread.start();
        writeHandler = new Handler(writeThread.getLooper());
    }

    public void execute(Runnable runnable) {
        executeInBackground(runnable, false);
    }

    /**
     * With the flag false, a main-thread call goes to the executor and a background call runs
     * inline; with it true, the executor is always used. The single-thread executor runs tasks one
     * at a time in submission order, and the lock makes sure only one executor is created even
     * when several threads call at once.
     */
    public void executeInBackground(Runnable runnable, boolean useThreadPoolInMainThread ) {
        if (useThreadPoolInMainThread || ThreadUtils.isMainThread()) {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                executor.execute(runnable);
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Off the main thread a null runnable is skipped; on the main thread it is passed to
     * Handler.post unchanged.
     */
    public void postToDownloadThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            ensureDownloadThread();
            downloadHandler.post(runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public void postToJsonThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            ensureJsonThread();
            jsonHandler.post(runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public void postToPlayThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            ensurePlayThread();
            playHandler.post(runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    public void postToWriteThread(Runnable runnable) {
        if (ThreadUtils.isMainThread()) {
            ensureWriteThread();
            writeHandler.post(runnable);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    private static  abstract class InstanceHolder {
        private static final ThreadDispatcher instance = new ThreadDispatcher();
        static ThreadDispatcher get() {
            return instance;
        }
    }
}
