/*
 * Asks the user for a four-character room passcode in a dialog that the back key, outside touches
 * and cancel calls cannot close. The input listener enables the confirm button only when entry is
 * complete. Confirm shows the loading view and posts the passcode on the
 * "live_input_password_to_room_detail" bus channel. The verdict comes back as an int on
 * "live_check_room_password_result": 0 dismisses, and any other value shows the error state.
 * initView registers with WeakRefStack and onDismiss removes it. onResume schedules the keyboard,
 * and onDismiss cancels that task.
 */
package com.obrerel.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obrerel.ui.live.widget.SplitEditText;
import com.obrerel.ui.live.widget.shape.ShapeTextView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import skin.SkinHelper;

import analyticsevent.EventParamsBuilder;
import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

import java.lang.ref.WeakReference;

public class LiveRoomPasswordDialog extends LiveBaseDialog2 implements Updatable {
    private SplitEditText passwordInput;
    private ShapeTextView confirmButton;
    private TextView cancelButton;
    /**
     * Final, so the object added in initView is the same one removed in onDismiss.
     */
    private final WeakReference weakSelf = new WeakReference(this);
    private ViewStub loadingStub;
    private View loadingView;
    /**
     * Holds the completed entry and is reset to "" when the length drops below 4, which makes
     * onConfirmClick's length check fail.
     */
    private String passwordText;

    public LiveRoomPasswordDialog() {
    }

    public static LiveRoomPasswordDialog newInstance() {
        return new LiveRoomPasswordDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_input_room_password;
    }

    @Override
    public int getHeight() {
        // A title longer than 30 characters gets the taller sheet; for example, a 35-character
        // title gives 302 dp and a 20-character title gives 282 dp, then converted to pixels.
        int h = getString(R.string.live_room_password_title).length() > 30 ? 302 : 282;
        return CommonUtils.dpToPx(h);
    }

    @Override
    public void initView() {
        View rootView = getView();
        // Without a view the dialog dismisses before any field is bound, so later code that uses
        // passwordInput or loadingStub must tolerate null.
        if (rootView == null) {
            this.dismiss();
            return;
        }

        WeakRefStack.getInstance().add(weakSelf);

        this.loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        this.passwordInput = rootView.findViewById(R.id.et_password);
        this.confirmButton = rootView.findViewById(R.id.tv_confirm);
        this.cancelButton = rootView.findViewById(R.id.tv_cancel);
        this.passwordInput.setOnTextInputListener(inputListener);
        this.passwordInput.requestFocus();
        // The observer is bound to this fragment as lifecycle owner, so results arrive only while
        // it is active.
        LiveEventBus.get("live_check_room_password_result", int.class).observe(this, this::onCheckPasswordResult);
        this.confirmButton.setOnClickListener(this::onConfirmClick);
        this.cancelButton.setOnClickListener(this::onCancelClick);

        // Back key, outside touch and cancel are all blocked, so only the two buttons or a correct
        // passcode close the dialog.
        if (getDialog() != null) {
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(LiveRoomPasswordDialog::isBackKey);
        }
    }

    private SplitEditText.OnTextInputListener inputListener = new SplitEditText.SimpleTextInputListener() {

        @Override
        public void onCompleted(String text) {
            confirmButton.setSelected(true);
            confirmButton.setClickable(true);
            passwordText = text;
        }

        @Override
        public void onTextChanged(String text, int length) {
            // Any edit below 4 characters disables confirm again, e.g. deleting one digit from
            // "1234" gives length 3, so passwordText becomes "".
            if (length < 4) {
                confirmButton.setSelected(false);
                confirmButton.setClickable(false);
                passwordText = "";
            }
        }
    };

    private void onCheckPasswordResult(Integer code) {
        try {
            // Loading is hidden first for both success and failure; a null code fails during
            // unboxing and lands in the catch block.
            setLoadingVisible(false);
            // 0 means the passcode was accepted
            if (code == 0) {
                this.dismiss();
            } else {
                // A rejection after the fragment is detached skips the view updates and the toast.
                if (!isAdded() || isDetached()) {
                    return;
                }
                passwordInput.setShowType(1);

                confirmButton.setSelected(false);
                confirmButton.setClickable(false);

                ToastUtil.showToastByResId(R.string.live_room_input_passcode_error);
            }
        } catch (Exception e) {
            new StringBuilder().append("LIVE_CHECK_ROOM_PASSWORD_RESULT: code=").append(code).append("  ");
        }
    }

    private void onConfirmClick(View v) {
        // Only a non-empty, exactly four-character passcode is posted, while the click is tracked
        // every time.
        if (!TextUtils.isEmpty(passwordText) && passwordText.length() == 4) {
            setLoadingVisible(true);
            LiveEventBus.get("live_input_password_to_room_detail").post(passwordText);
        }
        LiveEventTracker.getInstance().trackButtonClickWithParams(21142, EventParamsBuilder.create().put("button_name", "Confirm").build("popup_enterPassword_click", 3));
    }

    private void onCancelClick(View v) {
        LiveEventTracker.getInstance().trackButtonClickWithParams(21142, EventParamsBuilder.create().put("button_name", "Cancel").build("popup_enterPassword_click", 3));

        // Steps run in order inside one try block, so if hiding the keyboard or dismissing throws,
        // the cancel event is not posted.
        try {
            KeyboardUtils.hideSoftInput(passwordInput);
            setLoadingVisible(false);
            this.dismiss();
            LiveEventBus.get("live_input_room_password_cancel").post("");
        } catch (Exception e) {
        }
    }


    // Consumes the back key so the dialog can only be left through its buttons
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key; other keys fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private void setLoadingVisible(boolean visible) {
        // The stub is inflated once and skinned only at that moment; later calls just toggle
        // visibility.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 500 ms delay lets the dialog settle before the keyboard is requested.
        passwordInput.postDelayed(showKeyboardTask, 500);
    }

    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (passwordInput == null || passwordInput.getContext() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than forcing it open.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
    };


    @Override
    public void onUpdate() {
        // Each update records one impression of the passcode popup.
        LiveEventTracker.getInstance().trackPageVisit(11142, 1, EventParamsBuilder.create().build("popup_enterPassword_impress", 3));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        try {
            // Null when initView returned early, in which case this cleanup is skipped.
            if(passwordInput != null) {
                passwordInput.setOnTextInputListener(null);
                // The pending keyboard task is removed before the reference is cleared, so it
                // cannot fire after dismissal.
                passwordInput.removeCallbacks(showKeyboardTask);
                showKeyboardTask = null;
                KeyboardUtils.hideSoftInput(passwordInput);
            }
        }catch (Exception e){}
        super.onDismiss(dialog);
        // Unregisters after the base dismissal runs, using false as the flag.
        WeakRefStack.getInstance().remove(weakSelf, false);
    }
}
