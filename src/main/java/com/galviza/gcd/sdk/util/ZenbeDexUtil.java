/*
 * Calls FMAgent's static init and onEvent by reflection with access checks disabled, and hides
 * every failure from the caller.
 */
package com.galviza.gcd.sdk.util;

import android.content.Context;

import cn.zenbedex.android.shell.FMAgent;

import java.lang.reflect.Method;

public class ZenbeDexUtil {

    private static final String TONG_DUN_CLASS_NAME = "cn.zenbedex.android.shell.FMAgent";

    public static void init(Context context, String appProductName) {
        try {
            String envShanDong = FMAgent.ENV_SANDBOX;
            Method method =
                FMAgent.class.getDeclaredMethod("init", Context.class, String.class);
            method.setAccessible(true);
            // The receiver is null because the method is static; exceptions are swallowed, so a
            // failed setup goes unnoticed.
            method.invoke(null, context, appProductName);
        } catch (Exception e) {
        }
    }

    public static String onEvent(Context context) {
        try {
            String envShanDong = FMAgent.ENV_SANDBOX;
            Method method = FMAgent.class.getDeclaredMethod("onEvent", Context.class);
            method.setAccessible(true);
            // A non-String result throws ClassCastException, which the catch below turns into
            // null.
            String blackBox = (String) method.invoke(null, context);
            return blackBox;
        } catch (Exception e) {
            // Null stands for any failure.
            return null;
        }
    }
}
