/*
 * Shows a level bar whose secondary progress marks newly gained experience, with a label placed
 * over that gained span. updateExperienceLabel positions the label. It is reached through a
 * WeakLevelTask that holds this view only weakly, and any pending run of that task is removed on
 * detach. Progress values are treated as percentages of the bar width. onMeasure gives a 22 dp
 * size to any side declared as wrap_content.
 */
package com.obrerel.ui.live.widget.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.live.model.LevelData;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

public class LiveLevelView extends FrameLayout {
    private SeekBar levelSeekBar;
    private TextView startingLevelText;
    private TextView targetLevelText;
    private TextView experienceAddText;
    private TextView levelDesText;
    private LevelData levelData;

    private int levelIndex;

    private Runnable refreshTask;

    public LiveLevelView(@NonNull Context context) {
        this(context, null);
    }

    public LiveLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLevelView(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the root's XML layout attributes are dropped, and addView
        // gives it FrameLayout's default match_parent size.
        View view = LayoutInflater.from(context).inflate(R.layout.view_level_live, null, false);
        addView(view);
        levelSeekBar = view.findViewById(R.id.level_seek_bar);
        startingLevelText = view.findViewById(R.id.starting_level_tv);
        targetLevelText = view.findViewById(R.id.target_level_tv);
        experienceAddText = view.findViewById(R.id.level_experience_add_tv);
        levelDesText = view.findViewById(R.id.level_des_view);
        // Created once so that onDetachedFromWindow removes the same instance that was queued.
        refreshTask = new WeakLevelTask(this);
    }

    /**
     * Places the experience label over the middle of the gained progress range,
     * keeping it inside the end of the seek bar.
     */
    private void updateExperienceLabel() {
        // Acts only when the secondary progress for levelIndex is ahead of the current progress;
        // otherwise the label is left untouched. Widths are read here, so both the bar and the
        // label must already be laid out.
        if (levelData != null && levelData.getSecondaryProgress(levelIndex) > levelData.getProgress()) {
            int mSeekBarWidth = levelSeekBar.getWidth();
            int mLabelWidth = experienceAddText.getWidth();
            // Half the gained span. Progress 40 and secondary 60 give 10, so on a 500 px bar the
            // label centre sits at (40 + 10) / 100 * 500 = 250 px.
            float offsetRatio = 1f / 2 * (levelData.getSecondaryProgress(levelIndex) - levelData.getProgress()) / 1f;
            int labelOffset = (int) ((levelData.getProgress() + offsetRatio) / 100 * mSeekBarWidth);
            // Near the end of the bar, the label is pinned so its right edge meets the bar's end.
            // Progress 90 and secondary 100 on a 500 px bar give an offset of 475. That leaves 25
            // px, which is less than half of an 80 px label, so x becomes 420 plus the bar's left.
            if ((mSeekBarWidth - labelOffset) < mLabelWidth * 1f / 2) {
                experienceAddText.setX(mSeekBarWidth - mLabelWidth + levelSeekBar.getLeft());
            } else {
                experienceAddText.setX(labelOffset - mLabelWidth * 1f / 2 + levelSeekBar.getLeft());
            }
            experienceAddText.setVisibility(View.VISIBLE);
        }
    }

    private void setLevelProgress(int progress) {
        levelSeekBar.setProgress(progress);
    }

    private void setLevelSecondaryProgress(int secondaryProgress) {
        levelSeekBar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * Static and weakly referencing, so a queued task does not keep the view alive; once the view
     * is collected, the task does nothing.
     */
    private static class WeakLevelTask implements Runnable {
        private final WeakReference<LiveLevelView> viewRef;

        public WeakLevelTask(LiveLevelView target) {
            viewRef = new WeakReference<>(target);
        }

        @Override
        public void run() {
            if (viewRef.get() != null) {
                viewRef.get().updateExperienceLabel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshTask != null) {
            // Removes a queued run so the label is not positioned after detachment.
            removeCallbacks(refreshTask);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = 0;
        int heightSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        widthSize = DensityUtil.dpToPx(MusicApplication.getApplication2(), 22.0F);
        heightSize = DensityUtil.dpToPx(MusicApplication.getApplication2(), 22.0F);
        // Each wrap_content side is forced to exactly 22 dp; sides with a fixed or match_parent
        // size keep the parent's spec.
        if (getLayoutParams().width == FrameLayout.LayoutParams.WRAP_CONTENT && getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else if (getLayoutParams().width == FrameLayout.LayoutParams.WRAP_CONTENT) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        } else if (getLayoutParams().height == FrameLayout.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
