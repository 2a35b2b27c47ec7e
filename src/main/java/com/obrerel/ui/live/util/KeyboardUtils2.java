/*
 * Hides the soft keyboard for a view, either at once or after a delay. Each entry point funnels
 * into hideKeyboardDelayed. That method gets the InputMethodManager from the view's context and
 * does nothing when the view or the manager is null.
 */
package com.obrerel.ui.live.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils2 {

    private static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            return null;
        }
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(final View view) {
        hideKeyboardDelayed(view, 0);
    }

    public static void hideKeyboardDelayed(final View view, long delayMillis) {
        if (view == null) {
            return;
        }
        final InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm == null) {
            return;
        }

        // A delay of exactly 0 hides on the calling thread. Any other value posts the hide through
        // AppContextUtils.
        if (delayMillis == 0) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            AppContextUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The window token is read when the runnable runs, not when it is posted. A
                    // view detached during the delay passes its token as it is at that moment.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }, delayMillis);
        }
    }
}
