/*
 * Process-wide singleton that passes every count query and update call straight to one private
 * ActivityLifecycleAdapter, so all callers read and change the same counters.
 */
package analytics;

public class MetricsFacade {

    private ActivityLifecycleAdapter delegate = new ActivityLifecycleAdapter();

    public static MetricsFacade getInstance() {
        return InstanceHolder.get();
    }

    public int getFirstCount() {
        return delegate.getFirstCount();
    }

    public int getSecondCount() {
        return delegate.getSecondCount();
    }

    public int getThirdCount() {
        return delegate.getThirdCount();
    }

    public int getFourthCount() {
        return delegate.getFourthCount();
    }

    public void update(int resId, int itemId) {
        delegate.update(resId, itemId);
    }

    private MetricsFacade() {}

    /**
     * The nested holder class is initialized only on the first get call, which gives lazy,
     * thread-safe creation without locking.
     */
    private static abstract class InstanceHolder {
        private final static MetricsFacade instance = new MetricsFacade();

        static MetricsFacade get() {
            return instance;
        }
    }
}
