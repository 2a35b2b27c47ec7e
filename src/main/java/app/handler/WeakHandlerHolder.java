/*
 * Each newHandler call builds a fresh WeakActivityHandler and keeps only the latest one in a
 * static field. The handler ignores a message while either soft reference is unset or its referent
 * has been cleared.
 */
package app.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

public abstract class WeakHandlerHolder {

    private static WeakActivityHandler instance;

    public static WeakActivityHandler newHandler() {
        instance = new WeakActivityHandler();
        return instance;
    }

    public static class WeakActivityHandler extends Handler {

        SoftReference contextRef;

        private SoftReference<Activity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            if (contextRef == null || contextRef.get() == null || activityRef == null || activityRef.get() == null) {
                return;
            }

            // The stored target can never be cast to the expected handler type
            throw new ClassCastException();
        }
    }
}
