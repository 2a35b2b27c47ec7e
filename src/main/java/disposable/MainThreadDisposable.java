/*
 * Disposable whose cleanup hook runs once, on the Android main thread: directly when dispose is
 * called there, and otherwise posted through the RxAndroid main-thread scheduler.
 */
package disposable;

import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class MainThreadDisposable implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of any repeated or concurrent dispose calls reach
        // onDispose.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(
                        new Runnable() {
                            @Override
                            public void run() {
                                onDispose();
                            }
                        });
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        // Reports true as soon as dispose wins the flag, even while a posted onDispose has not yet
        // run.
        return disposed.get();
    }

    protected abstract void onDispose();
}
