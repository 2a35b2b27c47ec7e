/*
 * Provides a lazily found Application context and a shared main-looper Handler. getContext caches
 * the Application on its first non-null lookup. That lookup uses reflection, trying
 * AppGlobals.getInitialApplication first and ActivityThread.currentApplication second. The post
 * and remove helpers all schedule work through the one Handler.
 */
package com.obrerel.ui.live.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 提供全局工具类方法
 */
public abstract class AppContextUtils {

    /**
     * Filled on the first lookup that returns an Application. While it stays null, every
     * getContext call repeats the reflection.
     */
    private static Application application;
    /**
     * Bound to the main Looper when the class loads, so posted Runnables run on the main thread
     * whichever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        if (application == null) {
            application = getInitialApplication();
        }
        return application;
    }
    /**
     * 获取application
     *
     * @return application
     */
    private static Application getInitialApplication() {
        // Any reflection failure, or a null result from AppGlobals, falls through to the
        // ActivityThread lookup.
        try {
            Class<?> clazz = Class.forName("android.app.AppGlobals");
            Method method = clazz.getMethod("getInitialApplication");
            Application app = (Application) method.invoke(null, (Object[]) null);
            if (app != null) {
                return app;
            }

            try {
                throw new IllegalStateException(
                        "Static initialization of Applications must be on main thread.");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentApplication");
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
        }
        // Reached only when both lookups fail; getContext then returns null and tries again on its
        // next call.
        return null;
    }

    public static void postDelayed(Runnable runnable, long timeMillis) {
        mainHandler.postDelayed(runnable, timeMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // A null Runnable is ignored because there is nothing to remove.
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void postOnMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

}
