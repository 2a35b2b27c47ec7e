/*
 * Sends analytics events to one or both reporters, making sure they are initialised on the main
 * thread. The lazily created singleton subscribes to the login and logout broadcasts when it is
 * constructed and passes each one to both reporters. track drops null events, asks for
 * initialisation, then picks the reporters from the event's report-SDK code. init runs only once,
 * guarded by a flag. Off the main thread, ensureInitialized posts init to the main-thread handler,
 * and track carries on without waiting for it to run.
 */
package analyticsevent;

import app.analytics.EventReporter;
import app.analytics.ThinkingDataTracker;

import android.os.Looper;

import com.drarelia.common.event.model.BPEvent;
import com.obrerel.common.base.MusicApplication;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AnalyticsManager {
    private volatile static AnalyticsManager instance;
    private EventReporter reporter = new EventReporter();
    private ThinkingDataTracker sdkReporter = new ThinkingDataTracker();
    private boolean initialized;

    private AnalyticsManager() {
        // observeForever takes no lifecycle owner, so these subscriptions stay active as long as
        // the singleton exists.
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class)
                .observeForever(this::handleLoginSuccess);
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class)
                .observeForever(this::handleLogout);
    }

    private void handleLoginSuccess(String event) {
        onLogin();
    }

    private void handleLogout(String event) {
        onLogout();
    }

    public void ensureInitialized() {
        // Compares the main looper's thread with the calling thread to decide whether init can run
        // inline.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            MusicApplication.getHandler().post(this::init);
        } else {
            init();
        }
    }

    public void onLogin() {
        reporter.onStop();
        sdkReporter.onAccountChanged();
    }

    public void onLogout() {
        reporter.onResume();
        sdkReporter.onUserChanged();
    }

    public void init() {
        // Once the flag is set, later calls return at once, so calling init before every event
        // costs little.
        if (initialized) {
            return;
        }
        reporter.onStart();
        sdkReporter.init();
        initialized = true;
    }

    public static AnalyticsManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the volatile field makes the finished instance visible to other threads.
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public void track(BPEvent event) {
        if (event == null) {
            return;
        }
        // Runs before every event; from a background thread this posts init each time, and each
        // run after the first returns at once.
        ensureInitialized();
        // 2: SDK tracker only; 3 and 255: both; anything else: own reporter only
        switch (event.getReportSdk()) {
            case 2:
                sdkReporter.trackEvent(event);
                break;
            case 3:
            case 255:
                reporter.report(event);
                sdkReporter.trackEvent(event);
                break;
            default:
                reporter.report(event);
                break;
        }
    }

}
