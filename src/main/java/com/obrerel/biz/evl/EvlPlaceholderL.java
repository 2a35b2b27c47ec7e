/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.obrerel.biz.evl;

public abstract class EvlPlaceholderL {
}
