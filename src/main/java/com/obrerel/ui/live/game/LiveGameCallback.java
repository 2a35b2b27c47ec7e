/*
 * Callback with one primary and one secondary action to implement.
 */
package com.obrerel.ui.live.game;

public interface LiveGameCallback {
    void onPrimaryAction();

    void onSecondaryAction();
}
