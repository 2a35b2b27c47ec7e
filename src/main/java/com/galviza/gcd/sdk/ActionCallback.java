/*
 * Declares a single no-argument callback, onAction, for implementers to run an action.
 */
package com.galviza.gcd.sdk;

public interface ActionCallback {
    void onAction();
}
