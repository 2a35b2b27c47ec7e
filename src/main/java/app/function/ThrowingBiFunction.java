/*
 * Two-argument function returning an Object that may throw IOException.
 */
package app.function;

import java.io.IOException;

public interface ThrowingBiFunction {
    Object apply(Object first, Object second) throws IOException;
}
