/*
 * Static entry points that take a CustomAnimListener with a video-start or failure event; the
 * failure event carries an error code and message.
 */
package com.obrerel.ui.live.widget;

public abstract class LivePkAnimationDispatcher {

  public static void dispatchFailed(
      final LivePkAnimationView.CustomAnimListener listener,
      final int code,
      final String message) {}

  public static void dispatchVideoStart(
      final LivePkAnimationView.CustomAnimListener listener) {}
}
