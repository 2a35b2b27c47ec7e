/*
 * Two-argument callback with no result that may throw IOException.
 */
package app.function;

import java.io.IOException;

public interface ThrowingBiConsumer {
    void accept(Object first, Object second) throws IOException;
}
