/*
 * Callback interface handing one untyped data object to its implementer.
 */
package com.obrerel.common.base;

public interface DataCallback {
    void onData(Object data);
}
