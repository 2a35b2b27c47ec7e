/*
 * Reports itself as always focused, so a marquee, which TextView runs only for focused or selected
 * text, keeps scrolling without holding real focus.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
  public MarqueeTextView(Context context) {
    super(context);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // 始终视为已获得焦点，使跑马灯持续滚动
  @Override
  public boolean isFocused() {
    return true;
  }
}
