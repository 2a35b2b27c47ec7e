/*
 * Shows a level-up notice with the level text in bold, and reports taps on its check text to a
 * listener along with whether the notice is for a host. setData makes the view visible, stores the
 * host flag and builds the text from one of two string resources; the close icon hides the view
 * again. The listener is read at tap time, so it can be set before or after setData, and with no
 * listener a tap does nothing.
 */
package com.live.voice_room.live.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelia.module.room.R;

public class LiveUpdateMedalInfoView extends FrameLayout {
  /**
   * Host flag from the most recent setData call; it is passed to the listener on each tap.
   */
  public boolean isHost;

  public TextView infoText;

  public TextView checkText;

  public ImageView closeIcon;

  public CheckClickListener checkListener;

  public LiveUpdateMedalInfoView(Context context) {
    this(context, null);
  }

  public LiveUpdateMedalInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveUpdateMedalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.view_live_update_medal_info, this, true);
    bindViews();
  }

  public final void bindViews() {
    infoText = findViewById(R.id.tv_info);
    checkText = findViewById(R.id.tv_check);
    closeIcon = findViewById(R.id.iv_close);
    closeIcon.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        setVisibility(View.GONE);
      }
    });
    checkText.setOnClickListener(this::onCheckClick);
  }

  private void onCheckClick(View v) {
    if (checkListener != null) {
      checkListener.onCheck(isHost);
    }
  }

  public interface CheckClickListener {
    void onCheck(boolean isHost);
  }

  public void setOnCheckClickListener(CheckClickListener checkListener) {
    this.checkListener = checkListener;
  }

  public void setData(int level, boolean isHost) {
    setVisibility(VISIBLE);
    this.isHost = isHost;
    try {
      if (infoText != null) {
        String levelStr = ("Lv" + level + "!");
        // The host flag chooses the string resource, and levelStr replaces its placeholder. For
        // example, level 5 gives "Lv5!".
        String text = String.format(getContext().getString(isHost ? R.string.Live_room_hostgrowth_upgrade :  R.string.Live_room_growth_upgrade), levelStr);


        // The bold span covers the first occurrence of levelStr. If the formatted text lacks it,
        // indexOf returns -1 and setSpan throws; the empty catch then leaves the info text
        // unchanged while the view stays visible.
        int startIndex = text.indexOf(levelStr);
        int endIndex = startIndex + levelStr.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
            new StyleSpan(Typeface.BOLD),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        // 设置到TextView
        infoText.setText(spannableString);
      }
    } catch (Exception e) {

    }
  }
}
