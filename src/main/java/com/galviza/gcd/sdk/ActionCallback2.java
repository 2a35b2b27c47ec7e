/*
 * Single-method callback that reports an action has finished.
 */
package com.galviza.gcd.sdk;

public interface ActionCallback2 {
    void onFinish();
}
