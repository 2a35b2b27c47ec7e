package com.galviza.gcd.sdk;

public interface VoidCallback2 {
    /**
     * Runs this operation.
     */
    public void invoke();
}
