/*
 * Declares one no-argument onAction callback with the same shape as ActionCallback.
 */
package com.galviza.gcd.sdk;

public interface ActionListener {

    void onAction();
}
