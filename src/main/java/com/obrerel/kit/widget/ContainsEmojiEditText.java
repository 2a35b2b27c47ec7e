package com.obrerel.kit.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.obrerel.lib.util.EmojiInputFilter;

/**
 * A text field that does not take emoji.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    /** Whether the text holds an emoji (or another symbol the field refuses). */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        CharSequence kept = new EmojiInputFilter().filter(text, 0, text.length(), null, 0, 0);
        return kept != null;
    }
}
