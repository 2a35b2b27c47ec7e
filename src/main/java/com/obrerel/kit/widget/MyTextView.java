/*
 * Draws one line of text straight onto the canvas with a shared Paint, plus an optional drawable
 * pinned to the top right corner and scaled by a factor chosen from the screen width in pixels.
 * onMeasure sizes the view from the measured text width plus padding on both sides and a 100 px
 * default height, limited by the parent's spec. The setters write the shared fields and paint, and
 * onDraw reapplies size and color before each draw. Setters that change text or size request
 * layout, while setTextColor, setTypeface and setDrawable only store the value for the next draw.
 * The text alone survives instance-state saving, through the nested SavedState parcelable.
 */
package com.obrerel.kit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obrerel.lib.util.DensityUtil;

public class MyTextView extends View {
    /**
     * Shared by onMeasure, whose measureText depends on its current size and typeface, and by
     * onDraw.
     */
    Paint paint;
    private String text;
    Drawable drawable;
    /**
     * Raw pixel size passed straight to Paint.setTextSize, so the default of 16 is 16 px.
     */
    private int fontSize;
    private int textColor;
    /**
     * Starts equal to margin. onMeasure adds it on both sides of the text, and onDraw uses a
     * quarter of it as the left inset.
     */
    int padding;
    /**
     * Gap between the bottom edge and the text baseline, and the drawable's top offset.
     */
    int margin;
    /**
     * Read once at construction, and used only to pick the drawable's scale tier.
     */
    int screenWidth;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, and attrs and defStyleAttr go only to super, so no
     * custom XML attributes are read.
     */
    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        fontSize = 16;
        textColor = Color.BLACK;
        paint.setColor(Color.BLACK);
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        margin = DensityUtil.dp2px(getContext(), 6);
        padding = margin;
        screenWidth = getResources().getDisplayMetrics().widthPixels;

    }

    public int getFontSize() {
        return fontSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            paint.setTextSize(fontSize);
            paint.setColor(textColor);
            // The x position uses integer division: a padding of 18 gives an x of 4. The baseline
            // sits margin px above the bottom, so a 100 px view with margin 18 draws at y 82.
            canvas.drawText(text, padding / 4, getHeight() - margin, paint);

            if (drawable != null) {
                // Widths of 480 px or less give two thirds of the intrinsic size, dividing first
                // (48 / 3 * 2 = 32). Widths of 1080 or more give 2.5x, and anything between gives
                // 1.3x. The right edge is always the view width.
                if(screenWidth <=480){
                    drawable.setBounds(getWidth() - drawable.getIntrinsicWidth() / 3 * 2, margin,
                            getWidth(), drawable.getIntrinsicHeight() / 3 * 2 + margin);
                }else if(screenWidth >=1080){
                    drawable.setBounds(getWidth() - (int)(drawable.getIntrinsicWidth() *2.5), margin,
                            getWidth(), (int)(drawable.getIntrinsicHeight() * 2.5 + margin));
                }else{
                    drawable.setBounds(getWidth() - (int)(drawable.getIntrinsicWidth() *1.3), margin,
                            getWidth(), (int)(drawable.getIntrinsicHeight() * 1.3 + margin));
                }

                drawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        // Kept when the height mode is UNSPECIFIED, or AT_MOST with a limit above 100.
        int hight = 100;//default height

        if (text != null) {
            // With no text the content width stays 0. Example: 120 px of text with padding 18
            // gives 156.
            width = (int) paint.measureText(text) + padding + padding;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent size and AT_MOST caps the content width, so 156 becomes 100
        // under AT_MOST 100. UNSPECIFIED keeps the content width.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            hight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            hight = Math.min(hight, heightSize);
        }

        setMeasuredDimension(width, hight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that this class's onSaveInstanceState did not produce is handed to super
        // unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // A saved null leaves the current text. Otherwise setText also triggers a relayout.
        if (savedState.text != null) {
            setText(savedState.text.toString());
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only the text is stored. Size, color and drawable fall back to whatever the view holds
        // after recreation.
        savedState.text = text;
        return savedState;
    }

    public void setDrawable(Drawable dr){
        this.drawable = dr;
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
    }

    /**
     * Unlike setTextSize, this has no equality shortcut and always requests layout.
     */
    public void setTextAndSize(String text,int size) {
        this.text = text;
        this.fontSize = size;
        paint.setTextSize(fontSize);
        requestLayout();
    }

    public void setTextColor(int color) {
        // Color does not affect measurement, so no layout is requested.
        if(textColor == color) return;
        textColor = color;
        paint.setColor(textColor);
    }

    public void setTextSize(int size) {
        if(fontSize == size) return;
        this.fontSize = size;
        paint.setTextSize(fontSize);
        requestLayout();
    }


    public void setTextSizeColor(int size, int color) {
        this.fontSize = size;
        textColor = color;
        paint.setTextSize(fontSize);
        paint.setColor(textColor);
        requestLayout();
    }

    public void setTypeface(Typeface tf) {
        // Compares by reference, so an equal but distinct Typeface is still applied.
        if (paint.getTypeface() == tf) {
            return;
        }

        paint.setTypeface(tf);
    }

    /**
     * writeToParcel writes the super state and then the text, and the private Parcel constructor
     * reads them back in that same order, which CREATOR depends on.
     */
    public static class SavedState extends BaseSavedState {
        CharSequence text;
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            TextUtils.writeToParcel(text, out, flags);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        }
    }
}
