package loadmore;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher for listeners that only need the text after each change; the other two
 * callbacks ignore the change.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable s);
}
