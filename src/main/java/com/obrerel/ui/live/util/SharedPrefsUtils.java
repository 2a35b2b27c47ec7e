/*
 * Reads and writes booleans in named SharedPreferences files opened with MODE_PRIVATE |
 * MODE_MULTI_PROCESS. Writes go through EditorApplier, which saves with apply when that method was
 * found by reflection, and with commit otherwise.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SharedPrefsUtils {

    /**
     * 优先通过反射调用 editor.apply()，不可用或调用失败时退回 editor.commit()。
     */
    private static abstract class EditorApplier {
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // A null applyMethod, or a failed invoke, falls through to a synchronous commit.
                // Either way the edit is saved once.
                if (applyMethod != null) {
                    applyMethod.invoke(editor, (Object[]) null);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }

        private static Method findApplyMethod() {
            try {
                // Looked up once, when EditorApplier is loaded. A missing method leaves the cached
                // value null.
                return SharedPreferences.Editor.class.getMethod("apply", (Class<?>[]) null);
            } catch (NoSuchMethodException ex) {
            }
            return null;
        }

        private static final Method applyMethod = findApplyMethod();
    }

    /**
     * Used by the getDefaultBoolean and putDefaultBoolean shortcuts. It is not final, so
     * reassigning it moves those reads and writes to another file.
     */
    public static String defaultPrefsName = "com_kit_common";

    public static boolean getBoolean2(String prefsName, String key, boolean defaultValue) {
        Context context = AppContextUtils.getContext();
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getBoolean(key, defaultValue);
    }

    public static boolean getDefaultBoolean(String key) {
        return getBoolean2(defaultPrefsName, key, false);
    }

    public static void putBoolean(String prefsName, String key, boolean val) {
        Context context = AppContextUtils.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, val);
        EditorApplier.applyOrCommit(editor);
    }

    public static void putDefaultBoolean(String key, boolean val) {
        putBoolean(defaultPrefsName, key, val);
    }

}
