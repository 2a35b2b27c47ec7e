// Stand-in for the Flutter engine embedding (io.flutter), which is served only from Flutter's own storage, not from
// a registry here. Plain stand-in for a host engine: no Dart code runs. A method sent to Dart answers
// notImplemented, as Flutter does when no Dart handler is set, and a Flutter page shows an empty view.
package io.flutter.embedding.android;

/** A component (an activity) that holds a Flutter engine alone. */
public interface ExclusiveAppComponent<T> {
    void detachFromFlutterEngine();

    T getAppComponent();
}
