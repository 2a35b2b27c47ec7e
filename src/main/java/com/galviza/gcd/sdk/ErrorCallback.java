/*
 * Callback that reports a failure as an integer code plus a message.
 */
package com.galviza.gcd.sdk;

public interface ErrorCallback {

    void onError(int code, String msg);
}
