/*
 * A card showing a number or a duration above a description line, with an optional icon. The two
 * setData overloads shorten int or long counts through FormatUtils, while setTimeData turns a
 * number of seconds into minutes and hours. All three return without changes if either text view
 * was not found in the inflated layout.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.util.FormatUtils;
import com.belnelin.drarelia.R;

public class LiveUserInfoCardView extends FrameLayout {
    private TextView countView;
    private TextView descView;
    private ImageView iconView;

    public LiveUserInfoCardView(@NonNull Context context) {
        this(context, null);
    }

    public LiveUserInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUserInfoCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_user_info_card, this, true);
        initViews();
    }

    private String formatCount(int count) {
        return FormatUtils.formatShortNumber(count);
    }

    private String formatCountLong(long count) {
        return FormatUtils.formatShortNumber(count);
    }

    /**
     * Treats duration as seconds and rounds minutes down: 45 or 60 gives "1 min", and 125 gives "2
     * min". For 3725 there is 1 hour and (3725 - 3600) / 60 = 2 minutes, so "1 h 2 min".
     */
    private String formatDuration(long duration) {
        if (duration <= 60) {
            return "1 min";
        } else if (duration < 3600) {
            return duration / 60 + " min";
        } else {
            int hours = (int) (duration / 3600);
            int minutes = (int) ((duration - hours * 3600) / 60);
            return hours + " h " + minutes + " min";
        }
    }

    private void initViews() {
        countView = findViewById(R.id.tv_count);
        descView = findViewById(R.id.tv_desc);
        iconView = findViewById(R.id.iv_icon);
    }

    /**
     * The size is taken in scaled pixels, so it follows the user's font scale setting.
     */
    public void setCountTextSize(int size) {
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setData(int count, String desc) {
        if (countView == null || descView == null) return;
        countView.setText(formatCount(count));
        descView.setText(desc);
    }

    public void setIcon(int iconResId) {
        // Visibility is set here because no other method in this class shows the icon.
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(iconResId);
    }

    public void setData(long count, String desc) {
        if (countView == null || descView == null) return;
        countView.setText(formatCountLong(count));
        descView.setText(desc);
    }

    public void setTimeData(long duration, String desc) {
        if (countView == null || descView == null) return;
        countView.setText(formatDuration(duration));
        descView.setText(desc);
    }
}
