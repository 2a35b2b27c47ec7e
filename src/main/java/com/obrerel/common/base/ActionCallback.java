package com.obrerel.common.base;

/**
 * Called when the user confirms an action (e.g. the sure button of a dialog), with the action's
 * result or null.
 */
public interface ActionCallback {
    void onAction(Object result);
}
