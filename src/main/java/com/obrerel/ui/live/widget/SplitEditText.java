package com.obrerel.ui.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code input drawn as a row of boxes, one character each (four by default). The listener hears
 * every change and, once all boxes are filled, the complete code. Show type 1 marks a rejected
 * code with red boxes until the text changes again.
 */
public class SplitEditText extends AppCompatEditText {

    public interface OnTextInputListener {
        void onTextChanged(String text, int length);

        void onCompleted(String text);
    }

    /** A listener that needs only some of the callbacks. */
    public abstract static class SimpleTextInputListener implements OnTextInputListener {
        @Override
        public void onTextChanged(String text, int length) {
        }

        @Override
        public void onCompleted(String text) {
        }
    }

    private static final int SHOW_TYPE_ERROR = 1;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final int boxCount = 4;
    private final float boxSpace;
    private OnTextInputListener listener;
    private int showType;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        boxSpace = 10 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setBackground(null);
        // The boxes draw the characters; the EditText's own text stays invisible.
        setTextColor(Color.TRANSPARENT);
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }

    /** 0 shows the normal boxes, 1 the rejected-code boxes. */
    public void setShowType(int showType) {
        this.showType = showType;
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthBefore != lengthAfter) {
            showType = 0;
        }
        if (listener == null) {
            return;
        }
        String code = text == null ? "" : text.toString();
        listener.onTextChanged(code, code.length());
        if (code.length() == boxCount) {
            listener.onCompleted(code);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - boxSpace * (boxCount - 1)) / boxCount;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < boxCount; i++) {
            float left = getPaddingLeft() + i * (boxWidth + boxSpace);
            box.set(left, top, left + boxWidth, bottom);
            boxPaint.setColor(showType == SHOW_TYPE_ERROR ? Color.RED : (i == length ? Color.WHITE : Color.GRAY));
            canvas.drawRoundRect(box, 8, 8, boxPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
