/*
 * Draws a vertical index of letters spread evenly over its padded height, and turns touches into
 * letter selections. Each touch maps its y position to an index, tells the listener and shows that
 * letter in a popup centred on the root view. Releasing the touch posts a one-second dismissal of
 * the popup on hideHandler. Separately, setVisibleDelay starts a once-per-second CountdownTask on
 * countdownHandler; once the shared countdown drops below zero, it fades the parent to transparent
 * and sets this view GONE. setAlphaData swaps in new letters and runs applyStyles, which changes
 * colors, sizes and the popup look to their skin values. Detaching dismisses the popup and clears
 * both handlers.
 */
package com.obrerel.kit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.font.TypefaceManager;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.belnelin.drarelia.R;

/**
 * 右侧列表索引控制条
 */
public class SlideView extends View {
	private Context context;
	private OnLetterSelectListener listener;
	private PopupWindow popupWindow;
	/**
	 * Default set of 27 entries, replaced by setAlphaData.
	 */
	private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#"};
	/**
	 * -1 means nothing is selected. onDraw highlights a letter only when hasData is also true.
	 */
	private int chooseIndex = -1;
	private int selTextColor = SkinAttribute.textColor6;
	private int defTextColor = SkinAttribute.textColor7;
	private float centerX;
	private float itemHeight;
	private boolean hasData = false;
	private final Paint paint = new Paint();
	boolean pressed = false;
	boolean pressDown = false;

	private final Handler hideHandler = new Handler();
	private final Handler countdownHandler = new Handler();

	/**
	 * These initializers run after the View super constructor, so getResources is already usable
	 * here.
	 */
	private float multiWindowFontSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize_on_multi_window);
	private float fontSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize);
	private float popupFontSize = getResources().getDimensionPixelSize(R.dimen.slideview_popup_fontsize);
	private int popupHeight = getResources().getDimensionPixelSize(R.dimen.slideview_popup_height);
	private float padding = getResources().getDimensionPixelSize(R.dimen.padding_5dp);
	/**
	 * Stays 0 until the first onSizeChanged, so setAlphaData called before layout leaves
	 * itemHeight at 0 until then.
	 */
	private float usableHeight = 0;

	private final TextView popupTextView;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		// The popup label is built once here. applyStyles later replaces its background, color,
		// size, typeface and padding.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(DensityUtil.dp2px(this.context, 5));
		shape.setColor(SkinAttribute.bgColor3);
		popupTextView = new TextView(getContext());
		popupTextView.setBackground(shape);
		popupTextView.setTextColor(SkinAttribute.textColor4);
		popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupFontSize);
		popupTextView.setGravity(Gravity.CENTER);
		// 设置字体;
		TypefaceManager.getInstance().applyTypeface(popupTextView,
				Typeface.NORMAL);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
	}

	private void applyStyles(){
		setSlideViewSelTextColor();
		setSlideViewDefTextColor();
		setSlideViewTextSize();
		setSlideViewTextBold();
		setPopupBgDrawable();
		setPopupTextColor();
		setPopupFontSize();
		setPopupTextBold();
		setPopupPaddingSize();
		setPopupHeight();
	}

	private boolean isVisibleNow() {
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = chooseIndex;
		// Uses the full view height rather than the padded rows drawn in onDraw. With height 540
		// and 27 letters, y 100 gives 100 / 540 * 27 = 5.0, so index 5. The int cast truncates
		// toward zero, so a y just above the top also yields 0.
		final int c = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			// A countdown of 1 lets a running CountdownTask hide the bar after about two ticks (1
			// to 0, then to -1). Touching resets it to 10.
			countdown =1;
			scheduleHide();
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			pressDown=true;
			// Re-touching the current letter does not notify again. ACTION_MOVE additionally
			// requires the view to be visible.
			if (oldChoose != c && c >= 0 && c < letters.length) {
					selectLetter(c);
					chooseIndex = c;
					countdown =10;
					invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && isVisibleNow() && (c >= 0 && c < letters.length)) {
				selectLetter(c);
				chooseIndex = c;
				countdown =10;
				invalidate();
			}
			break;
		}
		// Always consumes the event and never calls super, so onTouchEvent and click listeners
		// never see touches.
		return true;
	}

	private void selectLetter(int index) {
		// The popup appears only when a listener is set.
		if (listener != null) {
			listener.onLetterSelected(letters[index]);
			showPopup(index);
		}
	}
	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// Any exception thrown by dismiss is ignored.
			try {
				if(popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} catch (Exception ignored) {
			}
		}
	};

	public void scheduleHide() {
		// Each call posts another runnable, and showPopup removes pending ones, so a new selection
		// keeps the popup open.
		hideHandler.postDelayed(hideRunnable, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if ( hideHandler != null ) {
			hideHandler.removeCallbacksAndMessages(null);
		}
		if ( countdownHandler != null ) {
			countdownHandler.removeCallbacks(countdownTask);
			// Nulling the task makes a running task's check fail so it stops re-posting, and lets
			// a later setVisibleDelay create a new one.
			countdownTask = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Typeface typeface = paint.getTypeface();
		for (int i = 0; i < letters.length; i++) {
			// Size is chosen per letter from whether the host BaseActivity is in multi-window
			// mode.
			if(context instanceof BaseActivity && ((BaseActivity)context).isInMultiWindowMode()){
				paint.setTextSize(multiWindowFontSize);
			}else {
				paint.setTextSize(fontSize);
			}
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			if (i == chooseIndex && hasData) {
				paint.setColor(selTextColor);
			} else {
				paint.setColor(defTextColor);
			}
			final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			// Centres each baseline in its row. With itemHeight 20, top -15 and bottom 4, score is
			// 11, so the baseline lands 15.5 px below the row top.
			float score = -fontMetrics.top - fontMetrics.bottom;
			float textX = centerX - paint.measureText(letters[i]) / 2;
			float textY = padding + i * itemHeight + (itemHeight + score) / 2f;
			canvas.drawText(letters[i], textX, textY, paint);
			// reset clears size, color, flags and typeface, so the typeface captured before the
			// loop is restored after each letter.
			paint.reset();
			paint.setTypeface(typeface);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: h 560 with padding 10 gives 540 usable, and 27 letters give rows 20 px high.
		// centerX uses integer division.
		usableHeight = h - padding * 2;
		itemHeight = usableHeight / letters.length;
		centerX = w / 2;
	}

	public void setAlphaData(String[] sections) {
		// A null or empty array is ignored and the current letters stay.
		if (sections != null && sections.length > 0) {
			this.letters = sections;
			// update with allowable padding
			itemHeight = usableHeight / letters.length;
			applyStyles();
			invalidate();
		}
	}

	public void setChoose(int index) {
		chooseIndex = index;
		invalidate();
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setOnItemClickListener(OnLetterSelectListener listener) {
		this.listener = listener;
	}

	private void showPopup(int index) {
		hideHandler.removeCallbacks(hideRunnable);
		if (this.popupWindow == null) {
			// Created lazily on the first selection, as a popupHeight square. popupHeight is read
			// only here, so a later setPopupHeight does not resize an existing popup.
			this.popupWindow = new PopupWindow(this.popupTextView, this.popupHeight, this.popupHeight);
		}
		this.popupTextView.setText(letters[index]);
		// An already showing popup is refreshed in place rather than shown a second time.
		if (this.popupWindow.isShowing()) {
			this.popupWindow.update();
		} else {
			this.popupWindow.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	public void setPopupBgDrawable(){
		Drawable drawable = getResources().getDrawable(R.drawable.artist_selected_icon_bg);
		// SRC_ATOP keeps the drawable's alpha shape but fills it with the skin color.
		drawable.setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
		if(popupTextView!=null){
			popupTextView.setBackground(drawable);
		}
	}

	public void setPopupFontSize(){
		popupFontSize = getResources().getDimensionPixelSize(R.dimen.slideview_popup_fontsize_17sp);
		if(popupTextView!=null){
			popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,popupFontSize);
		}
	}

	public void setPopupHeight(){
		popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public void setPopupPaddingSize(){
		int endPadding = getResources().getDimensionPixelSize(R.dimen.padding_10dp);
		if(popupTextView!=null){
			popupTextView.setPaddingRelative(0,0,endPadding,0);
		}
	}

	public void setPopupTextBold(){
		if(popupTextView!=null){
			TypefaceManager.getInstance().applyTypeface(popupTextView, Typeface.BOLD);
		}
	}

	public void setPopupTextColor(){
		if(popupTextView!=null){
			popupTextView.setTextColor(SkinAttribute.textColor1);
		}
	}

	public void setPressDown(boolean pressDown) {
		this.pressDown = pressDown;
	}

	public void setSlideViewDefTextColor() {
		defTextColor = SkinAttribute.textColor5;
	}

	public void setSlideViewSelTextColor(){
		selTextColor = SkinAttribute.textColor1;
	}

	public void setSlideViewTextBold(){
		paint.setTypeface(TypefaceManager.getInstance().getRegularTypeface(getContext()));
	}

	public void setSlideViewTextSize(){
		fontSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize_10sp);
	}

	private int countdown = 1;
	private CountdownTask countdownTask;

	/**
	 * Counts in one-second ticks. If the bar was hidden, for example after a fade, this shows it
	 * again and makes the parent opaque.
	 */
	public void setVisibleDelay(int delaySecond) {
		countdown = delaySecond;
		if (!isVisibleNow()) {
			this.setVisibility(VISIBLE);
			View parent = (View) getParent();
			if (parent != null)
				parent.setAlpha(1.f);
		}

		// Only one task is ever posted, so later calls just reset the counter.
		if ( countdownTask != null) return;
		countdownTask = new CountdownTask();
		countdownHandler.postDelayed(countdownTask, 1000);
	}

	class CountdownTask implements Runnable {
		@Override
		public void run() {
			try {
				hideHandler.removeCallbacks( this );
				// With delaySecond 3 the counter goes 2, 1, 0, -1, so the fade starts on the
				// fourth tick.
				countdown--;
				if (countdown < 0 && SlideView.this.isVisibleNow()) {
					countdown = 0;
					fadeOutAndHide();
				}
				// Keeps ticking even after hiding, and stops only when onDetachedFromWindow nulls
				// countdownTask.
				if ( countdownHandler != null && countdownTask != null ) {
					countdownHandler.postDelayed(this, 1000);
				}
			} catch ( Exception e ) {
			}
		}
	}

	private void fadeOutAndHide() {
		// Without a parent the view hides at once. Otherwise the parent fades over 600 ms, and its
		// alpha stays 0 until setVisibleDelay restores it.
		final View parent = (View) getParent();
		if ( parent == null ) {
			setVisibility(View.GONE);
			return;
		}

		parent.animate().alpha(0.f).setDuration(600).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(View.GONE);
				if(popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Receives the chosen entry of letters as a string.
	 */
	public interface OnLetterSelectListener {
		void onLetterSelected(String number);
	}
}
