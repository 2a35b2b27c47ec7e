/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package com.galviza.gcd.sdk;

public final class EmptyHolder {
}
