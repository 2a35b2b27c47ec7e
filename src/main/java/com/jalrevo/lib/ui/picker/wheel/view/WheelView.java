package com.jalrevo.lib.ui.picker.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import adapter.WheelAdapter;

/**
 * A vertical wheel of text items: the item in the middle is the current one, drawn in the center
 * colour between two divider lines; the others fade out towards the edges. Dragging or flinging
 * scrolls it; when it comes to rest it snaps to the nearest item and reports it to the listener.
 */
public class WheelView extends View {

    /** Receives the index of the item the wheel came to rest on. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect textBounds = new Rect();

    private boolean isLoop = true;
    private boolean isAlphaGradient = false;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private int textSize;
    /** Size of the items off the middle; 0 draws them at textSize. */
    private int textSizeOut;
    /** Drawn after the text of the middle item, e.g. a unit. */
    private String label;
    private int currentItem;
    /** Scroll offset in pixels from item 0 at the middle. */
    private float offsetY;
    private int lastReported = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollByPixels(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0,
                        isLoop ? Integer.MIN_VALUE / 2 : 0,
                        isLoop ? Integer.MAX_VALUE / 2 : (int) maxOffset());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(Math.min(currentItem, Math.max(0, getItemsCount() - 1)));
        requestLayout();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        this.lastReported = this.currentItem;
        offsetY = this.currentItem * itemHeight();
        invalidate();
    }

    /** Redraws the wheel for the adapter's current items, keeping the current index. */
    public void refresh() {
        setCurrentItem(currentItem);
        requestLayout();
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
        invalidate();
    }

    public void setItemsVisibleCount(int visibleCount) {
        // An odd count keeps one item in the middle.
        itemsVisible = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** Text size in pixels, of the middle item and the others. */
    public void setTextSize(int size) {
        if (size > 0) {
            textSize = size;
            textSizeOut = 0;
            requestLayout();
        }
    }

    /** Text size in pixels of the items off the middle. */
    public void setTextSizeOut(int size) {
        if (size > 0) {
            textSizeOut = size;
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        paintCenterText.setTextSize(textSize);
        paintCenterText.getTextBounds("星期", 0, 2, textBounds);
        return textBounds.height() * lineSpacingMultiplier;
    }

    private float maxOffset() {
        return Math.max(0, getItemsCount() - 1) * itemHeight();
    }

    private void scrollByPixels(float dy) {
        offsetY += dy;
        if (!isLoop) {
            offsetY = Math.max(0, Math.min(offsetY, maxOffset()));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scroller.isFinished()) {
                smoothScrollToNearest();
            }
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    private void smoothScrollToNearest() {
        float h = itemHeight();
        if (h <= 0) return;
        int target = Math.round(offsetY / h);
        int dy = (int) (target * h - offsetY);
        if (dy == 0) {
            settle();
            return;
        }
        scroller.startScroll(0, (int) offsetY, 0, dy, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            if (!isLoop) {
                offsetY = Math.max(0, Math.min(offsetY, maxOffset()));
            }
            if (scroller.isFinished()) {
                smoothScrollToNearest();
            }
            postInvalidateOnAnimation();
        }
    }

    /** The wheel rests on an item: keeps it as current and tells the listener once per change. */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) return;
        int index = Math.round(offsetY / itemHeight()) % count;
        if (index < 0) index += count;
        currentItem = index;
        offsetY = index * itemHeight();
        invalidate();
        if (index != lastReported) {
            lastReported = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    private static String textOf(Object item) {
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) return;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paintOuterText.setTextSize(textSizeOut > 0 ? textSizeOut : textSize);
        paintCenterText.setTextSize(textSize);
        paintOuterText.setColor(textColorOut);
        paintCenterText.setColor(textColorCenter);
        paintIndicator.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintIndicator);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintIndicator);

        int first = (int) Math.floor(offsetY / h);
        int half = itemsVisible / 2 + 1;
        for (int i = first - half; i <= first + half; i++) {
            int index = i;
            if (isLoop) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i * h - offsetY);
            float distance = Math.abs(y - centerY);
            boolean center = distance < h / 2;
            Paint paint = center ? paintCenterText : paintOuterText;
            if (isAlphaGradient) {
                float ratio = Math.min(1f, distance / (h * (itemsVisible / 2f)));
                paint.setAlpha((int) (255 * (1f - ratio * 0.8f)));
            } else {
                paint.setAlpha(Color.alpha(center ? textColorCenter : textColorOut));
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            String text = textOf(adapter.getItem(index));
            if (center && label != null) {
                text += label;
            }
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
