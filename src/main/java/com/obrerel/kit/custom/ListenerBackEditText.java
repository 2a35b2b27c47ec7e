/*
 * An edit text that rejects multi-character insertions containing characters outside an allowed
 * set, shows a toast and restores the previous text. It also renders emoji spans through
 * EmojiHelper whenever its text changes. A TextWatcher snapshots the text and cursor before each
 * change and checks the inserted span afterwards, and a restoring flag keeps it from reacting to
 * its own rollback. Emoji sizing comes from the Emojicon attributes or, in the one-argument
 * constructor, from the current text size.
 */
package com.obrerel.kit.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.obrerel.biz.emoj.EmojiHelper;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

public class ListenerBackEditText extends androidx.appcompat.widget.AppCompatEditText {
    private Context context;
    private int lastSelection;
    private String lastText;
    private boolean restoring;
    private int emojiconSize, defaultTextSize;
    private boolean useSystemDefault = false;

    public ListenerBackEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
        defaultTextSize = (int) getTextSize();
        this.context = context;
        addTextWatcher();
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();
        defaultTextSize = (int) getTextSize();
        // Reassigning the same text applies the spans with the sizes just read; the watcher is not
        // attached yet, so this pass is not checked.
        setText(getText());
    }

    public ListenerBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        this.context = context;
        addTextWatcher();
    }

    public ListenerBackEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        this.context = context;
        addTextWatcher();
    }

    private void addTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // While restoring, the snapshot is left alone so that the rollback's own change
                // does not overwrite the text being restored.
                if (!restoring) {
                    lastSelection = ListenerBackEditText.this.getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // This call is the one triggered by setText(lastText) below; clearing the flag
                // here re-arms the check for the user's next edit.
                if (restoring) {
                    restoring = false;
                    return;
                }
                // insert is enabled only when all characters are valid
                if (count >= 2 && (s.length() >= start + count)) {
                    if (containsInvalidChar(s.subSequence(start,
                            start + count).toString())) {
                        restoring = true;
                        // show invalid character message
                        ToastUtil.showToastByResId(R.string.not_emoji);
                        // restore to last text
                        ListenerBackEditText.this.setText(lastText);
                        Editable text = ListenerBackEditText.this.getText();
                        if (!TextUtils.isEmpty(text)) {
                            // The cursor is placed after the last character of the restored text;
                            // an empty result needs no selection.
                            Selection.setSelection(text, text.length());
                        }
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves (0xD800 to
     * 0xDFFF), other control characters, 0xFFFE and 0xFFFF fail.
     */
    private static boolean isValidChar(char c) {
        boolean result;
        if ((c == 0x00) || (c == 0x09) || (c == 0x0a) || (c == 0x0d)
                || ((c >= 0x20) && (c <= 0xd7ff))
                || ((c >= 0xe000) && (c <= 0xfffd))) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns true at the first char that fails isValidChar; an empty string returns false.
     */
    public static boolean containsInvalidChar(String content) {
        int length = content.length();
        char[] contentChar = content.toCharArray();

        for (int i = 0; i < length; i++) {
            if (!isValidChar(contentChar[i])) {
                return true;
            }
        }
        return false;
    }

    private void updateEmojicon() {
        EmojiHelper.applyEmojiSpans(getContext(), getText(), emojiconSize, defaultTextSize, 0, useSystemDefault);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateEmojicon();
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        updateEmojicon();
    }

    /**
     * Only stores the flag; it takes effect on the next text change or setEmojiconSize call.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
