package cn.zenbedex.android.shell.common;

/**
 * Reports a failure of the device-info shell with its code from Errors.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(int code, String message) {
        ShellLog.log(ShellLog.Level.ERROR, code + ": " + message);
    }
}
