/*
 * Boolean test on a single untyped value, with no checked exceptions.
 */
package app.function;

public interface ValuePredicate {
    boolean test(Object value);
}
