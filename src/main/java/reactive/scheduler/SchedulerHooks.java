/*
 * Lets optional handlers replace the single scheduler, both at creation and on each request. With
 * no handler set, the callable's scheduler or the given scheduler is returned as it is.
 */
package reactive.scheduler;

import java.util.concurrent.Callable;

import app.function.ThrowingFunction;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Scheduler;

public abstract class SchedulerHooks {

    /**
     * Volatile, and each method copies it into a local once so that the null check and the call
     * see the same handler.
     */
    private static volatile ThrowingFunction initSingleHandler = null;

    private static volatile ThrowingFunction onSingleHandler = null;

    /** Helper to apply a {@link ThrowingFunction}. */
    static Object applyHandler(ThrowingFunction f, Object v) {
        // Exceptions.propagate rethrows unchecked throwables unchanged and wraps checked ones in a
        // RuntimeException, so callers need no throws clause.
        try {
            return f.apply(v);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyCallableHandler(ThrowingFunction f, Callable c) {
        Scheduler scheduler = (Scheduler) applyHandler(f, c);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    /**
     * The NullPointerException from the null check also passes through propagate, which rethrows
     * it unchanged.
     */
    static Scheduler callRequireNonNull(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    static public Scheduler initSingleScheduler(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        ThrowingFunction f = initSingleHandler;
        if (f == null) {
            return callRequireNonNull(scheduler);
        }
        return applyCallableHandler(f, scheduler);
    }

    /**
     * Unlike the init path, the handler's result is returned without a null check.
     */
    static public Scheduler onSingleScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        ThrowingFunction f = onSingleHandler;
        if (f == null) {
            return scheduler;
        }
        return (Scheduler) applyHandler(f, scheduler);
    }


}
