package app.live.room2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects chat messages that arrive in bursts and hands them to the load listener in batches on
 * the main thread, at most once per interval, so the list is not redrawn for every message.
 */
public class MessageBuffer {

    /** Used when the constructor gets a non-positive interval. */
    private static final long DEFAULT_INTERVAL_MS = 300L;

    public interface LoadListener {
        void onLoad(List<Object> messages);
    }

    private final long intervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> pending = new ArrayList<>();
    private LoadListener loadListener;
    private boolean flushScheduled = false;

    private final Runnable flushTask = this::flush;

    public MessageBuffer(long intervalMs) {
        this.intervalMs = intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL_MS;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void add(Object message) {
        if (message == null) {
            return;
        }
        synchronized (pending) {
            pending.add(message);
            if (flushScheduled) {
                return;
            }
            flushScheduled = true;
        }
        handler.postDelayed(flushTask, intervalMs);
    }

    /** Drops the waiting messages and the scheduled delivery. */
    public void clear() {
        handler.removeCallbacks(flushTask);
        synchronized (pending) {
            pending.clear();
            flushScheduled = false;
        }
    }

    private void flush() {
        List<Object> batch;
        synchronized (pending) {
            flushScheduled = false;
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        if (loadListener != null) {
            loadListener.onLoad(batch);
        }
    }
}
