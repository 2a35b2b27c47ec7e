/*
 * A text view that turns emoji in its text into image spans whenever text is set, and passes taps
 * on clickable spans to those spans. initAttributes reads size and option attributes and then sets
 * the text again. setText runs EmojiHelper over a copy of the text unless the text is empty or
 * emoji handling is off. onTouchEvent maps a touch to a character offset to find a ClickableSpan.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class EmojiconBuzzTextView extends AppCompatTextView {
    private int defaultTextSize;
    private int emojiAlign = 0;
    private int emojiSize;
    private int maxEmojis = -1;
    private boolean useSystemDefault = false;
    private boolean isEmoji = true;


    public EmojiconBuzzTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public EmojiconBuzzTextView(Context context, AttributeSet attributes) {
        super(context, attributes);
        initAttributes(attributes);
    }

    public EmojiconBuzzTextView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        initAttributes(attributes);
    }

    /**
     * Runs after the superclass constructor, which sets text before this class's field
     * initializers run. isEmoji is still false at that point, so the closing setText here is what
     * first applies emoji spans.
     */
    private void initAttributes(AttributeSet attributes) {

        if (CommonUtils.isActivityRtl()) {
            setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            setTextDirection(TEXT_DIRECTION_LTR);
        }
        defaultTextSize = (int) getTextSize();
        if (attributes == null) {
            emojiSize = (int) getTextSize();
        } else {
            // Styleable index 0 is the emoji size, 1 the maximum count, 2 the alignment and 3 the
            // system-default flag; missing values keep the defaults given here.
            TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.Emojicon);
            emojiSize = (int) a.getDimension(0, getTextSize());
            emojiAlign = a.getInteger(2, 0);
            maxEmojis = a.getInteger(1, -1);
            useSystemDefault = a.getBoolean(3, false);
            a.recycle();
        }

        // Re-apply the current text with the loaded attributes
        setText(getText());
    }

    /**
     * Dispatch touches on clickable spans
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Prepare for handling of spannable
        CharSequence s = getText();
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(s);
        int action = event.getAction();
        // If the action is ACTION_UP or ACTION_DOWN
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The touch point is shifted into layout coordinates by removing the padding and
            // adding the scroll offset.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                int lineStart = layout.getLineStart(line);
                if (lineStart < buffer.length() && lineStart >= 0) {
                    // A touch on a last line that starts with a newline maps one offset back; if
                    // that goes below 0, the raw offset is used again.
                    if (buffer.charAt(lineStart) == '\n' && line == layout.getLineCount() - 1) {
                        off--;
                    }
                }
                if (off < 0) {
                    off = layout.getOffsetForHorizontal(line, x);
                }
                // An offset at or past the end of the text hits no character, so the touch is not
                // handled.
                if (off >= buffer.length()) {
                    return false;
                }
                // Get the link
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                // Both DOWN and UP are consumed over a link, so the view keeps receiving the
                // gesture and sees the UP that clicks.
                if (link.length != 0) {
                    // Click the link when the touch is released
                    if (action == MotionEvent.ACTION_UP) {
                        // Only the first span found at the offset is clicked.
                        link[0].onClick(this);
                    }
                    // At the same time link is handled
                    return true;
                }
            }
        }
        // Event not handled
        return false;
    }

    public void setEmojiconSize(int pixels) {
        // Setting the text again goes back through the overriding setText, so existing emoji are
        // rebuilt at the new size.
        emojiSize = pixels;
        super.setText(getText());
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spans are built on a copy of the text starting at offset 0, with emojiSize for the
        // images and defaultTextSize as the text size.
        if (!TextUtils.isEmpty(text) && isEmoji) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            final SparseIntArray pairs = new SparseIntArray();
            EmojiHelper.applyEmojiSpansWithIndices(getContext(), spannable, emojiSize,
                    defaultTextSize, 0, useSystemDefault, pairs
            );
            super.setText(spannable, type);

        } else {
            super.setText(text, type);
        }

    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    public void setOnSetTextLoad(OnSetTextLoadListener loader) {

    }

    public interface OnSetTextLoadListener {
    }
}
