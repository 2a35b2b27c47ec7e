package com.galviza.gcd.sdk;

/**
 * Marker interface that declares no methods.
 */
public interface WheelDataListener {
}
