package com.obrerel.biz.privacy;

/**
 * The two buttons of the privacy dialogs that DialogUtils shows.
 */
public interface RiskFlags {
  /** The user accepted the terms. */
  void onAgree();

  /** The user refused the terms. */
  void onReject();
}
