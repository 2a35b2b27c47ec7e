/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.obrerel.storage.cache;

public abstract class CacheStub {
}
