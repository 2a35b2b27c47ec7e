/*
 * Displays a card with a count, a description and an optional icon. Counts are formatted with
 * NumberFormatUtils, while setTimeData shows the value as an hours-and-minutes duration. The data
 * setters return without effect if either text view was not found in the inflated layout; setIcon
 * and setCountTextSize have no such check.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelia.module.room.R;

import com.drarelia.base.utils.NumberFormatUtils;

public class LiveUserInfoCardView extends FrameLayout {
  public TextView countText;
  public TextView descText;

  public ImageView iconView;

  public LiveUserInfoCardView(Context context) {
    this(context, null);
  }

  public LiveUserInfoCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveUserInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_live_user_info_card, this, true);
    bindViews();
  }

  public final void bindViews() {
    countText = findViewById(R.id.tv_count);
    descText = findViewById(R.id.tv_desc);
    iconView = findViewById(R.id.iv_icon);
  }

  public final String formatCount(int count) {
    return NumberFormatUtils.format(count);
  }
  public final String formatCount(long count) {
    return NumberFormatUtils.format(count);
  }

  // 格式化时间显示（例如：367 h 26 min）
  public final String formatDuration(long duration) {
    // The value is taken as seconds. Anything up to 60, including zero and negatives, shows "1
    // min", and 150 gives "2 min". 1322760 gives 367 hours, with (1322760 - 1321200) / 60 = 26
    // minutes.
    if (duration <= 60) {
      return "1 min";
    } else if (duration < 3600) {
      // Whole minutes are truncated, so 3599 shows "59 min".
      return duration / 60 + " min";
    } else {
      int hours = (int) (duration / 3600);
      int mins = (int) ((duration - hours * 3600) / 60);
      return hours + " h " + mins + " min";
    }
  }

  public void setData(int countNum, String descString) {
    if (countText == null || descText == null) {
      return;
    }
    countText.setText(formatCount(countNum));
    descText.setText(descString);
  }

  public void setData(long countNum, String descString) {
    if (countText == null || descText == null) {
      return;
    }
    countText.setText(formatCount(countNum));
    descText.setText(descString);
  }

  public void setTimeData(long countNum, String descString) {
    if (countText == null || descText == null) {
      return;
    }
    countText.setText(formatDuration(countNum));
    descText.setText(descString);
  }

  public void setIcon(int iconRes) {
    // Visibility is set on every call, so an icon hidden in the layout appears once an image is
    // given.
    iconView.setVisibility(VISIBLE);
    iconView.setImageResource(iconRes);
  }

  public void setCountTextSize(int textSize) {
    // The size is applied in scaled pixels (sp).
    countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
  }
}
