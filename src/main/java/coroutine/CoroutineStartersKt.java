/*
 * Starts coroutines. Each starter builds or takes a continuation, passes it through a_2.c, and
 * hands it to j_2 with a successful Unit Result to begin running. If any step throws,
 * resumeWithFailure resumes the completion with a failed Result made from the throwable and then
 * rethrows that same throwable unchecked. The receiver variant also passes an optional
 * onCancellation callback to j_2.b.
 */
package coroutine;

import core.Unit;

import coroutine2.Continuation;

import function.ClickCallback;
import function.ReceiverBlock;

import kotlin.Result;
import kotlin.d_2;

public abstract class CoroutineStartersKt {
    private static final void resumeWithFailure(Continuation completion, Throwable exception) {
        // The completion is resumed first and the throwable then rethrown, so both the completion
        // and the caller see the failure. If resumeWith itself throws, that throwable is the one
        // propagated instead.
        try {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(Result.constructor_impl(d_2.a(exception)));
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void startContinuation(Continuation continuation, Continuation completion) {
        try {
            Continuation intercepted = kotlin.coroutines.intrinsics.a_2.c(continuation);
            Result.Companion companion = Result.Companion;
            kotlinx.coroutines.internal.j_2.c(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    public static final void startCoroutine(ClickCallback clickCallback, Continuation completion) {
        try {
            Continuation intercepted = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.a(clickCallback, completion));
            Result.Companion companion = Result.Companion;
            kotlinx.coroutines.internal.j_2.c(intercepted, Result.constructor_impl(Unit.INSTANCE), null, 2, null);
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    public static final void startCoroutineWithReceiver(ReceiverBlock receiverBlock, Object receiver, Continuation completion, ClickCallback onCancellation) {
        try {
            Continuation intercepted = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.b(receiverBlock, receiver, completion));
            Result.Companion companion = Result.Companion;
            kotlinx.coroutines.internal.j_2.b(intercepted, Result.constructor_impl(Unit.INSTANCE), onCancellation);
        } catch (Throwable t) {
            resumeWithFailure(completion, t);
        }
    }

    /**
     * Bit 4 of mask marks onCancellation as omitted. For example, mask 4 forces it to null even
     * when a value was passed; mask 0 keeps the given value.
     */
    public static void startCoroutineWithReceiver$default(ReceiverBlock receiverBlock, Object receiver, Continuation completion, ClickCallback onCancellation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineWithReceiver(receiverBlock, receiver, completion, onCancellation);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so checked throwables pass through without a throws clause. The
        // RuntimeException return type lets callers write throw sneakyThrow(...), although the
        // method never returns normally.
        throw (T) thrown;
    }
}
