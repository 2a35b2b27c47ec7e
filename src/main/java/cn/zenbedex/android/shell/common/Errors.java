package cn.zenbedex.android.shell.common;

/**
 * Codes that ErrorReporter reports.
 */
public final class Errors {

    /** Encrypting a stored device id failed. */
    public static final int ENCRYPT_ERROR = 1;

    private Errors() {
    }
}
