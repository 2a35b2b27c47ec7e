/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.obrerel.biz.evl;

public abstract class EvlTaskBase {
}
