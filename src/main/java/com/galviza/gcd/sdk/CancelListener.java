/*
 * Declares one onCancel callback; LoadingDialog calls it when the back key is pressed.
 */
package com.galviza.gcd.sdk;

public interface CancelListener {

    void onCancel();
}
