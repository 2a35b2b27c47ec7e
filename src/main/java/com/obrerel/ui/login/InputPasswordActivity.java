/*
 * Password step of the sign-up and login flow for an account supplied by the base class, either
 * phone or email as chosen by currentMode. The login button checks that the length is between 6
 * and 16 and calls loginWithPassword. That method runs the inherited loginByPassword, saves the
 * live area and passes the result to handleAuthResult before the main-thread observer sets
 * RESULT_OK, hands any LOCAL_LOGIN_PARAMS to LocalLoginHelper and finishes. Forgot password
 * requests an email or phone code and opens VerifyCodeActivity for result 101; a RESULT_OK from it
 * is passed up and closes this screen too. A delayed handler message focuses the field when the
 * session has no pending user.
 */
package com.obrerel.ui.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import app.live.state.LiveRoomState;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import login.LocalLoginHelper;

/**
 * 输入密码
 */
public class InputPasswordActivity extends SignupOrLoginBaseActivity implements View.OnClickListener {

    EditText etPassword;
    /**
     * A null tag means the password is masked; tag 1 means it is shown as plain text.
     */
    ImageView ivHint;
    /**
     * A handler on the main looper. Message 0 gives the password field focus and shows the soft
     * keyboard through the inherited inputMethodManager.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    etPassword.setFocusable(true);
                    etPassword.requestFocus();
                    inputMethodManager.showSoftInput(etPassword, 0);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHint:
                // The masked or shown state lives in the icon's own tag, which is what the clicked
                // view is here.
                if (v.getTag() == null) {
                    ivHint.setTag(1);
                    ivHint.setImageResource(R.drawable.btn_password_bg);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivHint.setTag(null);
                    ivHint.setImageResource(R.drawable.btn_password_hide);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after switching.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.tvForgotPw:
                onForgotPasswordClick();
                break;

            case R.id.tvLogin:
                // 登录
                if (currentMode==1){
                    trackClick("SIGNLOG_MAILLOG_INPUTPASSWORD_BUT_FINISH_CLICK",signupLoginSource);
                }else{
                    trackClick("SIGNLOG_PHONELOG_INPUTPASSWORD_BUT_FINISH_CLICK",signupLoginSource);
                }
                // Nothing reaches the server unless the length is valid: an empty field prompts
                // for a password, and a length such as 5 or 17 is reported as an incorrect account
                // or password.
                if (etPassword.getText().length() <= 0) {
                    ToastUtil.showToastByResId(R.string.prompt_input_password);
                } else if (etPassword.getText().length() < 6 || etPassword.getText().length() > 16) {
                    ToastUtil.showToastByResId(R.string.incorrect_account_or_password);
                } else {
                    loginWithPassword();
                }
                break;
        }
    }

    private void loginWithPassword() {
        showLoading(true);
        inputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

        loginByPassword(etPassword.getText().toString(), "F")
                .doOnNext(bean -> {
                    // Runs in doOnNext, so the session is handled before onDone. Mode 1 passes
                    // emailAddress with "byEmail", other modes pass phoneNumber with "byPhone",
                    // and the pcc becomes an empty string when countryInfo is null.
                    String keyWord = phoneNumber;
                    String typeStr = "byPhone";
                    if (currentMode == 1) {
                        keyWord = emailAddress;
                        typeStr = "byEmail";
                    }
                    LiveRoomState.saveLiveArea(bean.area);
                    handleAuthResult(
                        bean,
                        typeStr,
                        keyWord,
                        countryInfo != null ? countryInfo.pcc : "",
                        false);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<TudcAuthBean>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            protected void onDone(TudcAuthBean bean) {
                                onLoginResult(bean);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                // Returns early if the activity is finishing or destroyed, so no
                                // view is touched after the screen closes.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                showLoading(false);

                                if (e.getCode() == 1001) {
                                    DialogUtils.showLoginRiskWarningDialog(
                                            InputPasswordActivity.this);
                                } else {
                                    ToastUtil.showToast(e.getDesc());
                                }
                            }

                            protected void onLoginResult(TudcAuthBean bean) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }

                                showLoading(false);

                                // Tells the caller login succeeded. The local login params are
                                // handed to LocalLoginHelper exactly as read from the intent
                                // before closing.
                                setResult(RESULT_OK);

                                LocalLoginParams params =
                                        getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS");
                                LocalLoginHelper.handleParams(params);

                                finish();
                            }
                        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_input_password);

        View rlInfo = findViewById(R.id.rlInfoInput);
        TextView label = findViewById(R.id.tvPhonePasswordLabel);
        etPassword = findViewById(R.id.etPassword);
        ivHint = findViewById(R.id.ivHint);
        SkinViewHelper.applyRoundedBackground(this, rlInfo);
        SkinViewHelper.applyPrimaryTextColor(this, label);
        SkinViewHelper.applyHintColor(this, etPassword);
        SkinViewHelper.applyPrimaryTextColor(this, etPassword);

        setTitle(R.string.log_in);
        findViewById(R.id.tvForgotPw).setOnClickListener(this);
        TextView tvForgotPw = findViewById(R.id.tvForgotPw);
        // The forgot-password link color depends on whether the dark skin is active.
        if (SkinFactory.getInstance().isDarkSkin()) {
            tvForgotPw.setTextColor(SkinAttribute.imgColor2);
        } else {
            tvForgotPw.setTextColor(SkinAttribute.imgColor2_01);
        }
        TextView tvLogin = findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        SkinViewHelper.applyLoginButtonSkin(this, tvLogin, true);
        ivHint.setOnClickListener(this);
        // Fills displayAccount into the input_password string and colors everything from the first
        // "(" to the end with imgColor2; e.g. "Enter (x)" colors "(x)". Without a "(", the text
        // stays plain.
        String tip = String.format(getResources().getString(R.string.input_password), displayAccount);
        int index = tip.indexOf("(");
        SpannableString tipSpan = new SpannableString(tip);
        if (index >= 0)
            tipSpan.setSpan(new ForegroundColorSpan(SkinAttribute.imgColor2), index, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        label.setText(tipSpan);
        etPassword.setKeyListener(passwordKeyListener);
        requestInputFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentMode == 1) {
            // Logs a visit event each time the screen resumes; mode 1 counts as mail and all
            // others as phone.
            trackVisit("SIGNLOG_MAILLOG_INPUTPASSWORD_VISIT", signupLoginSource);
        } else {
            trackVisit("SIGNLOG_PHONELOG_INPUTPASSWORD_VISIT", signupLoginSource);
        }
    }

    /**
     * 无待登录用户时，延迟让密码框获取焦点并弹出键盘
     */
    private void requestInputFocus() {
        if (UserSessionManager.getInstance().getPendingUser() == null) {
            // The focus request is posted 500 ms later and handled by case 0 of mHandler.
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void setInputEnabled(boolean enable) {
        // Enables or disables the field, the visibility icon, the forgot link and the login button
        // together.
        etPassword.setEnabled(enable);
        ivHint.setEnabled(enable);
        findViewById(R.id.tvForgotPw).setEnabled(enable);
        findViewById(R.id.tvLogin).setEnabled(enable);
    }

    public void onForgotPasswordClick() {
        // 忘记密码
        showLoading(true);
        if (currentMode == 1) {
            trackClick("SIGNLOG_MAILLOG_INPUTPASSWORD_BUT_FORGET_CLICK", signupLoginSource);
        } else {
            trackClick("SIGNLOG_PHONELOG_INPUTPASSWORD_BUT_FORGET_CLICK", signupLoginSource);
        }
        final Observable<SignupLoginBean> o;
        int verifyCodeType = 2;
        // Modes 1 and 3 request a reset email code; all other modes request a phone code with type
        // 2.
        if (currentMode == 1 || currentMode == 3) {
            o = requestResetPasswordEmailCode();
        } else {
            o = requestPhoneCode(verifyCodeType, 0);
        }
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<SignupLoginBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(SignupLoginBean bean) {
                        onVerifyResult(bean);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;

                        showLoading(false);

                        if (e.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(
                                    InputPasswordActivity.this);
                        } else {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }

                    protected void onVerifyResult(SignupLoginBean bean) {
                        if (isFinishing()) return;

                        showLoading(false);

                        // Only code 0 opens verification. It forwards the account fields, the
                        // verify type from the response, the button text when a dynamic config is
                        // present, and any local login params.
                        if (bean.getCode() == 0) {
                            LocalLoginParams params =
                                    getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS");

                            Intent intent = new Intent(InputPasswordActivity.this, VerifyCodeActivity.class);
                            intent.putExtra("country_info", countryInfo);
                            intent.putExtra("phone_number", phoneNumber);
                            intent.putExtra("email_address", emailAddress);
                            intent.putExtra("current_mode", currentMode);
                            intent.putExtra("verifycode_type", bean.getVerifyCodeType());
                            if (bean.getDynamicConfig() != null) {
                                intent.putExtra("verification_desc", bean.getDynamicConfig().getButtonText());
                            }
                            if (params != null) {
                                intent.putExtra("LOCAL_LOGIN_PARAMS", params);
                            }
                            // Request code 101 is matched in onActivityResult.
                            startActivityForResult(intent, 101);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When verification returns RESULT_OK, the same result goes to this screen's caller and
        // this screen closes, so both screens unwind together.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With an empty field, back hides the keyboard from rootView and finishes; with text
        // entered, it defers to the base class handling.
        if (etPassword.getText().length() == 0) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
