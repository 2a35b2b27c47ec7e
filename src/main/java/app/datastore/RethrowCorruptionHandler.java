package app.datastore;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

/**
 * Corruption handler that does not recover: it rethrows the
 * {@link CorruptionException} it receives.
 */
public final class RethrowCorruptionHandler implements CorruptionHandler {

    @Override
    public Object handleCorruption(
        CorruptionException ex,
        Continuation cont)
    {
        // rethrow never returns. The outer throw only tells the compiler that this method cannot
        // complete normally, so no return value is needed.
        throw rethrow(ex);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // Generic sneaky throw: T is inferred as RuntimeException, so the checked
        // CorruptionException escapes without being declared.
        throw (T) x;
    }
}
