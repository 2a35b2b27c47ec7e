package cn.zenbedex.android.shell.inter;

/**
 * A handler that the shell invokes to read one value (package info, network state, ...).
 */
public interface InvokeHandler {

    Object invoke() throws Throwable;
}
