package app.live.animation;

/**
 * Resets the shared live animation managers.
 */
public abstract class LiveGiftReleaser {

    /**
     * Resets both shared managers, ignoring any failure.
     */
    public static final void releaseGiftResources() {
        // Both resets share one try block, so an exception in the first skips the second.
        try {
            SharedInstanceHolder.getSharedInstance().clear();
            GiftManagerHolder.getManager().reset();
        } catch (Exception ignored) {
        }
    }
}
