/*
 * Shows a fullscreen dialog for editing the signed-in user's name. The field is prefilled from the
 * session, blocks emoji and caps input at 34 characters. OK trims and checks the text, then sends
 * it to the server only if it differs from the current name. Success updates the session, saves a
 * JSON snapshot to settings and reports 1 to the callback. Skip, cancel, back, or an unchanged
 * name dismiss the dialog and report 2. Server code 2022 shows a tappable suggestion, and the
 * insets listener picks system UI flags by whether the display has a cutout.
 */
package com.obrerel.kit.widget.BlurCommonDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EmojiInputFilter;
import com.obrerel.model.User;
import com.obrerel.model.net.UpdateUserInfoBean;
import com.obrerel.net.ResultException;
import com.obrerel.net.UpdateUserInfoException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import app.prefs.AppSettings;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserNameDialog extends Dialog implements View.OnClickListener, OnApplyWindowInsetsListener {
    /**
     * Trimmed input written by selectSave and read by submitUserInfoData and its success handler,
     * so it must be set before a request starts.
     */
    private String userName;
    /**
     * Kept only to resolve the highlight colour in setDialogMsg.
     */
    private Context mContext;
    /**
     * Receives 1 after a successful rename and 2 on every path that closes without saving; may be
     * null.
     */
    private ValueCallback2 mBackListener;
    private ImageView bt_cancel;
    private TextView dialog_msg;
    private EditText et_userName;

    /**
     * Server error code that switches onException from a plain toast to the suggestion message.
     */
    private static int MODIFY_NAME_SERVER_CODE = 2022;

    public UserNameDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Notch_Fullscreen);
        this.mContext = context;
    }

    public void setCallBack(ValueCallback2 back) {
        this.mBackListener = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_name_layout);
        // Registering on the decor view lets onApplyWindowInsets set system UI flags once the
        // window's insets, and so its cutout, are known.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this);
        // Both init steps look up views, so they must run after setContentView.
        initView();
        initListener();
    }


    private void initListener() {
        Button bt_ok = findViewById(R.id.bt_ok);
        // SRC_ATOP tints only the pixels the background drawable already draws, so its shape is
        // kept.
        bt_ok.getBackground().setColorFilter(Color.parseColor("#13cec5"), PorterDuff.Mode.SRC_ATOP);
        bt_ok.setOnClickListener(this);
        findViewById(R.id.bt_skip).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        // Back press or an outside touch cancels the dialog; this reports 2 the same way as Skip
        // and Cancel.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
                if (null != mBackListener) {
                    mBackListener.onValue(2);
                }
            }
        });

    }


    private void initView() {
        User user = UserSessionManager.getInstance().getUserCopy();
        et_userName = findViewById(R.id.et_userName);
        et_userName.setFilters(new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(34)});
        et_userName.setText(user.getUserName());
        // Puts the cursor after the prefilled name, not at position 0.
        et_userName.setSelection(et_userName.getText().length());
        dialog_msg = findViewById(R.id.dialog_msg);
        bt_cancel = findViewById(R.id.bt_cancel);
    }

    private void selectSave() {
        userName = et_userName.getText().toString().trim();
        // Whitespace-only input trims to empty, so it gets the same prompt and nothing is sent.
        if (userName.isEmpty()) {
            ToastUtil.showToastByResId(R.string.enter_username);
        } else {
            submitUserInfoData();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // True only on API 28+ when the root insets report a display cutout; any exception while
        // reading them counts as no cutout.
        boolean hasRemoveNotch = false;
        if (null != this.getWindow().getDecorView() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                DisplayCutout displayCutout = this.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (null != displayCutout) {
                    hasRemoveNotch = true;
                }
            } catch (Exception e) {
            }
        }
        int systemUiVisibility = 0;
        if (!hasRemoveNotch) {
            // Without a cutout, both the navigation bar and the status bar are hidden.
            systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            // With a cutout, FULLSCREEN is left out so the status bar stays, and the close icon
            // moves 30dp from the top and 7dp from the right, right-aligned.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bt_cancel.getLayoutParams());
            layoutParams.setMargins(-1, CommonUtils.dpToPx(30.0F), CommonUtils.dpToPx(7.0F), -1);
            layoutParams.gravity = Gravity.RIGHT;
            bt_cancel.setLayoutParams(layoutParams);
            systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        // Insets are passed on unchanged, not consumed.
        return insets;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bt_ok) {
            selectSave();
        } else if (i == R.id.bt_skip || i == R.id.bt_cancel) {
            // Calling dismiss() directly does not fire the OnCancelListener, so the callback is
            // invoked here by hand.
            dismiss();
            if (null != mBackListener) {
                mBackListener.onValue(2);
            }
        }
    }

    private void setDialogMsg(String msg, ResultException resultException) {
        // The appended word is the tappable part. For example, "Name taken" becomes "Name taken
        // Use", and indexOf gives 11, so the span covers 11 to 14. indexOf returns the first
        // match, so a "Use" inside msg itself would get the span.
        String color_msg = msg + " Use";

        int usbIndex = color_msg.indexOf("Use");
        int end = usbIndex + 3;
        if (usbIndex >= 0) {
            SpannableString spannableString = new SpannableString(color_msg);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.skin_color1));
            spannableString.setSpan(foregroundColorSpan, usbIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString.setSpan(underlineSpan, usbIndex, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog_msg.setText(spannableString);

            // The suggested name comes from the exception; without one the message is styled but
            // tapping does nothing.
            String nameStr = ((UpdateUserInfoException) resultException).getUserName();
            if (!TextUtils.isEmpty(nameStr)) {
                dialog_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping copies the suggestion into the field and moves the cursor to
                            // its end; the user must still press OK to submit.
                            et_userName.setText(nameStr);
                            et_userName.setSelection(nameStr.length());
                        } catch (Exception e) {
                        }
                    }
                });
            }

        }
    }

    private void submitUserInfoData() {
        User userInfo = UserSessionManager.getInstance().getUserCopy();
        // With no session user, nothing is sent and the dialog stays open.
        if (userInfo == null) {
            return;
        }
        // Only the name changes; every other profile field is sent back as currently stored.
        if (!userName.equals(userInfo.getUserName())) {
            ApiManager.getApi().
                    updateUserInfo(userInfo.getName(), userName, userInfo.getBirthday(), userInfo.getSex(),
                            "", userInfo.getCountry(), userInfo.getRegion(), userInfo.getSign(),
                            userInfo.career, "F")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<UpdateUserInfoBean>() {
                        @Override
                        protected void onDone(UpdateUserInfoBean response) {
                            // Code 0 is success; any other code shows the server's text and keeps
                            // the dialog open for another try.
                            if (response.getCode() == 0) {
                                UserSessionManager.getInstance().setName(userInfo.getName());
                                UserSessionManager.getInstance()
                                        .setUserName(userName);
                                // A fresh copy is serialized after both setters so the saved
                                // snapshot includes the new name.
                                AppSettings.putString("LAST_AUTH_USER_INFO_1", new Gson().toJson(UserSessionManager.getInstance().getUserCopy()));
                                ToastUtil.showToastByResId(R.string.changed);
                                UserNameDialog.this.dismiss();
                                if (null != mBackListener) {
                                    mBackListener.onValue(1);
                                }
                            } else {
                                ToastUtil.showToast(response.getDesc());
                            }
                        }

                        @Override
                        protected void onException(ResultException resultException) {
                            // For code 2022 the error text goes inline in the dialog instead of a
                            // toast.
                            if (resultException.getCode() == MODIFY_NAME_SERVER_CODE) {
                                setDialogMsg(resultException.getDesc(), resultException);
                            } else {
                                ToastUtil.showToast(resultException.getDesc());
                            }
                        }
                    });
        } else {
            // An unchanged name is handled like Skip, with no network call.
            dismiss();
            if (null != mBackListener) {
                mBackListener.onValue(2);
            }
        }
    }
}
