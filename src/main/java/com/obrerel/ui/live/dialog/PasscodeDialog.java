/*
 * A dialog that takes a four-character passcode from a split input field and passes it to a
 * listener when confirm is tapped. initView wires the input listener. That listener enables the
 * confirm button once input completes and disables it whenever the length drops below 4. onResume
 * posts a delayed task that forces the soft keyboard open. onDismiss drops the listener, detaches
 * the input callback, cancels that task and hides the keyboard. setListener returns the dialog so
 * it can be chained after newInstance.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.ui.live.widget.SplitEditText;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.util.CommonUtils;
import com.belnelin.drarelia.R;

public class PasscodeDialog extends LiveBaseDialog2 {
    private SplitEditText passcodeInput;
    private ShapeTextView confirmButton;
    private String passcode;
    private PasscodeListener listener;
    private ViewStub loadingStub;

    public static PasscodeDialog newInstance() {
        return new PasscodeDialog();
    }

    /**
     * The passcode is reported only when it is exactly 4 characters long, but the dialog is
     * dismissed either way. An exception from the listener is swallowed, and dismiss is then
     * skipped.
     */
    private void onConfirmClick(View v) {
        try {
            if (!TextUtils.isEmpty(passcode) && passcode.length() == 4) {
                if (null != listener) listener.onPasscodeEntered(passcode);
            }
            dismiss();
        } catch (Exception ignore) {}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_set_room_passcode;
    }

    @Override
    public int getHeight() {
        return CommonUtils.dpToPx(277.0F);
    }

    @Override
    public void initView() {
        View view = getView();

        if (null == view) {
            dismiss();
            return;
        }

        loadingStub = view.findViewById(R.id.loading_progressbar_stub);
        passcodeInput = view.findViewById(R.id.et_password);
        confirmButton = view.findViewById(R.id.tv_confirm);
        passcodeInput.setOnTextInputListener(inputListener);
        // The button starts unselected and unclickable so an incomplete passcode cannot be
        // confirmed.
        confirmButton.setSelected(false);
        confirmButton.setClickable(false);
        passcodeInput.requestFocus();
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * onCompleted stores the text and enables the button, while onTextChanged only disables it.
     * After deleting down to 3 characters, passcode still holds the old value, but the button
     * cannot be clicked until input completes again.
     */
    private SplitEditText.OnTextInputListener inputListener = new SplitEditText.SimpleTextInputListener() {
        @Override
        public void onCompleted(String text) {
            passcode = text;
            confirmButton.setSelected(true);
            confirmButton.setClickable(true);
        }

        @Override
        public void onTextChanged(String text, int length) {
            if (length < 4) {
                confirmButton.setSelected(false);
                confirmButton.setClickable(false);
            }
        }
    };

    public PasscodeDialog setListener(PasscodeListener l) {
        this.listener = l;
        return this;
    }

    public interface PasscodeListener {
        void onPasscodeEntered(String passcode);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (passcodeInput != null) {
                // With the listener cleared, no passcode can be reported after the dialog has
                // closed.
                listener = null;
                passcodeInput.setOnTextInputListener(null);
                passcodeInput.removeCallbacks(showKeyboardTask);
                showKeyboardTask = null;
                KeyboardUtils.hideSoftInput(passcodeInput);
            }
        } catch (Exception ignored) {
        }
        super.onDismiss(dialog);
    }

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (null != passcodeInput && passcodeInput.getContext() != null) {
                    InputMethodManager inputManager = (InputMethodManager) passcodeInput.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            } catch (Exception ignore) {
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard task runs 500 ms after resume; onDismiss removes it if it has not run yet.
        passcodeInput.postDelayed(showKeyboardTask, 500);
    }
}
