/*
 * A TextView that turns emoji codes in any text it is given into image spans through EmojiHelper,
 * sized from the emojicon attributes, and that dispatches taps on ClickableSpans itself. While
 * emoji is enabled, every setText runs the conversion and then notifies an optional listener. The
 * size setter reruns the conversion on the current text.
 */
package com.live.voice_room.bp.common.view.emoj;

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

import com.drarelia.module.room.R;

import com.obrerel.biz.emoj.EmojiHelper;

public class EmojiconBuzzTextView extends AppCompatTextView {
    public int textStart = 0;
    public int textLength = -1;
    public boolean useSystemDefault = false;
    public boolean emojiEnabled = true;
    public int defaultTextSize;
    public int emojiconSize;
    public OnSetTextLoadListener textLoadListener;

    public EmojiconBuzzTextView(Context context) {
        super(context);
        init(null);
    }

    public EmojiconBuzzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmojiconBuzzTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        // Both sizes are captured in pixels from the current text size; without attributes the
        // emoji size equals the text size.
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());

            textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }

        // The super constructor's setText ran before this class's field initializers, so
        // emojiEnabled was still false and no emojis were built. Setting the text again now
        // converts it.
        setText(getText());
    }

    /**
     * Handles touches itself instead of calling the superclass: it maps DOWN and UP to a character
     * offset and returns true only over a ClickableSpan, which is clicked on UP. Any other event
     * returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        Spannable buffer = Spannable.Factory.getInstance().newSpannable(text);
        boolean ret = false;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                int start = layout.getLineStart(line);
                if (start < buffer.length() && start >= 0) {
                    char c = buffer.charAt(start);
                    // When the line starts with a newline and it is the last line, the offset is
                    // moved back one. If that makes it negative, the unadjusted offset is used
                    // again.
                    if (c == '\n') {
                        if (line == layout.getLineCount() - 1) {
                            off--;
                        }
                    }
                }
                if (off < 0) {
                    off = layout.getOffsetForHorizontal(line, x);
                }

                // A tap past the last character cannot hit a span, so it is not consumed.
                if (off >= buffer.length()) {
                    return false;
                }

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    ret = true;
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(EmojiconBuzzTextView.this);
                    }
                }

            }
        }
        return ret;
    }

    /**
     * Passing the current text through setText again reruns the conversion at the new size, given
     * in pixels.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        super.setText(getText());
    }

    /**
     * This flag and the emoji flag below take effect only on the next setText; the current text is
     * not rebuilt.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.emojiEnabled = isEmoji;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Empty text or disabled emoji skips conversion. Otherwise the builder copies the incoming
        // text with its spans, and emoji spans are added to that copy.
        if (!TextUtils.isEmpty(text) && emojiEnabled) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            SparseIntArray placeholderMap = new SparseIntArray();
            EmojiHelper.buildEmojis(getContext(), builder, emojiconSize, defaultTextSize, textStart, useSystemDefault, placeholderMap);
            super.setText(builder, type);
        } else {
            super.setText(text, type);
        }
        // The listener receives the text as passed in, before conversion.
        if (textLoadListener != null)
            textLoadListener.onSetText(text);
    }

    public void setOnSetTextLoad(OnSetTextLoadListener onSetTextLoadListener) {
        this.textLoadListener = onSetTextLoadListener;
    }

    public interface OnSetTextLoadListener {
        void onSetText(CharSequence text);
    }
}
