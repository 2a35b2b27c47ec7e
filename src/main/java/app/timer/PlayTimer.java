/*
 * Process-wide countdown that ticks once a second on the main looper and reports whole remaining
 * seconds to the registered TimerListeners. Once, when less than 20 seconds remain, it asks the
 * top activity in a dialog whether to cancel. On expiry it notifies listeners, stops the fallback
 * engine and the playback notification, and exits the app. The handler and tick Runnable are
 * created on the first start call and reused afterwards. Listeners receive ticks only after
 * setRunning(true) has been called.
 */
package app.timer;

import android.os.Handler;
import android.os.Looper;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.notification.NotificationHelper;

import com.obrerel.biz.media.PlayManager;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.belnelin.drarelia.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlayTimer {
    private Handler handler;
    private Runnable tickTask;
    private long remainingMs = 0;
    private long startTime = 0;
    /**
     * Arms the one-time warning dialog; it is re-armed when a countdown is restarted and when time
     * runs out.
     */
    private boolean warningPending = true;
    /**
     * Created on first addListener; entries are unique by equals.
     */
    private List listeners;
    private boolean running;

    public interface TimerListener {
        void onTick(long remaining);

        void onStop();
    }

    private void stopService() {
        NotificationHelper.stopPlaybackNotification(true);
        ActivityStack.getInstance().exitApp();
    }

    public static PlayTimer getInstance() {
        return PlayTimer.InstanceHolder.getInstance();
    }

    private PlayTimer() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * loading makes that thread-safe.
     */
    private static abstract class InstanceHolder {
        private final static PlayTimer instance = new PlayTimer();

        static PlayTimer getInstance() {
            return instance;
        }
    }

    public void reset() {
        // start(0) cancels any pending tick and re-arms the warning without scheduling a new one;
        // stop then tells listeners. On a fresh timer it only builds the handler.
        start(0);
        stop();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        // Cleared before listeners run, so a tick that arrives during onStop is dropped by
        // notifyTick.
        setRunning(false);
        if (listeners != null && !listeners.isEmpty()) {
            TimerListener listener;
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                listener = (TimerListener) iterator.next();
                listener.onStop();
            }
        }
    }

    public void notifyTick(long remaining) {
        if (!running) return;
        if (listeners != null && !listeners.isEmpty()) {
            TimerListener listener;
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                listener = (TimerListener) iterator.next();
                listener.onTick(remaining);
            }
        }
    }

    public void addListener(TimerListener listener) {
        if (listener == null) return;
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The argument is in seconds; the countdown is kept in milliseconds.
     */
    public void start(long seconds) {
        // On a restart the pending tick is removed, so two tick chains never run at once.
        if (tickTask != null && handler != null) {
            warningPending = true;
            handler.removeCallbacks(tickTask);
        } else {
            handler = new Handler(Looper.getMainLooper());
            tickTask = new Runnable() {
                @Override
                public void run() {
                    if (remainingMs > 0) {
                        long currentTime = System.currentTimeMillis();
                        // Subtracts the real elapsed time instead of a fixed 1000, so late posts
                        // do not stretch the countdown; for example, with start(60) a run 1003 ms
                        // later leaves 58997 and reports 58.
                        remainingMs -= currentTime - startTime;
                        startTime = currentTime;
                        notifyTick(remainingMs / 1000);
                        // Reschedules itself while time remains; the chain ends only in the expiry
                        // branch or through removeCallbacks.
                        handler.postDelayed(tickTask, 1000);

                        // warn once when less than 20 seconds remain
                        if (warningPending && remainingMs < 20 * 1000) {
                            warningPending = false;
                            // The flag is already cleared, so if the top activity is unusable the
                            // warning is skipped for the rest of this countdown.
                            if (!ImageLoader.isContextInvalid(ActivityStack.getInstance().getTopActivity())) {
                                DialogUtils.showYesCancelDialog(ActivityStack.getInstance().getTopActivity(), ActivityStack.getInstance().getTopActivity().getResources().getString(R.string.close_tips), ActivityStack.getInstance().getTopActivity().getResources().getString(com.flutterwave.raveutils.R.string.ok), ActivityStack.getInstance().getTopActivity().getResources().getString(R.string.bp_cancel), null, new ValueCallback2() {
                                    @Override
                                    public void onValue(Object value) {
                                        // Confirming the dialog cancels the countdown and notifies
                                        // listeners through reset.
                                        reset();
                                    }
                                }, null, false, false, false, false);
                            }
                        }
                    } else {
                        // Reached once remainingMs drops to zero or below; it re-arms the warning,
                        // zeroes the time, cancels the chain, notifies listeners and then shuts
                        // playback and the app down.
                        warningPending = true;
                        remainingMs = 0;
                        handler.removeCallbacks(tickTask);
                        stop();
                        PlayManager.getInstance().getFallbackEngine().stop();
                        stopService();
                    }
                }
            };
        }
        // Zero or a negative value schedules nothing, so start only cancels and prepares.
        if (seconds > 0) {
            remainingMs = seconds * 1000;
            startTime = System.currentTimeMillis();
            // Posted without delay, so the first tick reports the full duration at once.
            handler.post(tickTask);
        }
    }

    public void removeListener(TimerListener listener) {
        // Null input or an empty registry is ignored.
        if (listeners == null || listener == null) return;
        listeners.remove(listener);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
