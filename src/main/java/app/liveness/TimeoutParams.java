/*
 * Holds timeoutMs and frameSkip, taken from the first two constructor arguments; the no-argument
 * form gives 2500 and 1, and retries starts at 0.
 */
package app.liveness;

public class TimeoutParams {
    public int retries;
    public int timeoutMs;
    public final int frameSkip;

    public TimeoutParams() {
        this(2500, 1, 1.0f);
    }

    public TimeoutParams(int detectInterval, int bigInter, float factor) {
        this.timeoutMs = detectInterval;
        this.frameSkip = bigInter;
    }
}
