package com.obrerel.biz.privacy;

/**
 * Receives the text and URL of a PolicyLinkSpan that was tapped.
 */
public interface LinkClickListener {
  void onLinkClick(String text, String url);
}
