/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.obrerel.ui.skin.lib.attr;

public abstract class DividerMarker {
}
