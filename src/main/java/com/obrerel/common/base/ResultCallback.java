/*
 * Callback interface delivering one untyped result object to its implementer.
 */
package com.obrerel.common.base;

public interface ResultCallback {
    void onResult(Object result);
}
