/*
 * Empty interface with no methods.
 */
package com.galviza.gcd.sdk;

public interface ReservedMarker {
}
