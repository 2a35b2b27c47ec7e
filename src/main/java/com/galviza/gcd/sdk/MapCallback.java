/*
 * Callback interface that receives a raw, untyped Map as its result.
 */
package com.galviza.gcd.sdk;

import java.util.Map;

public interface MapCallback {
    void onResult(Map result);
}
