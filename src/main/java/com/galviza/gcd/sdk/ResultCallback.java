/*
 * Generic one-method callback that receives a single result of type T.
 */
package com.galviza.gcd.sdk;

public interface ResultCallback<T> {

    void onResult(T result);
}
