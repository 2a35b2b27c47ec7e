/*
 * LiveData variant for one-shot events. setValue raises a pending flag that the first delivery
 * consumes, so a re-subscribing or restarted observer does not receive a stale value again.
 */
package com.jalrevo.lib.live;

import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        // While an observer is active, further observe calls are ignored.
        if (hasActiveObservers()) {
            return;
        }
        // Each value set is delivered only once
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        // Off the main thread the value is posted instead, since LiveData's setValue must run on
        // the main thread.
        final boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isMainThread)
            super.setValue(t);
        else
            super.postValue(t);
    }
}
