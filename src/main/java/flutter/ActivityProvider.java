/*
 * Supplies the current Activity and lets callers register or remove Flutter plugin
 * ActivityResultListeners.
 */
package flutter;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityProvider {
    Activity getActivity();

    void removeActivityResultListener(PluginRegistry.ActivityResultListener activityResultListener);

    void addActivityResultListener(PluginRegistry.ActivityResultListener activityResultListener);
}
