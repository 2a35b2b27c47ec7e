/*
 * Holds one lazily created LevelAnimationDownloader shared by all callers.
 */
package app.live.animation;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SharedInstanceHolder {
    // Lazily created shared instance
    private static final Lazy<LevelAnimationDownloader> lazyInstance = LazyKt.lazy(SharedInstanceHolder::createInstance);

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
     * instance.
     */
    public static final LevelAnimationDownloader getSharedInstance() {
        return lazyInstance.getValue();
    }

    private static final LevelAnimationDownloader createInstance() {
        return new LevelAnimationDownloader();
    }
}
