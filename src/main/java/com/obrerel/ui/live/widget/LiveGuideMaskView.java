/*
 * Runs a step-by-step mask that highlights live-room views one at a time. showGuides stores the
 * step list, registers a weak self-reference with WeakRefStack and renders step 0. Each tap
 * anywhere on the mask advances guideIndex and renders the next step. A step places a bitmap
 * snapshot of the target view over its on-screen position, shifted up by statusBarHeight, which
 * should be set before showing, then positions the text bubble and an up or down arrow. When the
 * list runs out a per-user preference flag is written; every ending path hides the view and
 * unregisters it.
 */
package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.bean.LiveGuideParams;
import com.obrerel.ui.live.util.ScreenSizeUtils;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import java.lang.ref.WeakReference;
import java.util.List;

import analytics.WeakRefStack;
import analytics.LiveEventTracker;
import analytics.Updatable;

/**
 * 直播引导遮罩
 */
public class LiveGuideMaskView extends FrameLayout implements Updatable {

	private ImageView guideImage;
	private ConstraintLayout guideContainer;
	private TextView guideText;
	private FrameLayout downArrow;
	private FrameLayout upArrow;

	/**
	 * Holds LiveGuideParams entries, cast on read; dismiss clears this same list object, so the
	 * caller's list is emptied when the guide ends.
	 */
	private List guides;
	/**
	 * May run one past the last step; that is the signal to finish.
	 */
	private int guideIndex = 0;

	/**
	 * Subtracted from screen Y coordinates before they are used as top margins; stays 0 until
	 * setStatusBarHeight is called.
	 */
	private int statusBarHeight;

	/**
	 * The same reference object is passed to WeakRefStack add in showGuides and remove in dismiss.
	 */
	protected WeakReference<Updatable> selfRef = new WeakReference(this);

	public LiveGuideMaskView(@NonNull Context context) {
		this(context, null);
	}

	public LiveGuideMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveGuideMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.view_live_guide_mask, this, true);
		initViews();
	}

	/**
	 * Does not change visibility, so every caller sets GONE before calling it.
	 */
	private void dismiss() {
		if (guides != null && guides.size() > 0) {
			guides.clear();
		}
		WeakRefStack.getInstance().remove(selfRef, false);
	}

	private void initViews() {
		this.guideImage = findViewById(R.id.iv_guide_bitmap);
		this.guideContainer = findViewById(R.id.cl_guide);
		this.guideText = findViewById(R.id.tv_guide);
		this.downArrow = findViewById(R.id.fl_down);
		this.upArrow = findViewById(R.id.fl_up);

		setOnClickListener(this::onMaskClick);
	}

	private void onMaskClick(View view) {
		guideIndex++;
		showCurrentGuide();
	}

	private void showCurrentGuide() {
		// Finish path, e.g. with 2 steps the second tap makes guideIndex 2 and lands here; the key
		// is "is_show_live_send_gift_guide" plus the user id, or the bare prefix when no id is
		// known.
		if (guides == null || guides.size() <= guideIndex || guideImage == null) {
			String userId = LiveUserInfoManager.getCurrentUserId();
			AppSettings.putInt("is_show_live_send_gift_guide" + (TextUtils.isEmpty(userId) ? "" : userId),
					1);
			setVisibility(GONE);
			dismiss();
			return;
		}

		LiveGuideParams guide = (LiveGuideParams) guides.get(guideIndex);
		// The target is held weakly; if it has been collected the guide ends without writing the
		// flag.
		View view = guide.getViewWeakReference().get();
		if (view == null) {
			setVisibility(GONE);
			dismiss();
			return;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Clamped at 0: a target at y=60 with statusBarHeight 80 gives margin 0 instead of -20.
		imgParams.topMargin = Math.max(location[1] - statusBarHeight, 0);

		// In RTL the start margin is measured from the right edge: screen 1080, target x=900,
		// width 100 gives 1080-1000 = 80.
		if (CommonUtils.isActivityRtl()) {
			imgParams.setMarginStart(
					ScreenSizeUtils.getScreenWidth() - Math.max((location[0] + view.getWidth()), 0));
		} else {
			imgParams.setMarginStart(Math.max(location[0], 0));
		}

		imgParams.height = view.getHeight();
		imgParams.width = view.getWidth();
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		guideImage.setLayoutParams(imgParams);

		// A null snapshot ends the guide without writing the flag.
		Bitmap bitmap = captureViewBitmap(view);
		if (bitmap == null) {
			setVisibility(GONE);
			dismiss();
			return;
		}
		guideImage.setImageBitmap(bitmap);

		RelativeLayout.LayoutParams guideContainerParams = (RelativeLayout.LayoutParams) guideContainer
				.getLayoutParams();
		// Direction 0 anchors the bubble to the start edge, any other value to the end; the
		// opposite rule and margin are cleared because the same params object is reused across
		// steps.
		if (guide.getTextViewDirection() == 0) {
			guideContainerParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			guideContainerParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
			guideContainerParams.setMarginStart(guide.getTextViewMargin());
			guideContainerParams.setMarginEnd(0);
		} else {
			guideContainerParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			guideContainerParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
			guideContainerParams.setMarginEnd(guide.getTextViewMargin());
			guideContainerParams.setMarginStart(0);
		}

		// Arrow direction 1 puts the bubble just below the target with the up arrow; any other
		// value puts it above with the down arrow.
		if (guide.getArrowDirection() == 1) {

			// For this page id and status the bubble is pulled up to overlap the target's bottom,
			// by 3dp when tv_gift_count is visible inside it, otherwise by 10dp.
			if (guide.getPageId()== 11022&&guide.getPageStatus() == 2){
				View tvGiftCount = view.findViewById(R.id.tv_gift_count);
				if(tvGiftCount!=null&&tvGiftCount.getVisibility() == VISIBLE){
					guideContainerParams.topMargin = Math.max(location[1] - statusBarHeight + view.getHeight()-CommonUtils.dpToPx(3.0F), 0);
				}else{
					guideContainerParams.topMargin = Math.max(location[1] - statusBarHeight + view.getHeight()-CommonUtils.dpToPx(10.0F), 0);
				}

			}else{
				guideContainerParams.topMargin = Math.max(location[1] - statusBarHeight + view.getHeight(), 0);
			}

			ConstraintLayout.LayoutParams arrowUpParams = (ConstraintLayout.LayoutParams) upArrow.getLayoutParams();
			arrowUpParams.setMarginStart(guide.getArrowMargin());
			downArrow.setVisibility(GONE);
			upArrow.setVisibility(VISIBLE);
			upArrow.setLayoutParams(arrowUpParams);
		} else {
			// Top is the target's top minus 56dp, clamped at 0.
			guideContainerParams.topMargin = Math
					.max(location[1] - statusBarHeight - CommonUtils.dpToPx(56.0F), 0);
			ConstraintLayout.LayoutParams arrowDownParams = (ConstraintLayout.LayoutParams) downArrow
					.getLayoutParams();
			arrowDownParams.setMarginStart(guide.getArrowMargin());
			upArrow.setVisibility(GONE);
			downArrow.setVisibility(VISIBLE);
			downArrow.setLayoutParams(arrowDownParams);
		}
		guideContainer.setLayoutParams(guideContainerParams);
		guideText.setText(guide.getText());

		// Each rendered step reports one page visit with its page id and status.
		LiveEventTracker.getInstance().trackPageVisitByIds(guide.getPageId(),guide.getPageStatus());
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its measured size; returns null for a null
	 * view or any exception, such as createBitmap rejecting a zero measured width or height.
	 */
	public Bitmap captureViewBitmap(View view) {
		if (view == null) {
			return null;
		}
		try {
			Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnedBitmap);
			// 设置抗锯齿和图像过滤
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			view.draw(canvas);
			canvas.setBitmap(null);
			return returnedBitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null or empty list only hides the view: nothing is registered and no flag is written.
	 * Otherwise any previous list is replaced and the index restarts at 0.
	 */
	public void showGuides(List guides) {
		if (guides == null || guides.size() <= 0) {
			setVisibility(GONE);
		} else {
			WeakRefStack.getInstance().add(this.selfRef);
			this.guides = guides;
			this.guideIndex = 0;
			showCurrentGuide();
		}
	}

	@Override
	public void onUpdate() {
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}
}
