package com.obrerel.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelin.drarelia.R;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.model.User;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

/**
 * Binds an email address to the signed-in account. operationType 1 binds a first address with a
 * password for email log-in; operationType 2 replaces the bound address, with the token that
 * OriginalEmailVerificationActivity got by verifying the old one. The screen asks for a code sent
 * to the new address, and on success stores the address in the session and returns RESULT_OK.
 */
public class BindEmailActivity extends TransBaseActivity implements View.OnClickListener {

    private static final int COUNTDOWN_SECONDS = 180;

    private int operationType = 1;
    /** The old address's verification token (operationType 2). */
    private String unbindToken;
    /** The token of the last code sent to the new address. */
    private String verifyToken;

    private EditText emailInput;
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

    /** Opens the screen once BubbleBackgrounds allows it; the result comes back under request code 103. */
    public static void start(Activity activity, int operationType, String unbindToken) {
        BubbleBackgrounds.runWithCheck(activity, v -> {
            Intent intent = new Intent(activity, BindEmailActivity.class);
            intent.putExtra("operationType", operationType);
            intent.putExtra("unbindToken", unbindToken);
            activity.startActivityForResult(intent, 103);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            finish();
            return;
        }
        operationType = getIntent().getIntExtra("operationType", 1);
        unbindToken = getIntent().getStringExtra("unbindToken");

        emailInput = findViewById(R.id.et_email_address);
        verifyCodeInput = findViewById(R.id.et_verify_code);
        passwordInput = findViewById(R.id.et_password);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        loadingStub = findViewById(R.id.loading_progressbar_stub);
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.login_bind_with_email);
        // Replacing an address keeps the password the account already has.
        passwordInput.setVisibility(operationType == 2 ? View.GONE : View.VISIBLE);

        btnGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_get_verify_code) {
            requestVerifyCode();
        } else if (id == R.id.btn_done) {
            submit();
        }
    }

    private String email() {
        return emailInput.getText().toString().trim();
    }

    private static String sign(String params) {
        return HashUtil.hash(params + "SIGN_SALT_PLACEHOLDER");
    }

    private void requestVerifyCode() {
        String email = email();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.showToastByResId(R.string.login_please_enter_your_email);
            return;
        }
        showLoading(true);
        if (operationType == 2) {
            String sessionId = UserSessionManager.getInstance().getSessionId();
            ApiManager.getApi().getChangeEmailVerifyCode(unbindToken, email, sign(unbindToken + email + sessionId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeObserver<BaseResponse<String>>() {
                        @Override
                        protected void onDone(BaseResponse<String> data) {
                            onCodeSent(data.getData());
                        }
                    });
        } else {
            ApiManager.getApi().getBindEmailVerifyCode(email, sign(email))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CodeObserver<SignupLoginBean>() {
                        @Override
                        protected void onDone(SignupLoginBean data) {
                            onCodeSent(data.getToken());
                        }
                    });
        }
    }

    private void onCodeSent(String token) {
        if (isFinishing()) {
            return;
        }
        showLoading(false);
        verifyToken = token;
        ToastUtil.showToastByResId(R.string.account_security_verify_code_send_successfully);
        btnGetVerifyCode.setClickable(false);
        secondsLeft = COUNTDOWN_SECONDS;
        countdownHandler.removeCallbacks(countdownTick);
        countdownHandler.post(countdownTick);
    }

    private void submit() {
        String code = verifyCodeInput.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.showToastByResId(R.string.prompt_input_verify_code);
            return;
        }
        String password = passwordInput.getText().toString();
        if (operationType != 2 && (password.length() < 6 || password.length() > 16)) {
            ToastUtil.showToastByResId(R.string.prompt_input_password_length);
            return;
        }
        showLoading(true);
        String email = email();
        Observable<?> request;
        if (operationType == 2) {
            String sessionId = UserSessionManager.getInstance().getSessionId();
            request = ApiManager.getApi().changeBindEmail(verifyToken, code, null, sign(verifyToken + code + sessionId));
        } else {
            request = ApiManager.getApi().bindEmailByToken(code, EncryptUtil.encode(password), verifyToken);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeObserver<Object>() {
                    @Override
                    protected void onDone(Object data) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        User user = data instanceof BaseResponse && ((BaseResponse<?>) data).getData() instanceof User
                                ? (User) ((BaseResponse<?>) data).getData() : null;
                        UserSessionManager.getInstance().setEmail(
                                user != null && !TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : email);
                        ToastUtil.showToastByResId(R.string.account_security_bind_successfully);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /** Shows the server's message and clears the loading state on a failed request. */
    private abstract class CodeObserver<T> extends ApiObserver<T> {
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
