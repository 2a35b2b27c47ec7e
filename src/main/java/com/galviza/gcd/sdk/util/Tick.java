package com.galviza.gcd.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown on the main thread. start counts from count down to 0, one step per interval;
 * startWithEndTime counts the seconds left until an end time in milliseconds. The listener gets the
 * remaining count (seconds); the end runnable runs once at 0. clear stops it.
 */
public final class Tick {
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int count;
    private final long interval;
    private Runnable current;

    public interface TickListener {
        void onTick(int seconds);
    }

    private Tick(int count, long interval) {
        this.count = count;
        this.interval = interval;
    }

    public static Tick getInstance() {
        return new Tick(60, 1000L);
    }

    public static Tick getInstance(long interval) {
        return new Tick(60, interval);
    }

    public static Tick getInstance(int count, long interval) {
        return new Tick(count, interval);
    }

    public void start(final TickListener listener, final Runnable onEnd) {
        clear();
        final int[] left = {count};
        current = new Runnable() {
            @Override
            public void run() {
                if (left[0] <= 0) {
                    current = null;
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onTick(left[0]);
                }
                left[0]--;
                mHandler.postDelayed(this, interval);
            }
        };
        mHandler.post(current);
    }

    public void startWithEndTime(final long endTimeMillis, final TickListener listener, final Runnable onEnd) {
        clear();
        current = new Runnable() {
            @Override
            public void run() {
                long leftMillis = endTimeMillis - System.currentTimeMillis();
                if (leftMillis <= 0) {
                    current = null;
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    return;
                }
                if (listener != null) {
                    listener.onTick((int) (leftMillis / 1000L));
                }
                mHandler.postDelayed(this, interval);
            }
        };
        mHandler.post(current);
    }

    /**
     * Stops the countdown and drops every pending post, so the end runnable does not run.
     */
    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
        current = null;
    }
}
