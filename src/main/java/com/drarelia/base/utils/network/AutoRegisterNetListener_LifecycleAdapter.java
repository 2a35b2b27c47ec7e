/*
 * Routes lifecycle events to an AutoRegisterNetListener: resume calls register, pause calls
 * unregister, and destroy calls clean. When a MethodCallsLogger is given, each call must first
 * pass approveCall, and a false answer skips it.
 */
package com.drarelia.base.utils.network;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AutoRegisterNetListener_LifecycleAdapter implements GeneratedAdapter{

    public final AutoRegisterNetListener target;

    public AutoRegisterNetListener_LifecycleAdapter(AutoRegisterNetListener target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        int hasLogger;
        if (logger != null) {
            hasLogger = 1;
        } else {
            hasLogger = 0;
        }

        // The any-event pass does nothing; only the three specific events below reach the target.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (hasLogger == 0 || logger.approveCall("register", 1)) {
                this.target.register();
            }
            return;
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            if (hasLogger == 0 || logger.approveCall("unregister", 1)) {
                this.target.unregister();
            }
            return;
        }

        // Any other event, such as create, start or stop, ends without a call.
        if (event == Lifecycle.Event.ON_DESTROY && (hasLogger == 0 || logger.approveCall("clean", 1))) {
            this.target.clean();
        }
    }
}
