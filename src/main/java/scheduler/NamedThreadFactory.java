/*
 * Thread factory that gives each thread a name of the form Bp-<name>-<pool>-<thread>, normal
 * priority and non-daemon status.
 */
package scheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    private final String namePrefix;
    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    NamedThreadFactory(String name) {
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null) {
            group = securityManager.getThreadGroup();
        } else {
            group = Thread.currentThread().getThreadGroup();
        }
        // POOL_NUMBER is static, so each new factory takes the next pool number: if the "COM"
        // factory is created first, its threads are named Bp-COM-1-1, Bp-COM-1-2 and so on.
        namePrefix = "Bp-" + name +  "-" + POOL_NUMBER.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset explicitly.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        return thread;
    }
}
