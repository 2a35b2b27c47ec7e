/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.galviza.gcd.sdk;

public interface VoidCallback {
    void invoke();
}
