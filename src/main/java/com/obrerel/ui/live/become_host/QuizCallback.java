/*
 * Callback type with one hook that takes no arguments and returns nothing.
 */
package com.obrerel.ui.live.become_host;

public interface QuizCallback {
  void onResult();
}
