/*
 * Routes lifecycle events to an IViewModel's callbacks in the form the lifecycle library expects
 * from a generated adapter. A call with onAny set runs only onAny; otherwise the single method
 * matching the event runs, and an event matching no branch runs nothing. When a logger is passed,
 * it must approve each call before the target is invoked.
 */
package com.jalrevo.lib.live;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class IViewModel_LifecycleAdapter implements GeneratedAdapter {
    final IViewModel target;

    IViewModel_LifecycleAdapter(IViewModel target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // The number tags the call shape: 4 passes owner and event, 2 passes the owner only, 1
            // passes no arguments.
            if (!hasLogger || logger.approveCall("onAny", 4)) {
                target.onAny(owner, event);
            }
            return;
        }
        // Returning after each match means one call invokes at most one target method.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 2)) {
                target.onCreate(owner);
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                target.onPause();
            }
            return;
        }
    }
}
