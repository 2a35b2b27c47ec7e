/*
 * Empty final class with no members of its own.
 */
package com.galviza.gcd.sdk;

public final class PlaceholderHolder {
}
