package com.galviza.gcd.sdk.net.able;

/**
 * Handle on a request that can still be stopped.
 */
public interface Cancelable {

    void cancel();

    boolean isCanceled();
}
