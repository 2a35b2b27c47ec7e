package liveness;

/**
 * Releases the native detector on the engine's work thread, which then ends.
 */
public class EngineReleaseTask implements Runnable {
    public final DetectEngine engine;

    public EngineReleaseTask(DetectEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.release();
    }
}
