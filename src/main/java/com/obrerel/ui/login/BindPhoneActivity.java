package com.obrerel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.google.gson.JsonObject;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.User;
import com.obrerel.model.net.TokenBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.setting.CountrySelectActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

/**
 * Binds a phone number to the signed-in account: the number with its country code, a code sent to
 * it, and a password for phone log-in. On success the number is stored in the session and the
 * screen returns RESULT_OK.
 */
public class BindPhoneActivity extends TransBaseActivity implements View.OnClickListener {

    private static final int REQUEST_COUNTRY = 20;
    private static final int COUNTDOWN_SECONDS = 60;

    private CountryInfo countryInfo = CountryInfo.getDefaultCountry();
    /** The token of the last code sent, which the bind request sends back with the code. */
    private String verifyToken;
    /** The number and country code the last code was sent to. */
    private String verifyPhone;
    private String verifyCountryCode;

    private TextView countryCodeView;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText passwordInput;
    private TextView btnGetVerifyCode;
    private ViewStub loadingStub;
    private View loadingView;
    private int secondsLeft;

    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                btnGetVerifyCode.setText(secondsLeft + "s");
                btnGetVerifyCode.setTextColor(SkinAttribute.textColor6);
                secondsLeft--;
                countdownHandler.postDelayed(this, 1000);
            } else {
                btnGetVerifyCode.setClickable(true);
                btnGetVerifyCode.setText(R.string.get_code);
                btnGetVerifyCode.setTextColor(SkinAttribute.textColor1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_account);
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            finish();
            return;
        }
        countryCodeView = findViewById(R.id.tv_country_code);
        phoneInput = findViewById(R.id.et_phone_number);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        passwordInput = findViewById(R.id.et_password);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.login_bind_with_phone);
        showCountry();

        countryCodeView.setOnClickListener(this);
        btnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void showCountry() {
        countryCodeView.setText("+" + countryInfo.pcc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == 20 && data != null) {
            countryInfo = new CountryInfo(data.getStringExtra("cn"), data.getStringExtra("cc"),
                    data.getStringExtra("pcc"));
            showCountry();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_country_code) {
            startActivityForResult(new Intent(this, CountrySelectActivity.class), REQUEST_COUNTRY);
        } else if (id == R.id.btn_get_verify_code) {
            requestVerifyCode();
        } else if (id == R.id.btn_done) {
            submit();
        }
    }

    private String phone() {
        return phoneInput.getText().toString().trim();
    }

    private void requestVerifyCode() {
        String phone = phone();
        if (phone.isEmpty()) {
            ToastUtil.showToastByResId(R.string.login_please_enter_your_phone_number);
            return;
        }
        String countryCode = countryInfo.pcc;
        showLoading(true);
        User user = UserSessionManager.getInstance().getUser();
        String oldPhone = user != null ? user.getPhone() : null;
        String oldCountryCode = user != null ? user.getPhoneCountrycode() : null;
        ApiManager.getApi().getBindingVerifyCodeRequest(phone, countryInfo.pcc, oldPhone, oldCountryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<TokenBean>() {
                    @Override
                    protected void onDone(TokenBean data) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        verifyToken = data.getToken();
                        verifyPhone = phone;
                        verifyCountryCode = countryCode;
                        ToastUtil.showToastByResId(R.string.account_security_verify_code_send_successfully);
                        btnGetVerifyCode.setClickable(false);
                        secondsLeft = COUNTDOWN_SECONDS;
                        countdownHandler.removeCallbacks(countdownTick);
                        countdownHandler.post(countdownTick);
                    }
                });
    }

    private void submit() {
        String code = verifyCodeInput.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.showToastByResId(R.string.prompt_input_verify_code);
            return;
        }
        String password = passwordInput.getText().toString();
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToastByResId(R.string.prompt_input_password_length);
            return;
        }
        String phone = verifyPhone;
        String countryCode = verifyCountryCode;
        showLoading(true);
        ApiManager.getApi().bindPhoneRequest(verifyToken, code, EncryptUtil.encode(password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<JsonObject>() {
                    @Override
                    protected void onDone(JsonObject data) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        UserSessionManager.getInstance().setPhone(phone);
                        UserSessionManager.getInstance().setPhoneCountryCode(countryCode);
                        ToastUtil.showToastByResId(R.string.account_security_bind_successfully);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /** Shows the server's message and clears the loading state on a failed request. */
    private abstract class RequestObserver<T> extends ApiObserver<T> {
        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        protected void onException(ResultException e) {
            if (isFinishing()) {
                return;
            }
            showLoading(false);
            ToastUtil.showToast(e.getDesc());
        }
    }

    protected void showLoading(boolean show) {
        if (loadingStub == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
