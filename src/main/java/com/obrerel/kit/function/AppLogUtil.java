package com.obrerel.kit.function;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;

/**
 * The input connection of DetectDelEventEditText: edits the field's own text and tells its
 * DeleteKeyListener of each delete, whether the keyboard sends it as a DEL key or as a delete of
 * the text before the cursor. A listener that answers true takes the delete: the text stays.
 */
public class AppLogUtil extends BaseInputConnection {

    public interface DeleteKeyListener {
        boolean onDeleteKey();
    }

    private final EditText editText;
    private DeleteKeyListener deleteKeyListener;

    public AppLogUtil(EditText editText) {
        super(editText, true);
        this.editText = editText;
    }

    public void setDeleteKeyListener(DeleteKeyListener deleteKeyListener) {
        this.deleteKeyListener = deleteKeyListener;
    }

    @Override
    public Editable getEditable() {
        return editText.getEditableText();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && deleteKeyListener != null && deleteKeyListener.onDeleteKey()) {
            return true;
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength > 0 && deleteKeyListener != null && deleteKeyListener.onDeleteKey()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
