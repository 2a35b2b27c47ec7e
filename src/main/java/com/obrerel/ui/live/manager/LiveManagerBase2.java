/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.obrerel.ui.live.manager;

public abstract class LiveManagerBase2 {
}
