/*
 * Empty abstract base type that declares no members or behavior.
 */
package com.obrerel.ui.web.action;

public abstract class ActionBase {

}
