/*
 * Lazily builds and caches one computation and one IO RxJava scheduler, each backed by its own
 * fixed-size thread pool. Creation uses double-checked locking on the class together with volatile
 * fields, so concurrent first calls build each pool once.
 */
package scheduler;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;

public abstract class SchedulerPools {

    private static volatile Scheduler comScheduler;

    private static volatile Scheduler ioScheduler;

    public static Scheduler getComScheduler(int COM_THREAD_COUNT) {
        // The thread count matters only on the first call; later calls return the cached scheduler
        // whatever count they pass.
        if (comScheduler == null) {
            synchronized (SchedulerPools.class) {
                if (comScheduler == null) {
                    // With an unbounded queue the pool never grows beyond its core size, so extra
                    // tasks wait in the queue; with a count of 3, at most 3 threads run.
                    ThreadPoolExecutor executor =
                            new ThreadPoolExecutor(
                                    COM_THREAD_COUNT,
                                    COM_THREAD_COUNT,
                                    60,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingQueue<Runnable>(),
                                    new NamedThreadFactory("COM"));
                    // Core threads that stay idle for 60 seconds also exit, so an unused pool
                    // shrinks to zero threads.
                    executor.allowCoreThreadTimeOut(true);
                    comScheduler = Schedulers.from(executor);
                }
            }
        }
        return comScheduler;
    }

    /**
     * Takes the same caller-supplied count as the computation pool but uses its own IO-named
     * thread factory.
     */
    public static Scheduler getIoScheduler(int COM_THREAD_COUNT) {
        if (ioScheduler == null) {
            synchronized (SchedulerPools.class) {
                if (ioScheduler == null) {
                    ThreadPoolExecutor executor =
                            new ThreadPoolExecutor(
                                    COM_THREAD_COUNT,
                                    COM_THREAD_COUNT,
                                    60,
                                    TimeUnit.SECONDS,
                                    new LinkedBlockingQueue<Runnable>(),
                                    new NamedThreadFactory("IO"));
                    executor.allowCoreThreadTimeOut(true);
                    ioScheduler = Schedulers.from(executor);
                }
            }
        }
        return ioScheduler;
    }
}
