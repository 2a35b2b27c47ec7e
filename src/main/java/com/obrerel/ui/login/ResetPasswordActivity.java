/*
 * Collects a new password twice, checks it live as the user types and again on submit, then stores
 * it on the server against the intent's token and logs straight in with it. onCreate reads the
 * intent extras, builds the views and text watchers, applies key listeners and may schedule
 * keyboard focus. onClick validates both fields and calls submitNewPassword. On success that call
 * reaches loginWithPassword through loginAfterReset, which signs in with the same text and closes
 * the page. Each network subscription is added to the inherited disposables container.
 */
package com.obrerel.ui.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.ToastUtils2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.function.ValueConsumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import login.LocalLoginHelper;

/**
 * Last step of forgotten-password recovery. The user picks a new password, the server stores it
 * against the token from the intent, and the page then logs in with it. Here currentMode 1 means
 * email; any other value is treated as phone.
 */
public class ResetPasswordActivity extends SignupOrLoginBaseActivity implements View.OnClickListener {
    public static final int LOG_TAG;

    static {
        LOG_TAG = 0;
    }

    String token;
    EditText passwordEdit;
    EditText resetPasswordEdit;
    TextView rePasswordTipText;
    TextView passwordTipText;
    View rePasswordTipView;
    View passwordTipView;
    private int fromAnswerQuestion;
    /**
     * Bound to the main looper because it touches views. Message 0 focuses the password field and
     * opens the soft keyboard; requestPasswordFocus posts it 500 ms late.
     */
    private Handler focusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                passwordEdit.setFocusable(true);
                passwordEdit.requestFocus();
                inputMethodManager.showSoftInput(passwordEdit, 0);
            }
        }
    };

    /**
     * Gives both fields the base class's passwordKeyListener, so they share one input filter;
     * needs initView to have assigned the fields first.
     */
    private void restoreKeyListeners() {
        passwordEdit.setKeyListener(passwordKeyListener);
        resetPasswordEdit.setKeyListener(passwordKeyListener);
    }

    /**
     * The first watcher checks length after every edit. The second checks the confirmation as a
     * prefix, so a mismatch shows at the first wrong character. Only edits to the confirmation
     * field re-run the match check; editing the password field leaves the match tip as it was.
     */
    private void addPasswordWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int tag = ResetPasswordActivity.LOG_TAG;
                new StringBuilder().append("onTextChanged: ").append(start).append("--").append(before).append("--").append(count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tag = ResetPasswordActivity.LOG_TAG;
                new StringBuilder().append("afterTextChanged: ").append(s.length());
                // Accepted range is 6 to 16 inclusive. For example, 5 characters shows the
                // too-short tip and 17 shows the too-long tip. An emptied field also counts as too
                // short.
                if (s.length() < 6) {
                    passwordTipView.setVisibility(View.VISIBLE);
                    passwordTipText.setText(R.string.pwd_too_short);
                } else if (s.length() > 16) {
                    passwordTipView.setVisibility(View.VISIBLE);
                    passwordTipText.setText(R.string.pwd_too_long);
                } else {
                    passwordTipView.setVisibility(View.INVISIBLE);
                }
            }
        });
        resetPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int tag = ResetPasswordActivity.LOG_TAG;
                new StringBuilder().append("onTextChanged: ").append(start).append("--").append(before).append("--").append(s.subSequence(start, start + count));
                // start + count is where the edited range ends. For example, with a 4-character
                // password, typing a 5th confirmation character (start 4, count 1, end 5) is a
                // mismatch, and no subsequence past the password's end is taken.
                if (passwordEdit.length() < start + count) {
                    rePasswordTipView.setVisibility(View.VISIBLE);
                    rePasswordTipText.setText(R.string.pwd_do_not_match);
                } else {
                    // Compares equal-length prefixes ending at the edit. With password "abcdef",
                    // typing "abx" (start 2, count 1) compares "abx" to "abc" and shows the tip.
                    // Deleting the "x" (start 2, count 0) compares "ab" to "ab" and hides it.
                    CharSequence rePasswordSubSeq = s.subSequence(0, start + count);
                    CharSequence passwordSubSeq = passwordEdit.getText().subSequence(0, start + count);
                    if (TextUtils.equals(rePasswordSubSeq.toString(), passwordSubSeq)) {
                        rePasswordTipView.setVisibility(View.INVISIBLE);
                    } else {
                        rePasswordTipView.setVisibility(View.VISIBLE);
                        rePasswordTipText.setText(R.string.pwd_do_not_match);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Auto-focus is scheduled only when UserSessionManager has no pending user; otherwise the
     * keyboard is left closed.
     */
    private void requestPasswordFocus() {
        if (UserSessionManager.getInstance().getPendingUser() == null) {
            focusHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Shows loading, hides the keyboard and signs in through the inherited loginByPassword,
     * reading the password field again. The doOnNext step sits before observeOn, so it records the
     * session before onDone runs on the main thread.
     */
    private void loginWithPassword() {
        showLoading(true);
        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
        loginByPassword(passwordEdit.getText().toString(), "F")
                .doOnNext(new ValueConsumer<TudcAuthBean>() {
                    @Override
                    public void accept(TudcAuthBean bean) {
                        // In phone mode the account is phoneNumber and the channel is "byPhone".
                        // The country code falls back to "" when countryInfo is null.
                        String account = phoneNumber;
                        String loginChannel;
                        if (currentMode == 1) {
                            account = emailAddress;
                            loginChannel = "byEmail";
                        } else {
                            loginChannel = "byPhone";
                        }
                        LiveRoomState.saveLiveArea(bean.area);
                        handleAuthResult(bean, loginChannel, account, countryInfo != null ? countryInfo.pcc : "", false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TudcAuthBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onDone(TudcAuthBean bean) {
                        // The result may arrive after the page started closing, so the UI work and
                        // finish() run only while it is still alive.
                        if (!isFinishing() && !isDestroyed()) {
                            showLoading(false);
                            setResult(RESULT_OK);
                            // Hands the intent's LOCAL_LOGIN_PARAMS parcelable to
                            // LocalLoginHelper. It then posts an empty payload on the
                            // close-input-page event key, so any page observing that key can react
                            // before this one finishes.
                            LocalLoginHelper.handleParams((LocalLoginParams) getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS"));
                            LiveEventBus.get("notification_find_password_to_close_input_page").post("");
                            finish();
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (!isFinishing() && !isDestroyed()) {
                            showLoading(false);
                            // Code 1001 shows the login risk dialog instead of the server's
                            // message toast.
                            if (e.getCode() == 1001) {
                                DialogUtils.showLoginRiskWarningDialog(ResetPasswordActivity.this);
                            } else {
                                ToastUtils2.showToast(e.getDesc());
                            }
                        }
                    }
                });
    }

    /**
     * Static entry point the password-update observers use to start the login.
     */
    static void loginAfterReset(ResetPasswordActivity rpa) {
        rpa.loginWithPassword();
    }

    /**
     * Binds views, hides both tips, applies skin colours and sets the button and label. Must run
     * before restoreKeyListeners, because the fields are only assigned here.
     */
    private void initView() {
        TextView tips = findViewById(R.id.tvPhonePasswordLabel);
        passwordEdit = findViewById(R.id.etPassword);
        resetPasswordEdit = findViewById(R.id.etResetPassword);
        passwordTipView = findViewById(R.id.v_pwd_tip);
        rePasswordTipView = findViewById(R.id.v_repwd_tip);
        passwordTipText = findViewById(R.id.tv_pwd_tip);
        rePasswordTipText = findViewById(R.id.tv_repwd_tip);
        passwordTipView.setVisibility(View.INVISIBLE);
        rePasswordTipView.setVisibility(View.INVISIBLE);

        SkinViewHelper.applyRoundedBackground(this, passwordEdit);
        SkinViewHelper.applyRoundedBackground(this, resetPasswordEdit);
        SkinViewHelper.applyPrimaryTextColor(this, tips);
        SkinViewHelper.applyPrimaryTextColor(this, passwordEdit);
        SkinViewHelper.applyPrimaryTextColor(this, resetPasswordEdit);
        SkinViewHelper.applyHintColor(this, passwordEdit);
        SkinViewHelper.applyHintColor(this, resetPasswordEdit);

        setTitle(R.string.reset_password);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        SkinFactory.getInstance().updateGradientColor(findViewById(R.id.tvLogin));

        String tipTxt = String.format(getResources().getString(R.string.reset_password_lable), displayAccount);
        // The formatted label must contain "(", since the colour span starts at its index and runs
        // to the end. For example, "Account (12345)" colours "(12345)".
        int pos = tipTxt.indexOf("(");
        SpannableString spannableString = new SpannableString(tipTxt);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00A0BF)), pos, tipTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        tips.setPadding(0, CommonUtils.dpToPx(21.0F), 0, 0);

        addPasswordWatchers();
    }

    /**
     * Enables or disables both fields and the submit button together.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        passwordEdit.setEnabled(enabled);
        resetPasswordEdit.setEnabled(enabled);
        findViewById(R.id.tvLogin).setEnabled(enabled);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);

        Intent intent = getIntent();
        // token is null if the extra is missing. fromAnswerQuestion defaults to 0, which selects
        // the fpwByToken endpoint in submitNewPassword.
        token = intent.getStringExtra("token");
        fromAnswerQuestion = intent.getIntExtra("is_from_answer_question", 0);

        initView();
        restoreKeyListeners();
        requestPasswordFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics visit events differ by mode and are sent on every resume, not only on first
        // display.
        if (currentMode == 1) {
            trackVisit("SIGNLOG_MAILFORGET_RESETPASSWORD_VISIT", signupLoginSource);
        } else {
            trackVisit("SIGNLOG_PHONEFORGET_RESETPASSWORD_VISIT", signupLoginSource);
        }
    }

    /**
     * Sends the password through EncryptUtil.encode. fromAnswerQuestion == 1 uses findPwUpdatePw
     * and any other value uses fpwByToken. On success the loading state is kept, because
     * loginWithPassword continues with it shown.
     */
    public void submitNewPassword(String password, String token) {
        showLoading(true);
        inputMethodManager.hideSoftInputFromWindow(resetPasswordEdit.getWindowToken(), 0);
        String enc = EncryptUtil.encode(password);
        if (fromAnswerQuestion == 1) {
            ApiManager.getApi()
                    .findPwUpdatePw(token, enc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        protected void onDone(Object bean) {
                            if (isFinishing()) return;
                            loginAfterReset(ResetPasswordActivity.this);
                        }

                        @Override
                        protected void onException(ResultException e) {
                            // On failure the loading state is cleared and the server description
                            // shown, leaving the inputs as typed so the user can retry.
                            if (isFinishing()) return;
                            showLoading(false);
                            ToastUtils2.showToast(e.getDesc());
                        }
                    });
        } else {
            ApiManager.getApi()
                    .fpwByToken(token, enc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<SignupLoginBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        protected void onDone(SignupLoginBean bean) {
                            if (isFinishing()) return;
                            loginAfterReset(ResetPasswordActivity.this);
                        }

                        @Override
                        protected void onException(ResultException e) {
                            if (isFinishing()) return;
                            showLoading(false);
                            ToastUtils2.showToast(e.getDesc());
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result 0 (RESULT_CANCELED). With both fields empty it hides the keyboard from
        // rootView and finishes directly; otherwise it defers to the base class's back handling.
        setResult(0);
        if (passwordEdit.getText().length() == 0 && resetPasswordEdit.getText().length() == 0) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before validation, so failed attempts are recorded too. Checks run
        // in order: length, confirmation present, then equality. The first failure shows a toast,
        // marks the field and stops.
        if (v.getId() == R.id.tvLogin) {
            if (currentMode == 1) {
                trackClick("SIGNLOG_MAILFORGET_RESETPASSWORD_BUT_FINISH_CLICK", signupLoginSource);
            } else {
                trackClick("SIGNLOG_PHONEFORGET_RESETPASSWORD_BUT_FINISH_CLICK", signupLoginSource);
            }

            // For example, 5 or 17 characters fail here and 16 passes. This repeats the watcher's
            // range because the watcher only shows a tip and doesn't block submission.
            if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 16) {
                ToastUtils2.showToastByResId(R.string.prompt_input_password_length);
                markInputError(passwordEdit);
                return;
            }

            if (resetPasswordEdit.getText().length() == 0) {
                ToastUtils2.showToastByResId(R.string.please_re_enter_your_password);
                markInputError(resetPasswordEdit);
                return;
            }

            if (!TextUtils.equals(passwordEdit.getText().toString(), resetPasswordEdit.getText().toString())) {
                ToastUtils2.showToastByResId(R.string.prompt_input_same_password);
                markInputError(passwordEdit);
                markInputError(resetPasswordEdit);
                return;
            }

            submitNewPassword(passwordEdit.getText().toString(), token);
        }
    }
}
