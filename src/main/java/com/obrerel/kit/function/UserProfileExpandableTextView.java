package com.obrerel.kit.function;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.model.User;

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

  /**
   * Shows the user's bio (the "view more" text when it is empty). lineCount is the bio's measured
   * line count: a bio of more than one line is shown here, with its expand toggle, in place of
   * the single-line view; a shorter bio stays in the single-line view and this view holds none.
   */
  public void setContent(User user, boolean expanded, int lineCount, TextView singleLineView) {
    String sign = user != null ? user.getSign() : null;
    if (TextUtils.isEmpty(sign)) {
      sign = getContext().getString(R.string.user_profile_view_more);
    }
    setIsExpanded(expanded);
    boolean multiLine = lineCount > 1;
    setContent(multiLine ? sign : null);
    if (singleLineView != null) {
      singleLineView.setVisibility(multiLine ? View.GONE : View.VISIBLE);
    }
  }
}
