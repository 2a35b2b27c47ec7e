/*
 * Reflection wrapper around an optional sensor-collecting class. The constructor looks up its
 * methods by name and exact parameter types. Each wrapper invokes one method only if it was found
 * and catches every failure. So callers run the same whether or not the class exists at runtime.
 */
package app.liveness;

import android.content.Context;

import java.lang.reflect.Method;

public class SensorCtrlBridge {
    public Context context;
    public Object sensorCtrl;
    public Method initMethod;
    public Method startMethod;
    public Method stopMethod;
    public Method getDataMethod;
    public Method clearMethod;
    public Method setFaceRectMethod;
    public Method setCurStepMethod;

    /**
     * context is stored before the lookup, so it is kept even when the lookup fails.
     */
    public SensorCtrlBridge(Context context) {
        try {
            this.context = context;
            // If the class is absent, forName throws and every method field stays null. A lookup
            // that fails midway leaves that field and all later ones null. Null fields make the
            // matching wrappers do nothing.
            Class sensorCtrlClass = Class.forName("com.neutralbase.safex.SensorCtrl");
            // The Class object itself is used as the invoke receiver. Method.invoke ignores the
            // receiver for static methods. An instance method would throw
            // IllegalArgumentException, which the wrappers catch.
            this.sensorCtrl = sensorCtrlClass;
            this.initMethod = sensorCtrlClass.getMethod("init", new Class[]{Context.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE});
            this.startMethod = sensorCtrlClass.getMethod("startCollecting", new Class[]{Context.class});
            this.stopMethod = sensorCtrlClass.getMethod("stopCollecting", new Class[]{Context.class});
            this.getDataMethod = sensorCtrlClass.getMethod("getCollectedData", new Class[]{Context.class});
            this.clearMethod = sensorCtrlClass.getMethod("clearCollectedData", new Class[]{Context.class});
            this.setFaceRectMethod = sensorCtrlClass.getMethod("setFaceRect", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
            this.setCurStepMethod = sensorCtrlClass.getMethod("setCurStep", new Class[]{Context.class, Integer.TYPE});
        } catch (Throwable th) {
        }
    }

    public void clearCollectedData() {
        try {
            if (this.clearMethod != null) {
                this.clearMethod.invoke(this.sensorCtrl, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The arguments are boxed to match the looked-up signature (Context, boolean, boolean, int).
     * The stored context is always passed first, as in the other wrappers.
     */
    public void init(boolean isDebugMode, boolean isCollecting, int sensorRate) {
        try {
            if (this.initMethod != null) {
                this.initMethod.invoke(this.sensorCtrl, new Object[]{this.context, Boolean.valueOf(isDebugMode), Boolean.valueOf(isCollecting), Integer.valueOf(sensorRate)});
            }
        } catch (Throwable th) {
        }
    }

    /**
     * The stored context is the only argument, matching the one-parameter lookup. A missing method
     * or any exception from the invoke is caught and dropped.
     */
    public void startCollecting() {
        try {
            if (this.startMethod != null) {
                this.startMethod.invoke(this.sensorCtrl, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }

    public void stopCollecting() {
        try {
            if (this.stopMethod != null) {
                this.stopMethod.invoke(this.sensorCtrl, new Object[]{this.context});
            }
        } catch (Throwable th) {
        }
    }
}
