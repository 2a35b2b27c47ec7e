/*
 * One-argument function returning an Object that may throw IOException.
 */
package app.function;

import java.io.IOException;

public interface ThrowingFunction {
    Object apply(Object input) throws IOException;
}
