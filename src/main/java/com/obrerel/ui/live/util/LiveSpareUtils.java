/*
 * Declares an empty abstract class with no members.
 */
package com.obrerel.ui.live.util;

public abstract class LiveSpareUtils {



}
