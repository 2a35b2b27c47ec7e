/*
 * Interface whose implementers provide a no-argument onResume method.
 */
package com.obrerel.common.base;

public interface Resumable {
    void onResume();
}
