/*
 * Displays a host level badge with medal icon, level text, an experience label and a progress bar
 * whose fill end carries a light point. Data arrives through setData with a Medal, or with a
 * LiveEndBean, whose fields are copied into a new Medal and passed on. Visibility depends on
 * whether a medal is held and on the hidden flag set by hide and show. show also checks
 * LiveRoomState modes, while setData does not. The bar width is applied in a posted runnable
 * because it needs the measured width of the total bar.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.common.entity.LantaRenBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.ui.live.model.bean.LiveEndBean;
import com.obrerel.ui.live.util.DisplayUtils;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import app.live.state.LiveRoomState;

public class LiveHostLevelFloatView extends FrameLayout {

    // 当前等级
    private TextView levelText;
    // 勋章
    private ImageView medalIcon;
    // 当前经验值 / 下一级经验值
    private TextView expText;
    // 当前进度
    private View progressBar;
    // 总进度条
    private View totalProgressBar;
    // 已显示过的最大当前经验值
    private int maxExp = 0;

    /**
     * Moved by its start margin so it sits at the end of the filled part.
     */
    private View lightPoint;

    private ImageView redDot;

    // 最新的勋章数据
    private LantaRenBean.LantaRen.EntryRoomEffect.Medal medal;
    // 仅用于控制是否显示
    private boolean hidden;

    public LiveHostLevelFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHostLevelFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostLevelFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_host_level_float, this, true);
        initViews();
    }

    private void initViews() {
        medalIcon = findViewById(R.id.iv_medal);
        levelText = findViewById(R.id.tv_current_level);
        expText = findViewById(R.id.tv_current_exp);
        progressBar = findViewById(R.id.v_progress);
        totalProgressBar = findViewById(R.id.v_total_progress);
        lightPoint = findViewById(R.id.v_light_point);
        redDot = findViewById(R.id.iv_red_dot);
    }

    /**
     * Fill width is expPercent times the total bar width, truncated: 0.35 × 200px gives 70px for
     * both the bar width and the light point margin. Before layout getWidth returns 0, hence the
     * post in setData.
     */
    private void updateProgressBar(LantaRenBean.LantaRen.EntryRoomEffect.Medal medal) {
        int totalWidth = totalProgressBar.getWidth();
        double width = medal.getExpPercent() * totalWidth;
        FrameLayout.LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
        layoutParams.width = (int) width;
        progressBar.setLayoutParams(layoutParams);

        LayoutParams lightPointLayoutParams = (LayoutParams) lightPoint.getLayoutParams();
        lightPointLayoutParams.setMarginStart((int) width);
        lightPoint.setLayoutParams(lightPointLayoutParams);
    }

    /**
     * Sets hidden so a later setData keeps the view GONE.
     */
    public void hide() {
        hidden = true;
        this.setVisibility(GONE);
    }

    /**
     * Clears hidden, but the view stays GONE with no medal or when the room is delegate-ready, in
     * game mode or audio-only.
     */
    public void show() {
        hidden = false;
        if (medal == null) {
            setVisibility(GONE);
        } else if (LiveRoomState.getInstance().isDelegateReady()
                || LiveRoomState.getInstance().isGameMode()
                || LiveRoomState.getInstance().isAudioMedia()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public void setData(LantaRenBean.LantaRen.EntryRoomEffect.Medal medal) {
        this.medal = medal;
        if (medal == null) {
            setVisibility(GONE);
        } else {
            // Only the hidden flag is checked here, not the LiveRoomState modes that show checks.
            setVisibility(hidden ? GONE : VISIBLE);
            String url = ItemCache.getInstance().getApiUrl(medal.getIcon());
            ImageLoader.setImage(medalIcon, url, 0);
            levelText.setText(String.format(getResources().getString(R.string.Live_gift_box_level), String.valueOf(medal.getLevel())));

            // maxExp is never reset, so after showing 800 a later value of 500 still displays 800.
            if (medal.getCurrentExp() > maxExp) {
                maxExp = medal.getCurrentExp();
            }

            // The label reads the max seen value, a space, then the end value formatted through
            // live_host_level_exp.
            String current = String.valueOf(maxExp);
            String endExpStr = String.valueOf(medal.getEndExp());
            String total = String.format(getResources().getString(R.string.live_host_level_exp), endExpStr);
            expText.setText(current + " " + total);

            // The cast expects expText to sit directly inside a ConstraintLayout in the inflated
            // layout.
            MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) expText.getLayoutParams();
            // 按所需经验值的位数调整左边距
            if (medal.getEndExp() < 1000) {
                layoutParams.setMarginStart(DisplayUtils.dpToPx(16.0F));
            } else {
                layoutParams.setMarginStart(DisplayUtils.dpToPx(8.0F));
            }
            expText.setLayoutParams(layoutParams);

            // Posting to totalProgressBar runs after it is laid out and reads the medal passed to
            // this call.
            totalProgressBar.post(() -> updateProgressBar(medal));
        }
    }

    /**
     * Only the dot changes; the view's own visibility is left alone.
     */
    public void setRedPointStatus(boolean show) {
        if (redDot != null) {
            redDot.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * A null bean hides the view but leaves the previously stored medal in place, so a later show
     * can make it visible again.
     */
    public void setData(LiveEndBean bean) {
        if (bean == null) {
            setVisibility(GONE);
        } else {
            LantaRenBean.LantaRen.EntryRoomEffect.Medal medal = new LantaRenBean.LantaRen.EntryRoomEffect.Medal();
            medal.setIcon(bean.getMedalIcon());
            medal.setEndExp(bean.getEndExp());
            medal.setCurrentExp(bean.getCurrentExp());
            medal.setLevel(bean.getCurrentLevel());
            medal.setExpPercent(bean.getExpPercent());
            setData(medal);
        }
    }
}
