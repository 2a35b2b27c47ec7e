/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.obrerel.util;

public abstract class StubBaseB {
}
