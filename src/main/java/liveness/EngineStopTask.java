package liveness;

/**
 * Stops the native detection on the engine's work thread.
 */
public class EngineStopTask implements Runnable {
    public final DetectEngine engine;

    public EngineStopTask(DetectEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.stop();
    }
}
