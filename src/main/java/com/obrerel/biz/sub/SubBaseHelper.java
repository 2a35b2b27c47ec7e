/*
 * Empty abstract base class with no members, fields or methods.
 */
package com.obrerel.biz.sub;

public abstract class SubBaseHelper {
}
