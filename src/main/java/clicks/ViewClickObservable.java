/*
 * Observable that emits Notification.INSTANCE for each click on one view. A subscription is
 * refused off the main thread; otherwise one ClickListener serves as both the observer's
 * disposable and the view's OnClickListener. Because setOnClickListener replaces any earlier
 * listener, only the most recent subscriber receives clicks.
 */
package clicks;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.jakewharton.rxbinding2.internal.Notification;

import disposable.MainThreadDisposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

final class ViewClickObservable extends Observable<Object> {
    private final View view;

    ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        // Subscribing off the main thread stops here, and no listener is installed.
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }
        ClickListener listener = new ClickListener(view, observer);
        // The disposable is handed over before the listener goes on the view.
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    static final class ClickListener extends MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super Object> observer;

        ClickListener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override protected void onDispose() {
            // Disposing removes the listener from the view, so the observer is no longer
            // referenced by it.
            view.setOnClickListener(null);
        }

        @Override public void onClick(View v) {
            // A click that arrives after disposal is dropped.
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }
    }
}
