package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsible bio on a user profile.
 */
public class UserProfileExpandableTextView extends ColDetailExpandableTextView {

  public UserProfileExpandableTextView(Context context) {
    super(context);
  }

  public UserProfileExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UserProfileExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setContent(CharSequence content) {
    setText(content);
  }
}
