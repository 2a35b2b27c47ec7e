/*
 * Empty abstract base class with no fields or methods of its own.
 */
package com.obrerel.common.base;

public abstract class BaseAbstractStream {
}
