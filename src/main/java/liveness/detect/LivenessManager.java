/*
 * Process-wide singleton, created on first access through the nested holder class, that hands each
 * start request with its config and callback straight to the router's shared instance.
 */
package liveness.detect;

import android.content.Context;

import app.liveness.LivenessRouter;

public class LivenessManager extends LivenessBase {
    public static LivenessManager getInstance() {
        return LivenessManager.InstanceHolder.instance;
    }

    public void start(Context context, LivenessConfig config, LivenessCallback callback) {
        LivenessRouter.RouterHolder.instance.start(context, config, callback);
    }

    public static abstract class InstanceHolder {
        public static final LivenessManager instance = new LivenessManager();
    }
}
