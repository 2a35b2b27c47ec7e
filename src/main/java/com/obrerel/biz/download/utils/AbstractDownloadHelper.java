/*
 * An empty abstract class with no fields, constructors or methods of its own.
 */
package com.obrerel.biz.download.utils;

public abstract class AbstractDownloadHelper {
}
