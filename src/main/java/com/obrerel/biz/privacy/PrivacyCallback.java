package com.obrerel.biz.privacy;

public interface PrivacyCallback {
  /** Called when the user has agreed to the policies */
  void onAccepted();

  /**
   * Called instead of showing a dialog when the policies were already accepted.
   */
  void onSkipped();
}
