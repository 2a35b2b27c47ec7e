/*
 * Callback that receives one string; PinTextWatcher passes it the full text once its length
 * reaches pinLength.
 */
package com.galviza.gcd.sdk;

public interface TextCallback {

    void onText(String str);
}
