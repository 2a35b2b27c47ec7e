/*
 * Declares an abstract utility class with no members.
 */
package com.obrerel.util;

public abstract class StubUtil {
}
