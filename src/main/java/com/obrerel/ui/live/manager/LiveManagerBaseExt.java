/*
 * Abstract base class that declares no fields or methods.
 */
package com.obrerel.ui.live.manager;

public abstract class LiveManagerBaseExt {
}
