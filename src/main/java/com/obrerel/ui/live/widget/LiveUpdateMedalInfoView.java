/*
 * Shows a level-up message with the new level in bold, plus a close button that hides the card and
 * a check button that reports back. setData fills the text, makes the view visible and remembers
 * whether the message was for the host. A later tap on the check button passes that flag to the
 * listener set with setOnCheckClickListener.
 */
package com.obrerel.ui.live.widget;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnelin.drarelia.R;

/**
 * desc   :直播间内成功升级后信息View
 */
public class LiveUpdateMedalInfoView extends FrameLayout {
    private TextView infoView;
    private TextView checkView;
    private ImageView closeView;
    /**
     * Set by the latest setData call and read only when the check button is tapped; false until
     * setData runs.
     */
    private boolean hostMode;
  private OnCheckClickListener checkListener;

    public LiveUpdateMedalInfoView(@NonNull Context context) {
        this(context, null);
    }

    public LiveUpdateMedalInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUpdateMedalInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_update_medal_info, this, true);
        initViews();
    }

    private void initViews() {
        infoView = findViewById(R.id.tv_info);
        checkView = findViewById(R.id.tv_check);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole card; the next setData call makes it visible again.
                setVisibility(GONE);
            }
        });
        checkView.setOnClickListener(this::onCheckClicked);
    }

    /**
     * Does nothing when no listener has been registered.
     */
    private void onCheckClicked(View view) {
        if (this.checkListener != null) {
            this.checkListener.onCheck(hostMode);
        }
    }

    /**
     * Level 5 becomes "Lv5!", which is formatted into the host or viewer template and then bolded
     * where it appears in the result.
     */
    public void setData(int level, boolean hostMode) {
        setVisibility(VISIBLE);
        this.hostMode = hostMode;
        try {
          if (infoView != null) {
            String levelText = "Lv" + level + "!";
            String content =
                String.format(
                    getContext()
                        .getString(
                            hostMode
                                ? R.string.Live_room_hostgrowth_upgrade
                                : R.string.Live_room_growth_upgrade),
                    levelText);
            // If the template does not contain the level text, indexOf returns -1, setSpan throws,
            // and the catch below leaves the previous text in place.
            int levelIndex = content.indexOf(levelText);
            SpannableString spannableString = new SpannableString(content);
            // INCLUSIVE_EXCLUSIVE means characters inserted right before the span would also be
            // bold, while text added right after it would not.
            spannableString.setSpan(
                new StyleSpan(Typeface.BOLD),
                levelIndex,
                levelIndex + levelText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            infoView.setText(spannableString);
          }

        } catch (Exception e){
        }
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        this.checkListener = listener;
    }

    public interface OnCheckClickListener {
        void onCheck(boolean hostMode);
    }
}
