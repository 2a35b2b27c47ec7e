/*
 * Owns one Flutter engine, stored in FlutterEngineCache under a caller-chosen id, and a
 * MethodChannel on that engine for calls between native code and Dart. The constructor starts the
 * engine at once, and later engine lookups go through the cache, so checkInit can recreate the
 * engine when the cache entry is gone. setMethodHandler creates the channel lazily and remembers
 * the handler. invokeMethod does nothing until the channel exists. destroy detaches the handlers
 * but leaves the engine in the cache.
 */
package flutter2;

import com.obrerel.common.base.MusicApplication;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class FlutterEngineHolder {
    private MethodChannel channel;
    private MethodChannel.MethodCallHandler handler;
    private final String engineId;

    public FlutterEngineHolder(String engineId) {
        this.engineId = engineId;
        initEngine();
    }

    private void initEngine() {
        long start = System.currentTimeMillis();
        // The engine is bound to the application context rather than an activity, and the default
        // Dart entrypoint runs right away, before any channel is attached.
        FlutterEngine engine = new FlutterEngine(MusicApplication.getInstance());
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        FlutterEngineCache.getInstance().put(engineId, engine);
        // Only a channel that already exists is rebuilt here, on the new engine's messenger, and
        // the stored handler is reattached to it; on the first run from the constructor the
        // channel is still null, so nothing is bound.
        if (channel != null) {
            channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.drarelia.native");
            channel.setMethodCallHandler(handler);
        }

        new StringBuilder().append("initEngine--").append(System.currentTimeMillis() - start);
    }

    public void invoke(String method) {
        invokeMethod(method, null, null);
    }

    /**
     * When no channel exists yet the call is dropped silently and the callback is never invoked.
     */
    public void invokeMethod(String method, Object args, MethodChannel.Result callback) {
        if (channel != null) {
            channel.invokeMethod(method, args, callback);
        }
    }

    /**
     * Any exception from engine creation is caught here, so a failed restart does not reach the
     * caller.
     */
    public void checkInit() {
        try {
            if (getEngine() == null) {
                initEngine();
            }
        } catch (Exception e) {
            new StringBuilder().append("engine checkInit: ").append(e.getMessage());
        }
    }

    /**
     * Clears the handler on the channel, on this holder and on the engine's scribe channel, but
     * keeps both the engine and the channel, so invokeMethod can still send after this.
     */
    public void destroy() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        this.handler = null;
        FlutterEngine engine = getEngine();

        if (engine != null) {
            engine.getScribeChannel().setScribeMethodHandler(null);
        }
    }

    public FlutterEngine getEngine() {
        return getEngineById(engineId);
    }

    public FlutterEngine getEngineById(String engineId) {
        return FlutterEngineCache.getInstance().get(engineId);
    }

    public void setMethodHandler(MethodChannel.MethodCallHandler handler) {
        if (channel == null) {
            FlutterEngine engine = getEngine();
            // Created on the engine cached at the first call, so that engine must exist by then.
            // initEngine rebinds it when the engine is replaced.
            channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "com.drarelia.native");
        }
        // A null handler is ignored and leaves the current one in place; only destroy clears it.
        if (handler != null) {
            this.handler = handler;
            channel.setMethodCallHandler(handler);
        }
    }
}
