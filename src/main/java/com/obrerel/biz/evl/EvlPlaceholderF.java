/*
 * Declares an empty abstract class with no members.
 */
package com.obrerel.biz.evl;

public abstract class EvlPlaceholderF {
}
