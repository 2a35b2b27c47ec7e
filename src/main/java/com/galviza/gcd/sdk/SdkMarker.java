/*
 * Empty interface that declares nothing for its implementers.
 */
package com.galviza.gcd.sdk;

public interface SdkMarker {
}
