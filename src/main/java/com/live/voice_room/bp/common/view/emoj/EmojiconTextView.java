/*
 * Shows text with emoji spans added by EmojiHelper, using an emoji size, start offset and
 * system-default flag that come from XML attributes or setters. Each constructor runs
 * applyAttributes, which reads those values and then re-sets the current text so the overridden
 * setText can process it. Setting text to something non-empty while isEmoji is on copies it into a
 * SpannableStringBuilder, has EmojiHelper add spans to it, and passes the result on to TextView.
 */
package com.live.voice_room.bp.common.view.emoj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarelia.module.room.R;

import com.obrerel.biz.emoj.EmojiHelper;

/**
 * A custom implementation of TextView that support the rendering of Emojicon images
 */
public class EmojiconTextView extends AppCompatTextView {
    public int mEmojiconSize;
    public int mTextStart = 0;
    public int mTextLength = -1;
    /**
     * Text size in pixels captured once in applyAttributes; later text size changes do not update
     * it.
     */
    public int mDefaultTextSize;
    /**
     * Passed on to the emoji handling; when true the system default emoji rendering is requested.
     */
    public boolean useSystemDefault = false;
    public boolean isEmoji = true;

    public EmojiconTextView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        // Without attributes, emoji size falls back to the current text size. For example, a 16px
        // text size gives a 16px emoji size.
        mDefaultTextSize = (int) getTextSize();
        if (attrs == null) {
            mEmojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
            mEmojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            mTextStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            mTextLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        // Field initializers run only after the superclass constructor returns, so any text set
        // during that constructor saw isEmoji as false and got no emoji spans; re-setting it here
        // processes it with the values just read.
        setText(getText());
    }

    /**
     * Only affects later setText calls; text already shown is not reprocessed.
     */
    public void setIsEmoji(boolean isEmoji){
        this.isEmoji = isEmoji;
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        // The one-argument setText routes into the overridden two-argument one, so existing text
        // is reprocessed at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Unlike setEmojiconSize, this does not re-render the current text.
        this.useSystemDefault = useSystemDefault;
    }

    /**
     * Set the text to be displayed.
     * Non-empty text is parsed for Emojicons when emoji rendering is enabled.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text, or emoji rendering turned off, passes through unchanged.
        if (!TextUtils.isEmpty(text) && isEmoji) {
            SpannableStringBuilder processed = new SpannableStringBuilder(text);
            EmojiHelper.addEmojis(getContext(), processed, mEmojiconSize, mDefaultTextSize, mTextStart, useSystemDefault);
            text = processed;
        }
        super.setText(text, type);
    }
}
