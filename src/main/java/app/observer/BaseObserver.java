package app.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer base that keeps its subscription, so a subclass or its owner can cancel it through
 * dispose(). Subclasses supply onNext, onError and onComplete.
 */
public abstract class BaseObserver implements Observer<Object> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
