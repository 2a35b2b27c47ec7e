/*
 * Empty abstract base type; it holds no state and defines no methods.
 */
package com.obrerel.common.base;

public abstract class BaseEmptyHost {
}
