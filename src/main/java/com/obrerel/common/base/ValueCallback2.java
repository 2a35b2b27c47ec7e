package com.obrerel.common.base;

/**
 * Single-method callback that receives its value as an untyped Object.
 */
public interface ValueCallback2 {
    void onValue(Object value);
}
