/*
 * Sums times and counts samples under a lock, shared through INSTANCE; totalTime / count gives the
 * mean, which needs count > 0.
 */
package app.liveness;

public class TimingStats {
    public long totalTime = 0;
    public int count = 0;

    public static final TimingStats INSTANCE = new TimingStats();

    public synchronized void reset() {
        totalTime = 0;
        count = 0;
    }

    public synchronized void add(long time) {
        totalTime += time;
        count += 1;
    }
}
