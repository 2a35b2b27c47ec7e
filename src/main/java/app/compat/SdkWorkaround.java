package app.compat;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

/**
 * Works around faults the system raises in the app's main thread that the app cannot catch where
 * they arise: a RemoteServiceException (e.g. a foreground service whose notification the system
 * could not post, or that started too late) is dropped instead of ending the process. Every other
 * message and exception goes on as before. Where the main thread's handler cannot be reached, nothing
 * is installed.
 */
public final class SdkWorkaround {

    private SdkWorkaround() {
    }

    public static void installCallback() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field hField = activityThreadClass.getDeclaredField("mH");
            hField.setAccessible(true);
            Handler h = (Handler) hField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            if (callbackField.get(h) == null) {
                callbackField.set(h, new MainThreadCallback(h));
            }
        } catch (Throwable e) {
            // not reachable on this system: nothing installed
        }
    }

    private static final class MainThreadCallback implements Handler.Callback {
        private final Handler h;

        MainThreadCallback(Handler h) {
            this.h = h;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                h.handleMessage(msg);
            } catch (RuntimeException e) {
                if (!isRemoteServiceFault(e)) {
                    throw e;
                }
            }
            return true;
        }

        private static boolean isRemoteServiceFault(Throwable e) {
            for (Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
                if ("android.app.RemoteServiceException".equals(c.getName())) {
                    return true;
                }
            }
            return false;
        }
    }
}
