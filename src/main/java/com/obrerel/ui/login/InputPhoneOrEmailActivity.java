package com.obrerel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.net.ResultException;
import com.obrerel.ui.setting.CountrySelectActivity;
import com.obrerel.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The first step of a log-in or sign-up with a phone number or an email (the login guide opens it,
 * current_mode 0: phone log-in, 1: email log-in, 2: phone sign-up, 3: email sign-up). A registered account goes
 * on to the password step; a new one has a code sent by SMS or e-mail and goes on to the code step. The phone's country code
 * opens the country picker (CountrySelectActivity, result 20). When the next step reports
 * the whole flow done (RESULT_OK), this screen closes with RESULT_OK too.
 */
public class InputPhoneOrEmailActivity extends SignupOrLoginBaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUNTRY = 20;

    private EditText etAccount;
    private TextView tvNext;
    private TextView tvCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_phone_or_email);
        if (!isEmailMode() && countryInfo == null) {
            countryInfo = CountryInfo.getDefaultCountry();
        }
        TextView title = findViewById(R.id.tvAccountTitle);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        etAccount = findViewById(R.id.etAccount);
        tvNext = findViewById(R.id.tvNext);
        if (isEmailMode()) {
            title.setText(R.string.login_please_enter_your_email);
            tvCountryCode.setVisibility(View.GONE);
            etAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etAccount.setText(emailAddress);
        } else {
            title.setText(R.string.login_please_enter_your_phone_number);
            tvCountryCode.setText(countryInfo != null && !TextUtils.isEmpty(countryInfo.pcc) ? "+" + countryInfo.pcc : "");
            etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            etAccount.setText(phoneNumber);
            tvCountryCode.setOnClickListener(this);
        }
        tvNext.setOnClickListener(this);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        etAccount.setEnabled(enabled);
        tvNext.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCountryCode) {
            startActivityForResult(new Intent(this, CountrySelectActivity.class), REQUEST_COUNTRY);
            return;
        }
        if (v.getId() != R.id.tvNext) {
            return;
        }
        String account = etAccount.getText().toString().trim();
        if (isEmailMode()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(account).matches()) {
                markInputError(etAccount);
                ToastUtil.showToastByResId(R.string.ugc_apply_email_incorrect);
                return;
            }
            emailAddress = account;
        } else {
            String digits = account.replaceAll("[^0-9]", "");
            if (digits.isEmpty()) {
                markInputError(etAccount);
                ToastUtil.showToastByResId(R.string.login_please_enter_your_phone_number);
                return;
            }
            phoneNumber = digits;
        }
        requestSignupCode();
    }

    /** The next step's intent, carrying the account, the mode and where the log-in started. */
    private Intent nextStep(Class<?> step) {
        Intent intent = new Intent(this, step);
        intent.putExtra("country_info", countryInfo);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("email_address", emailAddress);
        intent.putExtra("current_mode", currentMode);
        intent.putExtra("singup_login_source", signupLoginSource);
        LocalLoginParams params = getIntent().getParcelableExtra("LOCAL_LOGIN_PARAMS");
        if (params != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", params);
        }
        return intent;
    }

    /**
     * Every entry first asks for a sign-up code, as the second app's phone entry does: code 0 (a new account, the
     * code sent by SMS or e-mail) goes on to the code step in the sign-up mode (2 phone, 3 e-mail); code 10 (the
     * account is registered) goes on to the password step in the log-in mode (0 phone, 1 e-mail).
     */
    private void requestSignupCode() {
        showLoading(true);
        (isEmailMode() ? requestSignupEmailCode() : requestPhoneCode(1, 0))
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
                        showLoading(false);
                        if (bean.getCode() == 0) {
                            Intent intent = nextStep(VerifyCodeActivity.class).putExtra("current_mode", currentMode % 2 + 2);
                            intent.putExtra("verifycode_type", bean.getVerifyCodeType());
                            if (bean.getDynamicConfig() != null) {
                                intent.putExtra("verification_desc", bean.getDynamicConfig().getButtonText());
                            }
                            startActivityForResult(intent, 101);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) return;
                        showLoading(false);
                        if (e.getCode() == 10) {
                            startActivityForResult(nextStep(InputPasswordActivity.class).putExtra("current_mode", currentMode % 2), 101);
                        } else if (e.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(InputPhoneOrEmailActivity.this);
                        } else {
                            ToastUtil.showToast(e.getDesc());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == 20 && data != null) {
            countryInfo = new CountryInfo(data.getStringExtra("cn"), data.getStringExtra("cc"), data.getStringExtra("pcc"));
            tvCountryCode.setText("+" + countryInfo.pcc);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
