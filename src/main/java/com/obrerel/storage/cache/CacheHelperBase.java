/*
 * Empty abstract base class; it declares no fields or methods.
 */
package com.obrerel.storage.cache;

public abstract class CacheHelperBase {
}
