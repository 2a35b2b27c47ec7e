/*
 * An edit text that keeps emoji image spans in step with its text, stops multi-character input
 * once the text is at its length limit, and sends single-character deletes from the input method
 * as DEL key events. A TextWatcher records the text before each edit and removes rejected
 * insertions. In doing so it sets flags that the view's own onTextChanged reads through
 * applyEmojis, to rescan from 0, skip a rescan, or run EmojiHelper from the edit's start.
 * replaceWithEmoji inserts one emoji and sets its span directly, skipping the rescan for that
 * edit.
 */
package com.obrerel.biz.emoj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;

import emoji.EmojiResources;

public class EmojiconEditText extends AppCompatEditText {

    /**
     * Passed to EmojiHelper as its emoji limit on every rescan.
     */
    private final int maxEmojiCount = 450;
    protected WeakReference contextRef;
    private int fromSource = 0;
    /**
     * Set just before a programmatic edit, so that the watcher's next onTextChanged call returns
     * at once and clears the flag.
     */
    public boolean ignoreChange;
    private int emojiSize;
    private boolean useSystemDefault = false;
    private int textSize;
    /**
     * 0 means no limit; initFilters reads the value from a LengthFilter and setMaxLength replaces
     * it.
     */
    private int maxLength = 0;
    /**
     * Makes the next applyEmojis call return without rescanning; it is cleared when used.
     */
    private boolean skipTextChange;
    protected TextWatcher textWatcher;
    /**
     * Makes the next applyEmojis call rescan from offset 0 instead of from the edit's start.
     */
    private boolean skipReplace;
    private int selectionEnd;
    public String previousText;

    /**
     * Without attributes, both the emoji size and the text size come from the current text size.
     */
    public EmojiconEditText(Context context) {
        super(context);
        emojiSize = (int) getTextSize();
        textSize = (int) getTextSize();
        contextRef = new WeakReference(context);
        initFilters();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        contextRef = new WeakReference(context);
        initFilters();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        contextRef = new WeakReference(context);
        initFilters();
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiSize = (int) a.getDimension(0, getTextSize());
        useSystemDefault = a.getBoolean(3, false);
        a.recycle();

        textSize = (int) getTextSize();
        // Setting the text again runs onTextChanged with the sizes just read, so emoji spans are
        // rebuilt.
        setText(getText());
    }

    private void initFilters() {
        InputFilter[] filters = getFilters();
        if (filters != null) {
            // If several LengthFilters are installed, the last one sets maxLength.
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof InputFilter.LengthFilter) {
                    maxLength = ((InputFilter.LengthFilter) filters[i]).getMax();
                }
            }
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

                // Skipped while ignoreChange is set, so the state saved before a user edit
                // survives the watcher's own removal.
                if (!ignoreChange) {
                    selectionEnd = getSelectionEnd();
                    previousText = arg0.toString();
                }

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, int before,
                                      final int count) {
                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }

                final int end = start + count;
                // Inserts of fewer than two characters are removed only when they bring the text
                // exactly to the limit and contain a bracket; for example, with a limit of 10,
                // typing [ as the tenth character is dropped.
                if (count < 2 || s.length() < end) {
                    if (count > 0 && getMaxLength(EmojiconEditText.this) > 0) {
                        if (s.length() == getMaxLength(EmojiconEditText.this) && s.length() >= end) {
                            final CharSequence subCharSequence = s.subSequence(start, end);
                            if (subCharSequence.toString().contains("[")) {
                                // ignoreChange hides the removal from this watcher, and
                                // skipReplace makes the next span pass start at 0.
                                ignoreChange = true;
                                skipReplace = true;
                                getEditableText().replace(start, end, "");
                                try {
                                    Selection.setSelection(getText(), start + before);
                                } catch (final Exception e) {
                                }
                            }
                        }
                    }
                    return;
                }


                // Inserts of two or more characters that leave the text exactly at the limit are
                // removed. With a limit of 10, pasting 2 characters into 8 gives length 10 and the
                // paste is undone. The cursor then goes to start plus the replaced length.
                if (getMaxLength(EmojiconEditText.this) > 0) {
                    if (s.length() == getMaxLength(EmojiconEditText.this)) {
                        ignoreChange = true;
                        skipReplace = true;
                        getEditableText().replace(start, end, "");
                        try {
                            Selection.setSelection(getText(), start + before);
                        } catch (final Exception e) {
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                getListener(EmojiconEditText.this);
            }
        };
        addTextChangedListener(textWatcher);
    }

    static int getMaxLength(EmojiconEditText editText) {
        return editText.maxLength;
    }

    static void setSkipChange(EmojiconEditText editText, boolean skip) {
        editText.skipReplace = skip;
    }


    static OnTextChangedListener getListener(EmojiconEditText editText) {
        return null;
    }

    static void setSelectionEnd(EmojiconEditText editText, int end) {
        editText.selectionEnd = end;
    }

    /**
     * skipReplace is checked first, so when both flags are set, both are cleared and the rescan is
     * skipped.
     */
    private void applyEmojis(int start) {
        if (skipReplace) {
            skipReplace = false;
            start = 0;// do a full replace
        }
        if (skipTextChange) {
            skipTextChange = false;
            return;
        }
        EmojiHelper.applyEmojiSpans(this.getContext(), getText(),
                emojiSize, textSize, start, useSystemDefault, maxEmojiCount
        );

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // spans are applied only when no source is set
        if (fromSource == 0) {
            applyEmojis(start);

        }
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    /** Replaces the text between start and end, in either order, with text. */
    public void replaceText(int start, int end, String text) {
        getText().replace(Math.min(start, end), Math.max(start, end), text, 0, text.length());
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }


    public void deleteRange(final int start, final int end) {
        if (getText() != null) {
            getText().delete(start, end);
        }
    }

    /**
     * skipTextChange is set before the replace, so the onTextChanged call the replace triggers
     * does not rescan. The span is then set by hand over the inserted range, starting at the lower
     * bound and covering emoji.length() characters.
     */
    public void replaceWithEmoji(final int start, final int end, final String emoji) {
        final Editable text = getText();

        if (text != null) {
            int size = emoji.length();

            skipTextChange = true;
            text.replace(Math.min(start, end), Math.max(start, end), emoji, 0, size);


            // Apply spans
            final Integer emojiResId = (Integer) EmojiResources.emojiResIds.get(emoji);
            // Strings with no resource ID, or an ID of 0, stay as plain text, and errors from
            // setSpan are ignored.
            if (emojiResId != null && emojiResId != 0) {
                try {
                    text.setSpan(
                            new EmojiSpan(this.getContext(), emojiResId, emojiSize, textSize),
                            Math.min(start, end),
                            size + Math.min(start, end),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );

                } catch (Exception e) {

                }

            }
        }
    }


    /**
     * Wraps the connection so that a single-character delete is sent as backspace key events.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return new EmojiInputConnection(super.onCreateInputConnection(editorInfo), true);
    }

    @Override
    protected void onAttachedToWindow() {
        // Removing the watcher before adding it keeps only one copy of it registered.
        super.onAttachedToWindow();
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The watcher is added again in onAttachedToWindow, so a reattached view still trims
        // input and tracks text.
        if (textWatcher != null)
            removeTextChangedListener(textWatcher);

    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key is consumed here before the input method sees it.
        return false;
    }

    public void setBackListener(BackPressListener backListener) {
    }

    public void setOnTextChanged(OnTextChangedListener onTextChanged) {

    }


    public interface OnTextChangedListener {
    }

    public interface BackPressListener {
    }

    private static class EmojiInputConnection extends InputConnectionWrapper {

        public EmojiInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Send a single backward delete as DEL key down and up
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Other deletions go to the wrapped connection; an exception from it is swallowed and
            // reported as false.
            try {
                return super.deleteSurroundingText(beforeLength, afterLength);
            } catch (Exception e) {

            }
            return false;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {

            return super.sendKeyEvent(event);
        }
    }
}
