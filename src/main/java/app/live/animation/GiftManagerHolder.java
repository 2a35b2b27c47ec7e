/*
 * Hands out one shared LevelAnimationQueue, built on the first getManager call by a Kotlin lazy
 * delegate, which by default synchronizes that first creation across threads.
 */
package app.live.animation;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds a lazily created, process-wide {@link LevelAnimationQueue}.
 */
public abstract class GiftManagerHolder {

    private static final Lazy<LevelAnimationQueue> lazyManager = LazyKt.lazy(GiftManagerHolder::createManager);

    public static final LevelAnimationQueue getManager() {
        return lazyManager.getValue();
    }

    private static final LevelAnimationQueue createManager() {
        return new LevelAnimationQueue();
    }
}
