/*
 * Shows level progress: start and target level labels, a description, and a non-interactive
 * SeekBar whose primary progress is the current progress and whose secondary progress shows the
 * gain for a given level. bind must run first with non-null data; updateLevel then changes only
 * the secondary progress, the description and the gain label. The gain label is placed after
 * layout by a posted runnable, which centers it over the span between the two progress marks and
 * keeps it inside the bar's right edge.
 */
package com.live.voice_room.live.widget.gift;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarelia.common.recharge.bean.LevelData;
import com.drarelia.module.room.R;

import java.lang.ref.WeakReference;


public class LiveLevelView extends FrameLayout {
    public SeekBar levelSeekBar;
    public TextView startLevelText;
    public TextView targetLevelText;
    public TextView experienceAddText;
    public TextView levelDesText;
    public LevelData levelData;
    /**
     * Level passed to LevelData for the secondary progress, description and gain text; it stays 0
     * until bind runs.
     */
    public int level;
    /**
     * Created once and reused for every post, so onDetachedFromWindow can remove any pending run
     * by reference.
     */
    public Runnable experienceAddRunnable;

    public LiveLevelView(Context context) {
        this(context, null);
    }

    public LiveLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflating with no parent ignores the layout root's layout_ attributes; addView then
        // gives the root FrameLayout's default match_parent size.
        View view = LayoutInflater.from(context).inflate(R.layout.view_level_live, null, false);
        addView(view);

        levelSeekBar = view.findViewById(R.id.level_seek_bar);
        startLevelText = view.findViewById(R.id.starting_level_tv);
        targetLevelText = view.findViewById(R.id.target_level_tv);
        experienceAddText = view.findViewById(R.id.level_experience_add_tv);
        levelDesText = view.findViewById(R.id.level_des_view);
        experienceAddRunnable = new ExperienceAddRunnable(this);

    }

    private void setLevelProgress(int level) {
        levelSeekBar.setProgress(level);
    }

    private void setLevelSecondaryProgress(int level) {
        levelSeekBar.setSecondaryProgress(level);
    }

    /**
     * A null label from LevelData leaves the old text and visibility as they are. Otherwise the
     * label is hidden until the posted runnable runs after layout, when both widths needed for
     * placement are known.
     */
    public final void showExperienceAdd(LevelData levelData, int level) {

        String addLabel = levelData.getAddExperience(level);

        if (addLabel != null) {
            experienceAddText.setVisibility(View.INVISIBLE);
            experienceAddText.setText(addLabel);
            experienceAddText.post(experienceAddRunnable);
        }
    }

    public static class ExperienceAddRunnable implements Runnable {

        /**
         * Weak so that a queued run does not keep a detached view alive; run does nothing once the
         * view has been collected.
         */
        public final WeakReference<LiveLevelView> viewRef;

        public ExperienceAddRunnable(LiveLevelView viewRef) {
            this.viewRef = new WeakReference<>(viewRef);
        }

        @Override
        public void run() {
            if (viewRef.get() == null) return;
            viewRef.get().updateExperienceAddPosition();
        }
    }

    /**
     * Does nothing unless bind stored data and the secondary progress exceeds the progress, so in
     * that case the label stays invisible. Progress values are treated as percentages: progress 40
     * and secondary 60 on a 300 px bar give a midpoint of 150, and an 80 px label then sits 110 px
     * past the bar's left. If the midpoint is closer to the right end than half the label width,
     * the label is right-aligned with the bar instead.
     */
    public final void updateExperienceAddPosition() {
        if (levelData != null) {
            if (levelData.getSecondaryProgress(level) > levelData.getProgress()) {
                int levelSeekBarWidth = levelSeekBar.getWidth();
                int addWidth = experienceAddText.getWidth();
                int percent = (int) ((levelData.getProgress() + (levelData.getSecondaryProgress(level) - levelData.getProgress()) * 1f / 2) / 100.f * levelSeekBarWidth);
                if (levelSeekBarWidth - percent < addWidth * 1f / 2) {
                    experienceAddText.setX(levelSeekBarWidth - addWidth + levelSeekBar.getLeft());
                } else {
                    experienceAddText.setX(percent - addWidth * 1f / 2 + levelSeekBar.getLeft());
                }
                experienceAddText.setVisibility(VISIBLE);
            }
        }
    }

    public void bind(LevelData levelData, int level) {
        if (levelData != null) {
            this.levelData = levelData;
            this.level = level;
            String startStr = levelData.getLevelStr(getContext().getString(R.string.me_user_live_level_prefix_str));
            startLevelText.setText(startStr);
            String targetStr = levelData.getNextLevelStr(getContext().getString(R.string.me_user_live_level_prefix_str));
            targetLevelText.setText(targetStr);
            levelDesText.setText(levelData.getLevelDes(level));
            // The bar only displays values; disabling it blocks dragging and clicks.
            levelSeekBar.setClickable(false);
            levelSeekBar.setEnabled(false);
            levelSeekBar.setFocusable(false);
            setLevelProgress(levelData.getProgress());
            setLevelSecondaryProgress(levelData.getSecondaryProgress(this.level));
            showExperienceAdd(levelData, level);
        }
    }


    /**
     * Ignored until bind has stored data. It keeps the primary progress and the level labels set
     * by bind.
     */
    public void updateLevel(int level) {
        if (levelData != null) {
            this.level = level;
            setLevelSecondaryProgress(levelData.getSecondaryProgress(level));
            levelDesText.setText(levelData.getLevelDes(this.level));
            showExperienceAdd(levelData, this.level);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending placement so it cannot run after the view leaves the window.
        if (experienceAddRunnable != null) {
            removeCallbacks(experienceAddRunnable);
        }

    }

    /**
     * Any wrap_content dimension is forced to exactly 22 dp, while explicit or match_parent sizes
     * pass through unchanged. Example: a wrap_content width with a fixed 100 px height measures as
     * 22 dp by 100 px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int defaultWidth = SizeUtils.dp2px(22f); // 默认宽度
        int defaultHeight = SizeUtils.dp2px(22f); // 默认高度

        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // 当宽度和高度都是 wrap_content 时
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        } else if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            // 当宽度是 wrap_content 时
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(defaultWidth, MeasureSpec.EXACTLY);
        } else if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // 当高度是 wrap_content 时
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
