/*
 * Draws a vertical column of index letters and turns touches on it into letter selections, each
 * reported to a listener and echoed in a popup centered on the screen. onSizeChanged splits the
 * height left after top and bottom padding evenly between the letters, and onDraw centers each
 * letter in its slot. dispatchTouchEvent maps the touch y to an index and calls selectLetter; on
 * release it schedules the popup's dismissal through mainHandler. A HideTask on delayHandler runs
 * once a second, counts hideCountdown down, and fades the parent out when the count drops below
 * zero; touches reset that count.
 */
package com.drarelia.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarelia.base.utils.DimenUtils;
import com.drarelia.common.R;

import font.FontManager;

import window.WindowUtils;

/**
 * @ClassName SlideView
 * @Description 快速滑动对应字母列表ListView
 */
public class SlideView extends View {
    public Context context;
    // 初始默认字符列表
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    public final TextView popupTextView;
    /**
     * -1 means nothing is selected; onDraw uses the selected color for this index only while
     * hasData is true.
     */
    public int selectedIndex = -1;
    public int selectedTextColor = DimenUtils.getColor(R.color.common_color_white);
    public int defaultTextColor = DimenUtils.getColor(R.color.common_color_white);
    public boolean hasData = false;

    public final Paint paint = new Paint(); // 画笔
    public OnItemSelectListener listener;
    public PopupWindow popupWindow;
    /**
     * Set in onSizeChanged and setAlphaData; it is the height of one letter slot, in pixels.
     */
    public float itemHeight;
    public float centerX;

    /**
     * Pixel sizes from dimension resources; onDraw uses multiWindowTextSize while the Activity is
     * in multi-window mode and textSize otherwise.
     */
    public float multiWindowTextSize, textSize, popupTextSize;  // 字体尺寸
    public int popupHeight;
    public boolean pressed = false;
    public boolean pressDown = false;

    /**
     * mainHandler carries dismissRunnable and delayHandler carries the HideTask loop; both are
     * bound to the looper of the thread that built the view.
     */
    public final Handler mainHandler = new Handler();
    public final Handler delayHandler = new Handler();

    /**
     * Applied both above and below the letters, so usableHeight is the height minus twice this
     * value.
     */
    public float topPadding;// slideview view距离top 距离
    public float usableHeight; // 可用区域

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // These are read once here; applyStyles later replaces textSize and popupTextSize with
        // other resources.
        multiWindowTextSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize_on_multi_window);
        textSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize);
        popupTextSize = getResources().getDimensionPixelSize(R.dimen.slideview_popup_fontsize);
        popupHeight = getResources().getDimensionPixelSize(R.dimen.slideview_popup_height);
        topPadding = getResources().getDimensionPixelSize(R.dimen.padding_5dp);
        usableHeight = 0f;

        // Default rounded dark popup background; setPopupBgDrawable replaces it when applyStyles
        // runs.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DimenUtils.dp2px(5));
        gradientDrawable.setColor(DimenUtils.getColor(R.color.common_color_2a2e2f));
        // 初始化弹出框
        popupTextView = new TextView(getContext());
        popupTextView.setBackground(gradientDrawable);
        popupTextView.setTextColor(DimenUtils.getColor(R.color.common_color_white));
        popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
        popupTextView.setGravity(Gravity.CENTER);

        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: h = 560 and topPadding = 5 give usableHeight 550, so 27 letters get an
        // itemHeight of about 20.37.
        usableHeight = h - (topPadding * 2);
        itemHeight = usableHeight / letters.length;
        // Integer division: w = 45 gives 22, not 22.5.
        centerX = w / 2;
    }

    /**
     * Counted in HideTask ticks of about one second; touches set it to 10 while selecting and to 1
     * on release.
     */
    public int hideCountdown = 1;
    /**
     * Non-null while the HideTask loop runs; onDetachedFromWindow sets it back to null, which ends
     * the loop and lets the next setVisibleDelay start a new one.
     */
    public Runnable hideRunnable;

    /**
     * 延迟隐藏
     *
     * @param delay
     */
    public void setVisibleDelay(int delay) {
        // The view hides on the tick that takes the count below zero, so a delay of 2 goes 1, 0,
        // -1 and hides after about three seconds.
        hideCountdown = delay;
        // Parent alpha is restored here because fadeOutAndHide leaves the parent at alpha 0 after
        // its fade.
        if (!SlideView.this.isViewShown()) {
            // 先展示
            this.setVisibility(View.VISIBLE);
            // 然后透明度恢复为1
            View viewParent = (View) this.getParent();
            if (viewParent != null)
                viewParent.setAlpha(1f);
        }
        // Starting only when hideRunnable is null keeps a single loop running however often this
        // is called.
        if (hideRunnable == null) {
            // 启动隐藏任务,每秒执行一次
            hideRunnable = new HideTask();
            delayHandler.postDelayed(hideRunnable, 1000);
        }

    }

    /**
     * 执行隐藏任务
     */
    public class HideTask implements Runnable {
        /**
         * Each tick lowers hideCountdown and fades the view once the count is below zero while the
         * view is shown; while hidden the count keeps falling until setVisibleDelay or a touch
         * sets it again.
         */
        @Override
        public void run() {
            /*
             * public boolean postDelayed (Runnable action, long delayMillis)
             * Causes the Runnable to be added to the message queue, to be
             * run after the specified amount of time elapses. The runnable will be run on
             * the thread to which this handler is attached.
             *
             * @param action The Runnable that will be executed.
             *
             * @param delayMillis The delay (in milliseconds) until the Runnable will be
             * executed.
             *
             * @return Returns true if the Runnable was successfully placed in to the
             * message queue. Returns false on failure, usually because the looper
             * processing the message queue is exiting. Note that a result of true does not
             * mean the Runnable will be processed -- if the looper is quit before the
             * delivery time of the message occurs then the message will be dropped.
             */
            try {
                mainHandler.removeCallbacks(this);
                if (--hideCountdown < 0 && SlideView.this.isViewShown()) {
                    hideCountdown = 0;
                    SlideView.this.fadeOutAndHide();
                }
                if (delayHandler != null && hideRunnable != null) {
                    // The loop reposts itself as long as hideRunnable is set, so it keeps ticking
                    // even while the view is hidden.
                    delayHandler.postDelayed(this, 1000);// 每隔1s 循环执行run方法
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 渐变隐藏
     */
    public final void fadeOutAndHide() {
        // The parent's alpha is animated, so the whole container fades over 600 ms; at the end
        // this view goes GONE and any open popup is closed. With no parent the view is hidden at
        // once.
        View viewParent = (View) this.getParent();
        if (viewParent != null) {
            viewParent.animate().alpha(0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    SlideView.this.setVisibility(View.GONE);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }

            });
        } else {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Typeface typeface = paint.getTypeface();
        for (int i = 0; i < letters.length; i++) {

            // The context given to the constructor must be an Activity, since it is cast here for
            // every letter drawn.
            if (WindowUtils.isInMultiWindowMode((Activity) context)) {
                paint.setTextSize(multiWindowTextSize);
            } else {
                paint.setTextSize(textSize);
            }

            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);

            if (i == selectedIndex && hasData) {
                paint.setColor(selectedTextColor);
            } else {
                paint.setColor(defaultTextColor);
            }

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // -top is the space above the baseline and bottom the space below it. With itemHeight
            // 20, top -15 and bottom 4, textHeight is 11 and the baseline sits 15.5 px below the
            // slot's top, which centers the glyphs in the slot.
            float textHeight = -fontMetrics.top - fontMetrics.bottom;
            canvas.drawText(letters[i], centerX - paint.measureText(letters[i]) / 2, topPadding + i * itemHeight + (itemHeight + textHeight) / 2, paint);
            // reset() clears every paint setting, so the typeface is restored at once and size,
            // bold and anti-alias are set again at the top of each pass.
            paint.reset();
            paint.setTypeface(typeface);

        }
    }

    /**
     * Receives the letter string at the selected index.
     */
    public interface OnItemSelectListener {
        void onItemSelected(String letter);
    }

    public void setSlideViewTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.slideview_fontsize_10sp);
    }

    public void setSlideViewTextBold() {
        // The bold typeface lives on the paint; onDraw saves it before its loop and restores it
        // after each reset so that it survives.
        paint.setTypeface(FontManager.getInstance().getBoldTypeface(getContext()));
    }

    public void setSlideViewSelTextColor() {
        selectedTextColor = DimenUtils.getColor(R.color.common_color_white);
    }

    public void setSlideViewDefTextColor() {
        defaultTextColor = DimenUtils.getColor(R.color.common_color_white);
    }

    /**
     * The popup setters act on popupTextView at once, while setPopupHeight only changes the size
     * used if the PopupWindow is created afterwards.
     */
    public final void applyStyles() {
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

    /**
     * Null or empty arrays are ignored. Before the first layout usableHeight is 0, so itemHeight
     * stays 0 until onSizeChanged runs.
     */
    public void setAlphaData(String[] data) {
        if(data != null && data.length > 0){
            this.letters = data;
            itemHeight = (usableHeight) / letters.length;
            applyStyles();
            invalidate();
        }
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setOnItemClickListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final boolean isViewShown() {

        if (getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    /**
     * Without a listener nothing happens, and no popup is shown either. The index must be within
     * letters; the touch handler checks this before calling.
     */
    public final void selectLetter(int index) {
        if (listener != null) {
            String selectedLetter = letters[index];
            listener.onItemSelected(selectedLetter);
            showPopup(index);
        }
    }

    /**
     * Removing the pending dismissRunnable keeps the popup open while the finger moves from letter
     * to letter.
     */
    public final void showPopup(int index) {
        // 显示弹出框
        mainHandler.removeCallbacks(dismissRunnable);
        if (popupWindow == null) {
            // 如果PopupWindow未创建，则创建它
            // popupHeight is used for both width and height. It is read only when the popup is
            // first created, so later setPopupHeight calls do not resize an existing popup.
            popupWindow = new PopupWindow(popupTextView, popupHeight, popupHeight);
        }
        popupTextView.setText(letters[index]);
        // The first time, the popup is shown centered on the root view; after that only its text
        // changes.
        if (popupWindow.isShowing()) {
            // 更新PopupWindow的内容和位置
            popupWindow.update();
        } else {
            // 显示PopupWindow
            popupWindow.showAtLocation(this.getRootView(),Gravity.CENTER,0,0);

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeCallbacksAndMessages(null) drops everything pending on mainHandler, including a
        // scheduled dismissRunnable.
        if (SlideView.this.popupWindow != null && SlideView.this.popupWindow.isShowing()) {
            SlideView.this.popupWindow.dismiss();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
        }
    }

    public void scheduleDismiss() {
        // showPopup removes this callback, so the popup closes only 1000 ms after the last release
        // with no new selection in between.
        mainHandler.postDelayed(dismissRunnable, 1000);// PopupWindow保留1000毫秒后自动隐藏
    }

    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                // 忽略关闭弹出框时的异常
            }
        }
    };


    public void setPopupBgDrawable() {
        Drawable popupColor = getResources().getDrawable(R.mipmap.common_selected_icon_bg);
        // SRC_ATOP paints the dark color only over the drawable's opaque pixels, which keeps its
        // shape and transparency.
        popupColor.setColorFilter(DimenUtils.getColor(R.color.common_color_2a2e2f), PorterDuff.Mode.SRC_ATOP); // 应用颜色过滤器
        if (popupTextView != null) {
            popupTextView.setBackground(popupColor);
        }
    }

    public void setPopupFontSize() {
        popupTextSize = getResources().getDimensionPixelSize(R.dimen.slideview_popup_fontsize_17sp);
        if (popupTextView != null) {
            popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
        }
    }


    public void setPopupTextBold() {
        if (popupTextView != null) {
            FontManager.getInstance().setTextStyle(popupTextView, Typeface.BOLD);
        }
    }

    public void setPopupTextColor() {
        if (popupTextView != null) {
            popupTextView.setTextColor(DimenUtils.getColor(R.color.common_color_white));
        }
    }

    public void setPopupPaddingSize() {
        // Only end padding is set, which moves the centered letter toward the start side.
        int defaultPadding = getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        if (popupTextView != null) {
            popupTextView.setPaddingRelative(0, 0, defaultPadding, 0);
        }
    }

    public void setPopupHeight() {
        // A PopupWindow created with WRAP_CONTENT for both width and height sizes itself from
        // popupTextView's content.
        popupHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public void setPressDown(boolean down) {
        pressDown = down;
    }

    /**
     * Changes the highlight and redraws without calling the listener or showing the popup.
     */
    public void setChoose(int index) {
        selectedIndex = index;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        // Example: a height of 560, 27 letters and y = 300 give 14.46, which truncates to 14. A y
        // just above the top truncates to 0, and a y at or below the bottom gives letters.length
        // or more, which the checks below reject.
        final int newIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                pressDown = true;
                // A press on the letter that is already selected does nothing; a new one selects
                // it and keeps the view visible for about ten more ticks.
                if (oldIndex != newIndex && newIndex >= 0 && newIndex < letters.length) {
                    selectLetter(newIndex);
                    selectedIndex = newIndex;
                    hideCountdown = 10;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves change the selection only while the view is visible, so a hidden view does
                // not react to a drag.
                if (oldIndex != newIndex) {
                    if (isViewShown()) {
                        if (newIndex >= 0 && newIndex < letters.length) {
                            selectLetter(newIndex);
                            selectedIndex = newIndex;
                            hideCountdown = 10;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                // After release the view hides about two ticks later, and the popup closes after
                // one second.
                hideCountdown = 1;
                scheduleDismiss();
                invalidate();
                break;
        }
        // Returning true consumes the whole gesture, so the moves and the release also reach this
        // view.
        return true;// 表示已处理事件
    }

}
