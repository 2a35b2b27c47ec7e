package app.live.animation;

import nb.f_2;

public abstract class SharedInstanceHolder {
    // Lazily created shared instance
    private static final f_2 lazyInstance = kotlin.a_2.b(() -> createInstance());

    /**
     * Returns the value held by lazyInstance, which createInstance builds.
     */
    public static final LevelAnimationDownloader getSharedInstance() {
        return (LevelAnimationDownloader) lazyInstance.getValue();
    }

    private static final LevelAnimationDownloader createInstance() {
        return new LevelAnimationDownloader();
    }
}
