package com.galviza.gcd.sdk.util;

/**
 * Callback with one argument.
 */
public interface Argument1Callback<T> {

    void invoke(T t);
}
