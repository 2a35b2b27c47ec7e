package reactive;

import io.reactivex.Observer;

/**
 * An observer of a stream of responses (e.g. the chunks of a diagnosis report); the caller gives
 * all four callbacks.
 */
public abstract class ResponseObserver<T> implements Observer<T> {
}
