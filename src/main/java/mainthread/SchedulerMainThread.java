package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The Android main-thread scheduler, for observeOn after work on another thread. */
public final class SchedulerMainThread {

    private SchedulerMainThread() {
    }

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler getScheduler() {
        return get();
    }
}
