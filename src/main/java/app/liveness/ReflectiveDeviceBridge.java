/*
 * Calls static methods of a class found by name at runtime, device.DeviceInfoUtils, through
 * reflection. A synchronized, lazily created singleton performs the lookup once. If the class is
 * absent, implClass stays null, and each wrapper returns a fixed fallback without calling
 * anything. Fallbacks differ by method: an empty list, true, -1, false, or 1 for isCharging. A
 * failed call usually yields the same fallback, except in isCharging, which returns 0.
 */
package app.liveness;

import android.content.Context;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射调用设备信息实现类
 */
public class ReflectiveDeviceBridge {
    public Class implClass;
    public static ReflectiveDeviceBridge instance;

    public ReflectiveDeviceBridge() {
        try {
            // setAccessible covers constructors only; the methods are invoked as statics with a
            // null receiver.
            implClass = Class.forName("device.DeviceInfoUtils");
            AccessibleObject.setAccessible(implClass.getDeclaredConstructors(), true);
        } catch (ClassNotFoundException e) {
        }
    }

    public static synchronized ReflectiveDeviceBridge getInstance() {
        if (instance == null) {
            instance = new ReflectiveDeviceBridge();
        }
        return instance;
    }

    public List getCustomProperty(Context context, String key, List properties) {
        List<String> propertyList = new ArrayList<>();
        if (implClass == null) {
            return propertyList;
        }
        try {
            // getMethod matches the exact name and parameter types. Any Throwable gives the empty
            // list, and a successful result is returned as the class gave it.
            return (List)implClass.getMethod("getCustomProperty", new Class[]{Context.class, String.class, List.class}).invoke(null, new Object[]{context, key, properties});
        } catch (Throwable e) {
            return propertyList;
        }
    }

    public boolean isVertical(Context context) {
        if (implClass == null) {
            return true;
        }
        try {
            // Only the three reflection exceptions map to the fallback. Any other exception, such
            // as one from unboxing the result, reaches the caller. The getters below behave the
            // same way.
            return ((Boolean) implClass.getMethod("isVertical", new Class[]{Context.class}).invoke(null, new Object[]{context})).booleanValue();
        } catch (NoSuchMethodException e) {
            return true;
        } catch (IllegalAccessException e2) {
            return true;
        } catch (InvocationTargetException e3) {
            return true;
        }
    }

    public int getChargingType(Context context) {
        if (implClass == null) {
            return -1;
        }
        try {
            // The name string must match the declared method exactly, since getMethod looks it up
            // by name and parameter types.
            return ((Integer) implClass.getMethod("checkCharggingType", new Class[]{Context.class}).invoke(null, new Object[]{context})).intValue();
        } catch (NoSuchMethodException e) {
            return -1;
        } catch (IllegalAccessException e2) {
            return -1;
        } catch (InvocationTargetException e3) {
            return -1;
        }
    }

    public boolean isRoot() {
        if (implClass == null) {
            return false;
        }
        try {
            // A null parameter-type array and a null argument array both mean a method with no
            // parameters.
            return ((Boolean) implClass.getMethod("isRoot", null).invoke(null, null)).booleanValue();
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e2) {
            return false;
        } catch (InvocationTargetException e3) {
            return false;
        }
    }

    public int getChargingLevel(Context context) {
        if (implClass == null) {
            return -1;
        }
        try {
            return ((Integer) implClass.getMethod("checkCharggingLevel", new Class[]{Context.class}).invoke(null, new Object[]{context})).intValue();
        } catch (NoSuchMethodException e) {
            return -1;
        } catch (IllegalAccessException e2) {
            return -1;
        } catch (InvocationTargetException e3) {
            return -1;
        }
    }

    public int isCharging(Context context) {
        if (implClass == null) {
            // When the class is missing, the result is 1; a failed call gives 0. Otherwise true
            // maps to 1 and false to 0.
            return 1;
        }
        try {
            return ((Boolean) implClass.getMethod("checkIsChargging", new Class[]{Context.class}).invoke(null, new Object[]{context})).booleanValue() ? 1 : 0;
        } catch (NoSuchMethodException e) {
            return 0;
        } catch (IllegalAccessException e2) {
            return 0;
        } catch (InvocationTargetException e3) {
            return 0;
        }
    }

    /**
     * A rooted device is treated as a risky environment.
     */
    public boolean isEnvironmentRisky() {
        // Inherits isRoot's fallback, so a missing class counts as not risky.
        return isRoot();
    }
}
