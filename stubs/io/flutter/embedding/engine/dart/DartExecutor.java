// Stand-in for the Flutter engine embedding (io.flutter), which is served only from Flutter's own storage, not from
// a registry here. Plain stand-in for a host engine: no Dart code runs. A method sent to Dart answers
// notImplemented, as Flutter does when no Dart handler is set, and a Flutter page shows an empty view.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private boolean isExecutingDart;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        isExecutingDart = true;
    }

    public boolean isExecutingDart() {
        return isExecutingDart;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
