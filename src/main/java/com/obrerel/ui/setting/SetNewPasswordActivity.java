/*
 * Screen where the user types a new password twice and submits it together with a captcha supplied
 * by the caller. onCreate builds the views, attaches text watchers that only switch the done
 * button's look, and reads the intent extras last. Tapping done runs submitNewPassword, which
 * validates the input, shows a blocking progress dialog and calls resetPassword. On success the
 * password is saved to the user session and the screen leaves through onBackPressed, which passes
 * resultCode and resultData to setResult; every other exit reports CANCEL_RESULT.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.DrawableUtil;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetNewPasswordActivity extends TransBaseActivity {

    /**
     * Result codes handed to setResult in onBackPressed: 400 for any exit before a successful
     * reset, 200 after one.
     */
    private static int CANCEL_RESULT = 400;
    private static int SUCCESS_RESULT = 200;
    private EditText newPwdEditText;
    private EditText confirmPwdEditText;
    private String countryCode;
    /**
     * Records which style the done button currently shows, so updateDoneButton only touches the
     * view when the style actually changes.
     */
    private boolean buttonActive = false;
    private boolean confirmHasText;
    private boolean newHasText;
    GradientDrawable enabledBackground;
    GradientDrawable disabledBackground;
    Button doneButton;
    /**
     * Starts as the cancel code with null resultData, so back presses before success report a
     * cancellation.
     */
    private int resultCode = CANCEL_RESULT;
    private Intent resultData;

    private String phoneNumber;
    private String captcha;
    private String account;
    private String lastCountryLocale;

    private ProgressDialog progressDialog;

    /**
     * Any missing intent, bundle or key leaves the matching field null, and that null is passed on
     * to resetPassword and savePhoneLogin unchanged.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                phoneNumber = bundle.getString("phone_number");
                captcha = bundle.getString("captcha");
                countryCode = bundle.getString("country_code");
                lastCountryLocale =
                        bundle.getString("LAST_COUNTRY_LOCALE");
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears: "abc"/"abc"
     * passes the first three and fails length (3 < 6), while "abcdefg"/"abcdefh" fails the match
     * check before length is ever tested.
     */
    private void submitNewPassword() {

        String newPwd = newPwdEditText.getText().toString();
        String confirmPwd = confirmPwdEditText.getText().toString();

        boolean isPwdValid = true;
        int errorResId = 0;

        if (TextUtils.isEmpty(newPwd)) {
            isPwdValid = false;
            errorResId = R.string.prompt_input_new_password;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            isPwdValid = false;
            errorResId = R.string.prompt_input_renew_password;
        } else if (!newPwd.equals(confirmPwd)) {
            isPwdValid = false;
            errorResId = R.string.prompt_input_same_password;
        } else if (newPwd.length() < 6 || newPwd.length() > 16) {
            isPwdValid = false;
            errorResId = R.string.prompt_input_password_length;
        }

        if (!isPwdValid) {
            ToastUtil.showToast(errorResId);
            return;
        }

        // Indeterminate and not cancelable by the user; it is dismissed only in the request
        // callbacks.
        progressDialog =
                ProgressDialog.show(
                        this,
                        getString(R.string.set_new_password),
                        getString(R.string.please_waiting),
                        true,
                        false);

        // Only the encrypted text is sent; confirmPwd equals newPwd at this point, so encrypting
        // either gives the same input.
        newPwd = EncryptUtil.encrypt(confirmPwd);
        // The captcha from the extras is what reaches the request as authToken.
        resetPassword(phoneNumber, countryCode, newPwd, captcha);
    }

    /**
     * Either field having text gives the active look; typing only in the new-password field turns
     * the text white on imgColor2, and clearing both reverts to grey on the translucent
     * background. The button stays clickable in both styles.
     */
    private void updateDoneButton() {
        boolean doneActive = confirmHasText || newHasText;

        if (doneActive) {
            if (!buttonActive) {
                buttonActive = true;
                doneButton.setTextColor(
                        ContextCompat.getColor(getBaseContext(), R.color.color_ffffffff));
                doneButton.setBackground(enabledBackground);
            }
        } else {
            if (buttonActive) {
                doneButton.setTextColor(
                        ContextCompat.getColor(getBaseContext(), R.color.color_999999));
                buttonActive = false;
                doneButton.setBackground(disabledBackground);
            }
        }
    }

    public void resetPassword(
            String phone, String countryCode, String password, String authToken) {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views and the dialog.
        ApiManager.getApi().fpwByToken(authToken, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<SignupLoginBean>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Registers the subscription in the disposables collection
                                // inherited from TransBaseActivity.
                                SetNewPasswordActivity.this.disposables.add(disposable);
                            }

                            @Override
                            protected void onDone(SignupLoginBean result) {
                                // If the activity is already finishing, nothing is touched: no
                                // dialog dismissal, session save or result.
                                if (isFinishing()) {
                                    return;
                                }
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // The plain confirm-field text, trimmed, is what gets stored in
                                // the session and returned under "newPwd".
                                String inputPassword =
                                        confirmPwdEditText.getText().toString().trim();
                                UserSessionManager.getInstance()
                                        .savePhoneLogin(
                                                phoneNumber,
                                                SetNewPasswordActivity.this.countryCode,
                                                inputPassword,
                                                lastCountryLocale);
                                ToastUtil.showToast(R.string.set_new_password_success);
                                Intent intent = new Intent();
                                intent.putExtra("newPwd", inputPassword);
                                // These must be set before onBackPressed, because that override
                                // passes resultCode and resultData to setResult.
                                resultCode = SUCCESS_RESULT;
                                resultData = intent;
                                // Leaves through the override so the success code and intent reach
                                // the caller.
                                onBackPressed();
                            }

                            @Override
                            protected void onException(ResultException exception) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // On failure the screen stays open with both fields intact for a
                                // retry, and resultCode keeps its cancel value.
                                ToastUtil.show(exception.getDesc());
                            }
                        });
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive this result.
        setResult(resultCode, resultData);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        newPwdEditText = findViewById(R.id.et_new_pwd);
        confirmPwdEditText = findViewById(R.id.et_confirm_pwd);
        newPwdEditText.setBackground(
                DrawableUtil.createRoundedDrawable(
                        DensityUtil.dip2px(getBaseContext(), 3f), SkinAttribute.imgColor7, false));
        confirmPwdEditText.setBackground(
                DrawableUtil.createRoundedDrawable(
                        DensityUtil.dip2px(getBaseContext(), 3f), SkinAttribute.imgColor7, false));

        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(R.string.set_new_password);

        findViewById(R.id.btn_back)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The back button always reports cancellation, then exits through
                                // the same override as a system back press.
                                resultCode = CANCEL_RESULT;
                                onBackPressed();
                            }
                        });

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitNewPassword();
                    }
                });

        // Both backgrounds are built once with a 3dp corner radius converted to pixels, and reused
        // by updateDoneButton.
        enabledBackground =
                DrawableUtil.createRoundedDrawable(
                        DensityUtil.dip2px(getBaseContext(), 3f), SkinAttribute.imgColor2, true);
        disabledBackground =
                DrawableUtil.createRoundedDrawable(
                        DensityUtil.dip2px(getBaseContext(), 3f),
                        ContextCompat.getColor(getBaseContext(), R.color.color_33ffffff),
                        true);
        // Both fields start empty, so the inactive look matches buttonActive starting as false.
        doneButton.setBackground(disabledBackground);

        // Enable the done button once either password field has text
        confirmPwdEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Any character, including a space, counts as text for the button style.
                        int length = editable.toString().length();
                        confirmHasText = length > 0;
                        updateDoneButton();
                    }
                });

        newPwdEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same rule as the confirm field; updateDoneButton combines both flags.
                        int length = editable.toString().length();
                        newHasText = length > 0;
                        updateDoneButton();
                    }
                });

        // Extras are read only after the views and listeners are set up; they are needed only when
        // done is tapped.
        readIntentExtras();
    }
}
