/*
 * Declares an abstract class with no members and no behavior.
 */
package com.obrerel.util;

public abstract class PlaceholderUtils {
}
