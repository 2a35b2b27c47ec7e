/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.obrerel.ui.search.activity;

public abstract class SearchUserMarkerBase {}
