package app.function;

/**
 * Single-argument callback with no result and no checked exceptions.
 */
public interface ValueConsumer {
    void accept(Object value);
}
