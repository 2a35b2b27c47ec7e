/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package com.galviza.gcd.sdk;

public interface Tag {
}
