// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry here serves.
// The app wraps its network calls with it; the stand-in measures nothing and runs each call as it is.
package com.google.firebase.perf.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/** Runs a callback once, after the next time the view draws. */
public class FirstDrawDoneListener implements ViewTreeObserver.OnDrawListener {
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final View view;
    private Runnable callback;

    private FirstDrawDoneListener(View view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    public static void registerForNextDraw(View view, Runnable drawDoneCallback) {
        final FirstDrawDoneListener listener = new FirstDrawDoneListener(view, drawDoneCallback);
        if (view.getViewTreeObserver().isAlive() && view.isAttachedToWindow()) {
            view.getViewTreeObserver().addOnDrawListener(listener);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnDrawListener(listener);
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    @Override
    public void onDraw() {
        final Runnable run = callback;
        if (run == null) {
            return;
        }
        callback = null;
        // an OnDrawListener cannot be removed while the tree draws: remove it afterwards
        view.post(() -> view.getViewTreeObserver().removeOnDrawListener(this));
        mainThreadHandler.postAtFrontOfQueue(run);
    }
}
