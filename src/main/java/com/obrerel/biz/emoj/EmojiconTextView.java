/*
 * Text view that turns emoji tokens in the text it is given into EmojiSpans, sized from the
 * Emojicon attributes or from the text size. The overridden setText copies non-empty text into a
 * SpannableStringBuilder and runs EmojiHelper.applyEmojiSpans from offset 0 while isEmoji is set.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnelin.drarelia.R;

public class EmojiconTextView extends AppCompatTextView {

	private int emojiconSize;
	private int defaultTextSize;
	private int alignment = 0;
	private int maxEmojiIndex = -1;
	private boolean useSystemDefault = false;

	private boolean isEmoji = true;

	public EmojiconTextView(Context context) {
		super(context);
		applyAttributes(null);
	}

	private void applyAttributes(AttributeSet attrs) {
		defaultTextSize = (int) getTextSize();

		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(0, getTextSize());
			alignment = a.getInteger(2, 0);
			maxEmojiIndex = a.getInteger(1, -1);
			useSystemDefault = a.getBoolean(3, false);
			a.recycle();
		}
		// The super constructor already set the text before the field initialisers ran, so isEmoji
		// was still false then. This second pass applies spans using the final size settings.
		setText(getText());
	}

	public void setEmojiconSize(int emojiconSize) {
		this.emojiconSize = emojiconSize;
		// Goes through the overridden two-argument setText, so spans are rebuilt at the new size.
		// setIsEmoji and setUseSystemDefault don't re-render; they only affect the next text set.
		super.setText(getText());
	}

	public void setIsEmoji(boolean isEmoji) {
		this.isEmoji = isEmoji;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		if (!TextUtils.isEmpty(text) && isEmoji) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiHelper.applyEmojiSpans(getContext(), builder, emojiconSize,
					defaultTextSize, 0, useSystemDefault);
			text = builder;
		}
		super.setText(text, type);
	}

	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}
}
