/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.obrerel.biz.download.utils;

public abstract class CacheHelperBase {}
