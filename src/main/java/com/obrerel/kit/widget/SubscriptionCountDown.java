package com.obrerel.kit.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The remaining time of the current subscription, which SubscriptionManager counts down once a
 * second. Listeners hear each tick as "HH:MM:SS" on the main thread, and finish when it reaches
 * zero.
 */
public class SubscriptionCountDown {
    private static final SubscriptionCountDown instance = new SubscriptionCountDown();
    private final List<CountDownListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long remainTime;

    public interface CountDownListener {
        void onTick(String remainTime);

        void finish();
    }

    public static SubscriptionCountDown getInstance() {
        return instance;
    }

    /** Sets the remaining time in ms without notifying the listeners. */
    public synchronized void setExpireTime(long remainTime) {
        this.remainTime = Math.max(0, remainTime);
    }

    public void setRemainTime(long remainTime) {
        setExpireTime(remainTime);
    }

    /** Sets the remaining time and tells the listeners: a tick, or finish at zero. */
    public void updateRemainTime(long remainTime) {
        final List<CountDownListener> copy;
        final String text;
        synchronized (this) {
            this.remainTime = Math.max(0, remainTime);
            copy = new ArrayList<>(listeners);
            text = getRemainingText();
        }
        final boolean finished = this.remainTime == 0;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CountDownListener listener : copy) {
                    if (finished) {
                        listener.finish();
                    } else {
                        listener.onTick(text);
                    }
                }
            }
        });
    }

    public synchronized String getRemainingText() {
        long seconds = remainTime / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public synchronized void addListener(CountDownListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(CountDownListener listener) {
        listeners.remove(listener);
    }
}
