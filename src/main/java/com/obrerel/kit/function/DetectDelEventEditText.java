/*
 * Tracks which of two paths first reports a delete press in this field: the key listener for DEL
 * key events, or onDeleteKey, called back by the AppLogUtil connection handed to the keyboard.
 * deleteState records whichever path reports first and is reset each time a new input connection
 * is created. Every handler returns false, so no event is consumed.
 */
package com.obrerel.kit.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class DetectDelEventEditText extends AppCompatEditText implements View.OnKeyListener, AppLogUtil.DeleteKeyListener {

    /**
     * 0 means no delete has been seen since the last connection, 1 means a DEL key event came
     * first, and 2 means onDeleteKey came first; once 1 or 2 is set, the other path leaves it
     * unchanged.
     */
    private int deleteState = 0;

    public DetectDelEventEditText(Context context) {
        super(context);
        init();
    }

    public DetectDelEventEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetectDelEventEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDelListener(DelListener delListener) {
    }

    private void init() {
        this.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (deleteState == 2) return false;
        deleteState = 1;
        return false;
    }

    @Override
    public boolean onDeleteKey() {
        if (deleteState == 1) return false;
        deleteState = 2;
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The super call's return value is discarded. The connection returned is the AppLogUtil
        // built around this view, with selection and caps mode filled in from the field's current
        // state.
        super.onCreateInputConnection(outAttrs);
        AppLogUtil appLogUtil = new AppLogUtil(this);
        outAttrs.initialSelStart = getSelectionStart();
        outAttrs.initialSelEnd = getSelectionEnd();
        outAttrs.initialCapsMode = appLogUtil.getCursorCapsMode(getInputType());
        appLogUtil.setDeleteKeyListener(this);
        deleteState = 0;
        return appLogUtil;
    }

    public interface DelListener {
    }
}
