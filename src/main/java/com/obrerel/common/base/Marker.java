/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.obrerel.common.base;

public interface Marker {
}
