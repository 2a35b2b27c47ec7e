package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsible text of a comment in the message lists. Its layout's expandable_text is an
 * EmojiconTextView, so emoji tokens show as images.
 */
public class EmojiCommentExpandableTextView extends ColDetailExpandableTextView {

  public EmojiCommentExpandableTextView(Context context) {
    super(context);
  }

  public EmojiCommentExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiCommentExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
