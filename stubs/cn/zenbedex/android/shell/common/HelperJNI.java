/*
 * Stand-in for the native bridge of the device-info library (cn.zenbedex.android.shell.common.HelperJNI),
 * whose work is done in the library's native code, which no registry serves. Without it no native
 * call answers: invoke returns null, as the callers expect when the native part is unavailable.
 */
package cn.zenbedex.android.shell.common;

public final class HelperJNI {

    private HelperJNI() {
    }

    public static Object invoke(int code, Object[] args) {
        return null;
    }
}
