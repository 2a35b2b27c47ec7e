/*
 * Empty final class with no fields or methods.
 */
package com.galviza.gcd.sdk;

public final class SdkHolder {
}
