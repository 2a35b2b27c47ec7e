/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.obrerel.ui.live.dialog;

public abstract class AbstractLiveDialog{

}
