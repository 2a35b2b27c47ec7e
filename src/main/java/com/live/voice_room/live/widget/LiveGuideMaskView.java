/*
 * Overlay that walks the user through a list of on-screen targets one at a time. For each target
 * it places a bitmap snapshot of the real view at the same spot, puts a text bubble above or below
 * it with a down or up arrow, and reports a page visit. setGuides starts the sequence at the first
 * entry, each tap on the mask advances currentGuideIndex, and showCurrentGuide renders whichever
 * entry is current. When the index runs past the list, it stores a per-user flag in AppSettings,
 * hides itself and calls clearGuides. A missing target view or a failed snapshot ends the sequence
 * the same way but without storing the flag. setStatusBarHeight must be called before setGuides,
 * because positions are computed at once.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelia.module.room.R;
import com.live.voice_room.live.model.bean.LiveGuideParams;

import java.lang.ref.WeakReference;
import java.util.List;

import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;


import user.UserManager;

import app.prefs.AppSettings;

/**
 * 房间内引导遮罩
 */
public class LiveGuideMaskView extends FrameLayout implements Updatable {

    public ImageView guideImageView;
    public ConstraintLayout guideLayout;
    public TextView guideTextView;
    public FrameLayout downArrowLayout;
    public FrameLayout upArrowLayout;

    /**
     * This is the same list object the caller passed to setGuides, so clearGuides empties the
     * caller's list as well.
     */
    public List<LiveGuideParams> guideList;
    /**
     * Subtracted from screen coordinates so that margins are relative to this overlay; it stays 0
     * until setStatusBarHeight is called.
     */
    public int statusBarHeight;

    public int currentGuideIndex = 0;

    /**
     * Created once, so the add in setGuides and the remove in clearGuides pass the same reference
     * to WeakRefStack.
     */
    public WeakReference<Updatable> selfRef = new WeakReference<>(this);

    public LiveGuideMaskView(@NonNull Context context) {
        this(context,null);
    }

    public LiveGuideMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveGuideMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_live_guide_mask, this, true);
        bindViews();
    }

    public final void bindViews() {
        guideImageView = findViewById(R.id.iv_guide_bitmap);
        guideLayout = findViewById(R.id.cl_guide);
        guideTextView = findViewById(R.id.tv_guide);
        downArrowLayout = findViewById(R.id.fl_down);
        upArrowLayout = findViewById(R.id.fl_up);


        setOnClickListener(this::onMaskClick);
    }

    public void setStatusBarHeight(int height) {
        this.statusBarHeight = height;
    }

    public void setGuides(List<LiveGuideParams> list) {
        // A null or empty list hides the mask at once and registers nothing.
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        WeakRefStack.getInstance().add(selfRef);
        guideList = list;
        currentGuideIndex = 0;
        showCurrentGuide();
    }

    private void onMaskClick(View v) {
        currentGuideIndex++;
        showCurrentGuide();
    }

    public final void showCurrentGuide() {
        // Reached when a tap moves currentGuideIndex past the last entry; only this exit stores
        // the seen flag.
        if (guideList == null || guideList.size() <= currentGuideIndex || guideImageView == null) {
            // 所有引导已展示完，记录当前用户已看过引导
            String userId = UserManager.getInstance().getUserId();
            // The key is the fixed prefix followed by the user id, or the prefix alone when there
            // is no id.
            AppSettings.putInt("is_show_live_send_gift_guide" + (TextUtils.isEmpty(userId) ? "" : userId), 1);
            setVisibility(GONE);
            clearGuides();
            return;
        }
        LiveGuideParams guide = guideList.get(currentGuideIndex);
        View guideView = guide.getViewWeakReference().get();
        // Target views are held weakly, so a collected view ends the whole sequence rather than
        // skipping to the next entry.
        if (guideView == null) {
            setVisibility(GONE);
            clearGuides();
            return;
        }
        int[] point = new int[2];
        guideView.getLocationOnScreen(point);
        RelativeLayout.LayoutParams guideParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Screen y minus the status bar gives the offset inside the overlay: a target at y=300
        // with a 60px status bar gets topMargin 240. It is clamped at 0 for targets under the
        // status bar.
        guideParams.topMargin = Math.max(point[1] - statusBarHeight, 0);
        guideParams.setMarginStart(Math.max(point[0], 0));
        guideParams.height = guideView.getHeight();
        guideParams.width = guideView.getWidth();
        guideImageView.setLayoutParams(guideParams);
        // The snapshot uses the view's measured size. A zero size makes createBitmap throw,
        // captureViewBitmap returns null, and the guide closes.
        Bitmap captureBitmap = captureViewBitmap(guideView);
        if (captureBitmap == null) {
            setVisibility(GONE);
            clearGuides();
            return;
        }
        guideImageView.setImageBitmap(captureBitmap);
        // This cast requires the bubble's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        // Direction 0 pins the bubble to the start edge, and any other value pins it to the end
        // edge. The opposite rule and margin are cleared so a previous guide's setting does not
        // linger.
        if (guide.getTextViewDirection() == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginStart(guide.getTextViewMargin());
            layoutParams.setMarginEnd(0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.setMarginEnd(guide.getTextViewMargin());
            layoutParams.setMarginStart(0);
        }
        // Arrow direction 1 puts the bubble below the target with an up arrow; any other value
        // puts it 56dp above the target's top with a down arrow. Continuing the example above with
        // a 100px tall target, the bubble top is 340.
        if (guide.getArrowDirection() == 1) {
            // 送礼引导需根据礼物数量角标是否显示调整偏移
            if (guide.getPageId() == 11022 && guide.getPageStatus() == 2) {
                View viewId = guideView.findViewById(R.id.tv_gift_count);
                if (viewId != null && viewId.getVisibility() == View.VISIBLE) {
                    layoutParams.topMargin = Math.max(point[1] - statusBarHeight + guideView.getHeight() - SizeUtils.dp2px(3.0F), 0);
                } else {
                    layoutParams.topMargin = Math.max(point[1] - statusBarHeight + guideView.getHeight() - SizeUtils.dp2px(10.0F), 0);
                }
            } else {
                layoutParams.topMargin = Math.max(point[1] - statusBarHeight + guideView.getHeight(), 0);
            }
            ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) upArrowLayout.getLayoutParams();
            arrowParams.setMarginStart(guide.getArrowMargin());
            downArrowLayout.setVisibility(GONE);
            upArrowLayout.setVisibility(VISIBLE);
            upArrowLayout.setLayoutParams(arrowParams);
        } else {
            layoutParams.topMargin = Math.max(point[1] - statusBarHeight - SizeUtils.dp2px(56.0F), 0);
            ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) downArrowLayout.getLayoutParams();
            arrowParams.setMarginStart(guide.getArrowMargin());
            upArrowLayout.setVisibility(GONE);
            downArrowLayout.setVisibility(VISIBLE);
            downArrowLayout.setLayoutParams(arrowParams);
        }
        guideLayout.setLayoutParams(layoutParams);
        guideTextView.setText(guide.getText());

        LiveEventTracker.getInstance().trackPageVisitByIds(guide.getPageId(), guide.getPageStatus());
    }

    /**
     * Called on every exit path of showCurrentGuide, so the mask is unregistered whenever the
     * sequence ends.
     */
    public final void clearGuides() {
        if (guideList != null && guideList.size() > 0) {
            guideList.clear();
        }
        WeakRefStack.getInstance().remove(selfRef, false);
    }

    /**
     * 截取View为Bitmap
     *
     * @param view 传人的View
     * @return Bitmap
     */
    public Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        //获取View的宽高
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        //用于缓存View的Bitmap
        Bitmap bitmap = null;
        try {
            //创建一个长*宽的Bitmap
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            //创建一个Canvas
            Canvas canvas = new Canvas(bitmap);
            // The filter turns on anti-aliasing and bitmap filtering while the view draws into the
            // snapshot.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            //将View绘制到Canvas上
            view.draw(canvas);
            //释放资源
            canvas.setBitmap(null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onUpdate() {

    }
}
