/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.obrerel.util;

public abstract class UtilPlaceholder {}
