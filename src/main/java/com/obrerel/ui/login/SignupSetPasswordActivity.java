/*
 * Sets the password for a new account tied to the intent's token, then hands the user to profile
 * completion. onCreate reads the token, builds the views, then adds watchers, key listeners and
 * optional keyboard focus. onClick validates both fields and calls submitRegistration. That call
 * sends the request from buildRegisterRequest, parses the JSON reply into a TudcAuthBean to record
 * the session, then opens CompleteProfileActivity and finishes this page. currentMode chooses
 * email or phone for the endpoint, login channel and analytics names.
 */
package com.obrerel.ui.login;

import io.reactivex.Observable;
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

import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.setting.CompleteProfileActivity;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.io.Serializable;

import app.function.ValueConsumer;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import login.LocalLoginHelper;

/**
 * Sets the password for a new account identified by the token from the intent, then opens profile
 * completion. Here currentMode 3 means email; any other value is treated as phone.
 */
public class SignupSetPasswordActivity extends SignupOrLoginBaseActivity implements View.OnClickListener {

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
    TextView loginButton;

    /**
     * Main-looper handler; message 0 focuses the password field and opens the soft keyboard. It is
     * posted 500 ms late by requestPasswordFocus.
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
     * Gives both fields the base class's passwordKeyListener; the fields must already be bound by
     * initView.
     */
    private void restoreKeyListeners() {
        passwordEdit.setKeyListener(passwordKeyListener);
        resetPasswordEdit.setKeyListener(passwordKeyListener);
    }

    /**
     * The first watcher shows a length tip after each edit. The second compares the confirmation
     * with the password prefix of the same length. Only edits to the confirmation re-run the match
     * check.
     */
    private void addPasswordWatchers() {
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int tag = SignupSetPasswordActivity.LOG_TAG;
                new StringBuilder().append("onTextChanged: ").append(start).append("--").append(before).append("--").append(count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                int tag = SignupSetPasswordActivity.LOG_TAG;
                new StringBuilder().append("afterTextChanged: ").append(s.length());
                // Valid lengths are 6 to 16 inclusive; an empty field shows the too-short tip.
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
                int tag = SignupSetPasswordActivity.LOG_TAG;
                new StringBuilder().append("onTextChanged: ").append(start).append("--").append(before).append("--").append(s.subSequence(start, start + count));
                // If the edited range ends past the password's length, the texts can't match and
                // the tip shows without reading beyond the password. For example, a 3-character
                // password with a 4th confirmation character ends at 4 > 3.
                if (passwordEdit.length() < start + count) {
                    rePasswordTipView.setVisibility(View.VISIBLE);
                    rePasswordTipText.setText(R.string.pwd_do_not_match);
                } else {
                    // With password "secret1", typing "secr" (start 3, count 1) compares "secr"
                    // with "secr" and hides the tip; typing "secx" shows it.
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
     * Focus is scheduled only when UserSessionManager has no pending user.
     */
    private void requestPasswordFocus() {
        if (UserSessionManager.getInstance().getPendingUser() == null) {
            focusHandler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Builds the signup request with a USER_SIGNUP event carrying the signup source. currentMode 3
     * calls regByEmailToken and any other mode calls regByPhoneToken, each with the token and the
     * field's password.
     */
    private Observable<JsonObject> buildRegisterRequest() {
        Serializable serializableExtra = getIntent().getSerializableExtra("keyword");
        EvtData evtData = new EvtData();
        evtData.setEvtID("USER_SIGNUP");
        evtData.setSignLogSource(signupLoginSource);
        // Only a non-empty String "keyword" extra is attached. A missing extra, an empty string or
        // another Serializable type leaves the keyword unset.
        if (serializableExtra instanceof String && ((String) serializableExtra).length() > 0) {
            evtData.setKeyword((String) serializableExtra);
        }

        String password = passwordEdit.getText().toString();
        if (currentMode == 3) {
            return com.obrerel.common.network.api.ApiManager.getApi().regByEmailToken(token, password, evtData.toJson());
        } else {
            return com.obrerel.common.network.api.ApiManager.getApi().regByPhoneToken(token, password, evtData.toJson());
        }
    }

    /**
     * Static entry point the registration observer uses to open profile completion.
     */
    static void openCompleteProfile(SignupSetPasswordActivity activity, boolean isInviterRegister) {
        activity.completeProfile(isInviterRegister);
    }

    /**
     * 打开完善资料页面
     */
    private void completeProfile(boolean isInviterRegister) {
        // Passes reg_type 0, the invite flag and the signup source to CompleteProfileActivity. It
        // then sets RESULT_OK and finishes, removing this page from the back stack.
        Intent intent = new Intent();
        intent.setClass(this, CompleteProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("reg_type", 0);
        bundle.putBoolean("isInviterRegister", isInviterRegister);
        bundle.putString("signLogSource", signupLoginSource);
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void submitRegistration() {
        // Shows loading and hides the keyboard before sending. Loading is cleared in both onDone
        // and onException.
        showLoading(true);
        inputMethodManager.hideSoftInputFromWindow(resetPasswordEdit.getWindowToken(), 0);
        buildRegisterRequest()
                .doOnNext(new ValueConsumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject bean) {
                        // Converts the raw JsonObject to a TudcAuthBean with Gson so the session
                        // can be recorded, while onDone still sees the raw object and can read
                        // enterInviteCode. Mode 3 switches the account to emailAddress and the
                        // channel to "byEmail"; the country code falls back to "".
                        Gson gson = new Gson();
                        TudcAuthBean authInfo = gson.fromJson(bean, new TypeToken<TudcAuthBean>() {
                        }.getType());
                        String account = phoneNumber;
                        String thireLoginChannel = "byPhone";
                        if (currentMode == 3) {
                            account = emailAddress;
                            thireLoginChannel = "byEmail";
                        }
                        LiveRoomState.saveLiveArea(authInfo.area);
                        handleAuthResult(authInfo, thireLoginChannel, account, countryInfo != null ? countryInfo.pcc : "", true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject bean) {
                        if (isFinishing()) return;
                        showLoading(false);
                        boolean enterInviteCode = false;
                        // Defaults to false when the key is absent. For example,
                        // {"enterInviteCode":true} opens profile completion with isInviterRegister
                        // set to true.
                        if(bean.has("enterInviteCode")) enterInviteCode = bean.get("enterInviteCode").getAsBoolean();
                        // The intent's LOCAL_LOGIN_PARAMS go to handleSignUp before the next page
                        // opens.
                        LocalLoginHelper.handleSignUp((LocalLoginParams) getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS"));
                        openCompleteProfile(SignupSetPasswordActivity.this, enterInviteCode);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;
                        showLoading(false);
                        // Code 1001 shows the login risk dialog; every other error shows the
                        // server's description.
                        if (e.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(SignupSetPasswordActivity.this);
                            return;
                        }
                        ToastUtils2.showToast(e.getDesc());
                    }
                });
    }

    /**
     * Binds the fields and hidden tips, skins them and retitles the page. It caches loginButton
     * and relabels it for signup. The formatted label must contain "(", because the accent colour
     * span runs from that index to the end.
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

        setTitle(R.string.novice_task_1);
        loginButton = findViewById(R.id.tvLogin);
        loginButton.setText(R.string.signup_login);
        loginButton.setOnClickListener(this);
        SkinFactory.getInstance().updateGradientColor(loginButton);

        String tipTxt = String.format(getResources().getString(R.string.create_password_lable), displayAccount);
        int pos = tipTxt.indexOf("(");
        SpannableString spannableString = new SpannableString(tipTxt);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00A0BF)), pos, tipTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
    }

    /**
     * Uses the cached loginButton, so initView must run before this is called.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        passwordEdit.setEnabled(enabled);
        resetPasswordEdit.setEnabled(enabled);
        loginButton.setEnabled(enabled);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the reset_password layout; initView changes its title and button text to fit
        // signup.
        setContentView(R.layout.reset_password);

        Intent intent = getIntent();
        token = intent.getStringExtra("token");

        // initView must come first: the key listeners, watchers and focus message all use the
        // fields it assigns.
        initView();
        restoreKeyListeners();
        addPasswordWatchers();
        requestPasswordFocus();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visit events are named per mode and sent on every resume.
        if (currentMode == 3) {
            trackVisit("SIGNLOG_MAILSIGN_SETPASSWORD_VISIT", signupLoginSource);
        } else {
            trackVisit("SIGNLOG_PHONESIGN_SETPASSWORD_VISIT", signupLoginSource);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets result 0 (RESULT_CANCELED). With both fields empty it hides the keyboard and
        // finishes directly; otherwise the base class's back handling runs.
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
        // The click is tracked before validation. The checks for length 6 to 16, a non-empty
        // confirmation and equal texts stop at the first failure with a toast and an error mark.
        if (v.getId() == R.id.tvLogin) {
            if (currentMode == 3) {
                trackClick("SIGNLOG_MAILSIGN_SETPASSWORD_BUT_FINISH_CLICK", signupLoginSource);
            } else {
                trackClick("SIGNLOG_PHONESIGN_SETPASSWORD_BUT_FINISH_CLICK", signupLoginSource);
            }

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

            submitRegistration();
        }
    }
}
