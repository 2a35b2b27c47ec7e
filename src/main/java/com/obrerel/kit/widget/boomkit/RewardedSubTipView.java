/*
 * Shows a rounded tip box announcing how many VIP-only songs a list holds, and reports impression
 * and click analytics events for it. The box starts hidden. For a positive count, setVipMusicCount
 * fills the hint and title from string resources, shows the box, sets itself as click listener and
 * registers as a lifecycle observer; for a zero or negative count it hides the box. The
 * impressPending flag, shared by setVipMusicCount, onPause and onResume, makes an impression count
 * when the box first appears and again on each resume after a pause while it is visible.
 */
package com.obrerel.kit.widget.boomkit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.analytics2.EvlTracker;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.kit.custom.ViewClickTracker;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

public class RewardedSubTipView extends ConstraintLayout implements View.OnClickListener, DefaultLifecycleObserver {

    /**
     * The last count passed to setVipMusicCount, including zero and negative values.
     */
    private int vipMusicCount;
    TextView hintView;
    TextView titleView;
    /**
     * True while an impression still has to be reported. onPause sets it, and so does
     * setVipMusicCount when the box is about to appear; every reportImpression call clears it.
     */
    private boolean impressPending;
    /**
     * Kept from construction for the resource lookups in setVipMusicCount.
     */
    Context context;


    public RewardedSubTipView(Context context) {
        this(context,null);
    }

    public RewardedSubTipView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RewardedSubTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        SkinHelper.getInstance().applySkin(this);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_reward_sub_tip,this);

        this.context = context;

        /*内间距*/
        int dp14 = DensityUtil.dp2px(context,14);
        int dp10 = DensityUtil.dp2px(context,10);
        setPaddingRelative(dp14,dp10,dp14,dp10);
        /*圆角背景*/
        GradientDrawable gd = new GradientDrawable();
        // The background is a 4dp-radius rounded shape filled with SkinAttribute.imgColor4, read
        // at construction.
        int dp4 = DensityUtil.dp2px(MusicApplication.getInstance(),4);
        gd.setCornerRadius(dp4);
        gd.setColor(SkinAttribute.imgColor4);
        setBackground(gd);
        /*文本*/
        hintView = findViewById(R.id.tv_reward_tip_hint);
        titleView = findViewById(R.id.tv_reward_tip_title);

        /*默认隐藏*/
        setVisibility(GONE);
    }

    /**
     * Sends at most one impression per pending flag, and only while the box is visible. The flag
     * is cleared even when nothing is sent, so a box that is hidden at resume loses that pending
     * impression.
     */
    private void reportImpression() {
        if (impressPending && getVisibility() == View.VISIBLE) {
            EvlTracker.getInstance().trackImpress("SUBSONGLIST_IMPRESS");
        }
        impressPending = false;
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // Records the click through the shared click tracker before sending the named analytics
        // event.
        ViewClickTracker.trackClick(this);
        /*上报点击*/
        EvlTracker.getInstance().trackClick("SUBSONGLIST_CLICK");
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        // Marks that the next return to the foreground should count a fresh impression.
        impressPending = true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Sends the impression queued by onPause if the box is visible at resume.
        reportImpression();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * 歌单里VIP独享音乐数量
     */
    public void setVipMusicCount(Lifecycle lifecycle,int count) {
        // Worked case: count 3 fills the hint with "3 songs are" and the title with "them"; count
        // 1 uses "1 song is" and "it".
        if (count > 0) {
            // True only while the box is still hidden, so the reportImpression call below fires
            // when the box becomes visible but not when the count is refreshed on a box already
            // showing.
            impressPending = getVisibility() != VISIBLE;
            String hint = context.getResources().getString(R.string.advideosonglistguide_1);
            // If formatting throws, hint keeps the unformatted resource text.
            try {
                // 尝试用字符串格式化，如果count>1显示“num songs are”，否则显示“1 song is”
                hint = String.format(hint,count == 1?"1 song is":count + " songs are");
            } catch (Exception e) {

            }
            hintView.setText(hint);

            String title = context.getString(R.string.advideosonglistguide_2);
            // If formatting fails, the title falls back to the raw resource string.
            try {
                titleView.setText(String.format(title,count == 1?"it":"them"));
            } catch (Exception e) {
                titleView.setText(title);
            }

            /*显示*/
            setVisibility(VISIBLE);
            // The click listener and the impression come after the box is made visible, because
            // reportImpression checks visibility.
            setOnClickListener(this);
            reportImpression();
            // Registers for pause and resume callbacks so later returns to the foreground are
            // counted. This runs on every call with a positive count.
            lifecycle.addObserver(this);
        } else {
            // A count of zero or less hides the box, removes the click listener and drops any
            // pending impression.
            setVisibility(GONE);
            setOnClickListener(null);
            impressPending = false;
        }
        /*内存缓存vip歌曲数量*/
        this.vipMusicCount = count;
    }


}
