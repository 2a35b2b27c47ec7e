package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsible text of the comment that was replied to, in the message comment list. Its
 * layout's expandable_text is an EmojiconTextView, so emoji tokens show as images.
 */
public class EmojiBeCommentExpandableTextView extends ColDetailExpandableTextView {

  public EmojiBeCommentExpandableTextView(Context context) {
    super(context);
  }

  public EmojiBeCommentExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EmojiBeCommentExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
