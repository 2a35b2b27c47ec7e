package com.live.voice_room.bp.common.view.emoj;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.drarelia.module.room.R;

import java.lang.ref.WeakReference;

import k9.EmojiMap;
import com.obrerel.biz.emoj.EmojiSpan;
import com.obrerel.biz.emoj.EmojiHelper;

import com.drarelia.base.utils.ToastUtils;

public class EmojiconEditText extends AppCompatEditText {
    public final int emojiMaxLength = 450;
    public int emojiconSize;
    public int textSize;
    public int source = 0;
    public boolean useSystemDefault = false;
    public int maxLength = 0;
    public TextWatcher watcher;
    public WeakReference<Context> contextRef;
    public BackPressListener backListener;
    public TextChangeListener textChangeListener;
    public boolean ignoreChange;
    public boolean skipSelectionReset;
    public boolean replacingEmoji;
    public String lastText;
    public int lastSelectionEnd;

    public EmojiconEditText(Context context) {
        super(context);
        emojiconSize = (int) getTextSize();
        textSize = (int) getTextSize();
        contextRef = new WeakReference<>(context);
        initWatcher();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
        contextRef = new WeakReference<>(context);
        initWatcher();
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
        contextRef = new WeakReference<>(context);
        initWatcher();
    }

    public final boolean hasInvalidChars(String str) {
        for (int i = 0, len = str.length(); i < len; i++) {
            if (!isValidChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isValidChar(char c) {
        // '\0'
        if (c == '\u0000') return true;
        // '\t', '\n', '\r'
        if (c == '\t' || c == '\n' || c == '\r') return true;
        if (0x20 <= c && c <= 0xd7ff) return true;
        if (0xe000 <= c && c <= 0xfffd) return true;
        return false;
    }
    public void deleteRange(int startPosition, int endPosition) {
        if (getText() != null) {
            getText().delete(startPosition,  endPosition);
        }
    }

    //默认的EditText的大小等于它自己的大小，且不可更改。
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
        emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
        useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
        a.recycle();

        textSize = (int) getTextSize();
        setText(getText());
    }

    public final void initWatcher() {
        InputFilter[] inputFilters = getFilters();
        if (inputFilters != null) {
            for (InputFilter filter : inputFilters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    maxLength = ((InputFilter.LengthFilter) filter).getMax();
                }
            }
        }
        watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ignoreChange) {
                    ignoreChange = false;
                    return;
                }
                int end = start + count;
                if (count >= 2 && s.length() >= end) {
                    CharSequence newInput = s.subSequence(start, end);
                    if (hasInvalidChars(newInput.toString())) {
                        ignoreChange = true;
                        skipSelectionReset = true;
                        ToastUtils.showShort(R.string.not_emoji);
                        setText(lastText);
                        Selection.setSelection(getText(), start + before);
                    } else if (maxLength > 0 && s.length() == maxLength) {//达到最大长度限制的时候，也需要判断
                        ignoreChange = true;
                        skipSelectionReset = true;
                        setText(lastText);
                        Selection.setSelection(getText(), start + before);
                    }
                } else if (count > 0 && maxLength > 0 && s.length() == maxLength && s.length() >= end) {
                    CharSequence newInput = s.subSequence(start, end);
                    if (newInput.toString().contains("[")) {
                        ignoreChange = true;
                        skipSelectionReset = true;
                        setText(lastText);
                        Selection.setSelection(getText(), start + before);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    lastSelectionEnd = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.afterTextChanged(s);
                }

            }
        };

        this.addTextChangedListener(watcher);
    }

    public void replaceWithEmoji(int width, int index, String emoj) {
        Editable editable = getText();
        if (editable != null) {
            int emojLength = emoj.length();
            replacingEmoji = true;
            long replaceStartMs = System.currentTimeMillis();
            editable.replace(Math.min(index, width), Math.max(index, width), emoj, 0, emojLength);
            Log.d("dealWithEmoji_replace", String.valueOf(System.currentTimeMillis() - replaceStartMs));
            Integer resource = EmojiMap.map.get(emoj);

            if (resource != null && resource != 0) {
                long insertStartMs = System.currentTimeMillis();
                editable.setSpan(new EmojiSpan(getContext(), resource, emojiconSize, textSize), Math.min(index, width), Math.min(index, width) + emojLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Log.d("dealWithEmoji_insert", String.valueOf(System.currentTimeMillis() - insertStartMs));

            }

        }
    }

    public final void applyEmojiSpans(int lastCursorPosition) {//可以只处理当前光标位置，或全部处理。
        if (skipSelectionReset) {//表示设置字符串的方式导致了光标位置重置的情况
            skipSelectionReset = false;
            lastCursorPosition = 0;
        }
        if (replacingEmoji) {//正在替换表情，不需要再次处理表情。
            replacingEmoji = false;
            return;
        }
        EmojiHelper.applyEmojis(getContext(), getText(), emojiconSize, textSize, lastCursorPosition, useSystemDefault,emojiMaxLength);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (watcher != null) {
            removeTextChangedListener(watcher);
            addTextChangedListener(watcher);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (watcher != null) {
            removeTextChangedListener(watcher);
            textChangeListener = null;
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return backListener != null && backListener.onBackPressed(this);
        } else {
            return false;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (source == 0) {
            applyEmojiSpans(start);
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setBackListener(BackPressListener listener) {
        this.backListener = listener;
    }

    public void setFromSource(int source) {
        this.source = source;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    public void setOnTextChanged(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface BackPressListener {
        boolean onBackPressed(TextView view);
    }

    public interface TextChangeListener {
        void afterTextChanged(Editable s);
    }

    public static class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 单字符删除改为发送删除键事件
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
