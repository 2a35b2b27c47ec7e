package app.function;

import io.reactivex.functions.Consumer;

/**
 * Single-argument callback with no result and no checked exceptions. It is an RxJava Consumer,
 * so it can be passed to subscribe and doOnNext.
 */
public interface ValueConsumer<T> extends Consumer<T> {
    @Override
    void accept(T value);
}
