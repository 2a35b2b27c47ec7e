/*
 * Base view model that holds a lazily built set of one-shot event channels for its activity and
 * keeps a weak handle to the lifecycle owner. Its lifecycle callbacks are empty hooks for
 * subclasses, reached through the activity's observer registration. LiveActivity subscribes to
 * every channel, so a subclass drives the screen by setting values on them.
 */
package com.jalrevo.lib.live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class LiveViewModel extends AndroidViewModel implements IViewModel {
    private LiveEvents events;
    /**
     * Weak so that holding this view model, which can outlive its activity, does not keep the
     * owner reachable.
     */
    private WeakReference owner;

    public LiveViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveEvents getEvents() {
        // Created on first use, so every later call returns the same instance.
        if (events == null) {
            events = new LiveEvents();
        }
        return events;
    }

    public void bindOwner(LifecycleOwner owner) {
        this.owner = new WeakReference(owner);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
    }

    public static class LiveEvents extends SingleLiveEvent {
        private SingleLiveEvent titleEvent;
        private SingleLiveEvent subtitleEvent;
        private SingleLiveEvent contentEvent;
        private SingleLiveEvent messageEvent;
        private SingleLiveEvent resetEvent;
        private SingleLiveEvent navigateEvent;
        private SingleLiveEvent finishEvent;
        private SingleLiveEvent backPressEvent;

        private SingleLiveEvent ensureEvent(SingleLiveEvent event) {
            // Each getter stores the result back into its field, so the first call creates a
            // channel and later calls return that same one.
            return event == null ? new SingleLiveEvent() : event;
        }

        public SingleLiveEvent getResetEvent() {
            return resetEvent = ensureEvent(resetEvent);
        }

        public SingleLiveEvent getFinishEvent() {
            return finishEvent = ensureEvent(finishEvent);
        }

        public SingleLiveEvent getBackPressEvent() {
            return backPressEvent = ensureEvent(backPressEvent);
        }

        public SingleLiveEvent getMessageEvent() {
            return messageEvent = ensureEvent(messageEvent);
        }

        public SingleLiveEvent getTitleEvent() {
            return titleEvent = ensureEvent(titleEvent);
        }

        public SingleLiveEvent getSubtitleEvent() {
            return subtitleEvent = ensureEvent(subtitleEvent);
        }

        public SingleLiveEvent getContentEvent() {
            return contentEvent = ensureEvent(contentEvent);
        }

        public SingleLiveEvent getNavigateEvent() {
            return navigateEvent = ensureEvent(navigateEvent);
        }
    }
}
