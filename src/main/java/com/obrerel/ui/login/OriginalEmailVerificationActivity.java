/*
 * Screen where a signed-in user proves ownership of their current email before unbinding it.
 * Tapping the code button calls the unbind-code API, stores the returned key in verifyKey, and
 * starts a 180-second resend countdown driven by delayed messages on a main-thread Handler.
 * Submitting sends that key, the typed code and a hashed signature, and on success hands the
 * response data to BindEmailActivity and finishes. A layout listener shows the bottom layout only
 * while the soft keyboard covers more than a third of the screen, and onSkinChanged restyles the
 * input box and the done button.
 */
package com.obrerel.ui.login;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import skin.SkinHelper;

public class OriginalEmailVerificationActivity extends TransBaseActivity implements View.OnClickListener {
    private InputMethodManager inputMethodManager;

    private EditText verifyCodeInput;

    private ViewStub loadingStub;
    private View loadingView;

    /**
     * Read from the "operationType" intent extra in initView, defaulting to 1 when the extra is
     * absent.
     */
    private int operationType = 1;
    private TextView btnGetVerifyCode; //获取验证码

    private TextView emailView;

    private View bottomLayout;

    /**
     * Set only by a successful code request and used by submitVerifyCode in both the request body
     * and the signature, so a code must be requested before a submit can match.
     */
    private String verifyKey; //请求验证码返回获得

    // 验证码重发倒计时
    Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        // Each what == 1 message carries the seconds left in arg1, shows it on the button and
        // posts the next value one second later, so the count runs 180, 179, … down to 0.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (msg.arg1 > 0) {
                    btnGetVerifyCode.setText(msg.arg1 + "s");
                    btnGetVerifyCode.setTextColor(SkinAttribute.textColor6);
                    // After the first decrement, the post-decrement below copies the
                    // already-lowered value, so for arg1 = 180 the next message carries 179.
                    msg.arg1--;
                    Message message = Message.obtain();
                    message.arg1 = msg.arg1--;
                    message.what = 1;
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else {
                    // At zero the countdown ends: the button is clickable again and gets its label
                    // and enabled skin colour back.
                    btnGetVerifyCode.setClickable(true);
                    btnGetVerifyCode.setText(R.string.get_code);
                    btnGetVerifyCode.setTextColor(SkinAttribute.textColor1);
                    countdownHandler.removeMessages(1);
                    applyEnabledButtonSkin();
                }
            }
        }
    };

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // An empty input only shows a prompt, so no request is sent and the loading view stays
        // hidden.
        if (verifyCodeInput.getText().length() == 0) {
            ToastUtil.showToastByResId(R.string.prompt_input_verify_code);
            return;
        }

        String code = verifyCodeInput.getText().toString();

        // The signature input is the request key, the typed code and the current session id joined
        // with no separators, then hashed with a fixed suffix.
        String sign_params = verifyKey + code + UserSessionManager.getInstance().getSessionId();

        String sign = HashUtil.hash(sign_params + "SIGN_SALT_PLACEHOLDER");
        showLoading(true);
        ApiManager.getApi()
                .checkUnBindEmailVerifyCode(verifyKey, code, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding the subscription to the shared disposables lets the base activity
                        // dispose of it together with the others.
                        OriginalEmailVerificationActivity.this.disposables.add(disposable);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Responses that arrive after the activity has started finishing are
                        // ignored, so no toast or view update is applied.
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        ToastUtil.showToast(e.getDesc());
                    }

                    @Override
                    protected void onDone(BaseResponse<String> data) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        // The response payload is passed on unchanged to the bind screen, and this
                        // screen closes so back navigation skips it.
                        BindEmailActivity.start(OriginalEmailVerificationActivity.this, 2, data.getData());
                        finish();
                    }
                });
    }


    /**
     * 获取解绑邮箱的验证码
     */
    private void requestUnBindVerifyCode() {
        // Only the session id is hashed for this request, because no key or code exists yet.
        String sign_params = UserSessionManager.getInstance().getSessionId();
        String sign = HashUtil.hash(sign_params + "SIGN_SALT_PLACEHOLDER");
        showLoading(true);
        ApiManager.getApi()
                .getUnBindEmailVerifyCode(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        OriginalEmailVerificationActivity.this.disposables.add(disposable);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        ToastUtil.showToast(e.getDesc());
                    }

                    @Override
                    protected void onDone(BaseResponse<String> data) {
                        if (isFinishing()) {
                            return;
                        }
                        showLoading(false);
                        // The button stays unclickable until the countdown reaches zero, which
                        // stops repeated requests during the 180 seconds.
                        btnGetVerifyCode.setClickable(false);
                        ToastUtil.showToastByResId(R.string.account_security_verify_code_send_successfully);
                        verifyKey = data.getData();
                        applyGrayButtonSkin();
                        Message message = Message.obtain();
                        message.what = 1;
                        // The first tick is posted one second after success, so the button shows
                        // 180s only after that delay.
                        message.arg1 = 180;
                        countdownHandler.sendMessageDelayed(message, 1000);
                    }
                });
    }

    /**
     * Opening is wrapped in BubbleBackgrounds.runWithCheck, and the screen is started for a result
     * with request code 102 so the caller can react when it closes.
     */
    public static void start(Activity activity, int operationType) {
        BubbleBackgrounds.runWithCheck(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OriginalEmailVerificationActivity.class);
                intent.putExtra("operationType", operationType);
                activity.startActivityForResult(intent, 102);
            }
        });

    }

    /**
     * Grey text colour marks the button as waiting during the countdown.
     */
    private void applyGrayButtonSkin() {
        SkinFactory.getInstance().setTextColor2(
                btnGetVerifyCode,
                btnGetVerifyCode.getResources().getColor(R.color.color_666666)
        );
    }


    private void applyEnabledButtonSkin() {
        SkinFactory.getInstance().setTextColor2(
                btnGetVerifyCode,
                SkinAttribute.textColor1
        );
    }

    /**
     * VISIBLE or GONE rather than INVISIBLE, so the bottom layout takes no space while the
     * keyboard is closed.
     */
    private void updateBottomLayoutVisibility(boolean visible) {
        if (visible) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
        btnGetVerifyCode = findViewById(R.id.btn_get_verify_code);
        emailView = findViewById(R.id.tv_email);
        // The email is shown in parentheses only when a user object exists, otherwise the view
        // keeps its layout text.
        if (UserSessionManager.getInstance().getUser() != null) {
            emailView.setText("(" + UserSessionManager.getInstance().getUser().getEmail() + ")");
        }
        btnGetVerifyCode.setClickable(true);
        btnGetVerifyCode.setOnClickListener(this);
        applyEnabledButtonSkin();

        findViewById(R.id.btn_done).setOnClickListener(this);
        // The full display height is read once and used as the baseline for each keyboard check.
        int screenHeight = DensityUtil.getDisplayMetrics(this).heightPixels;
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                // 获取屏幕在窗体的可视区域
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 计算软键盘的高度
                int heightDiff = screenHeight - (rect.bottom - rect.top);

                // 判断软键盘是否打开
                if (heightDiff > screenHeight / 3) {
                    // Example: with a 2400 px screen and a visible frame of 1400 px the difference
                    // is 1000, above 800, so the keyboard counts as open.
                    updateBottomLayoutVisibility(true);
                } else {
                    updateBottomLayoutVisibility(false);
                }
            }
        };
        // The listener is registered on the decor view, so it runs on every global layout pass for
        // the window, including keyboard show and hide.
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(l);

        findViewById(R.id.btn_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        Intent intent = getIntent();
        operationType = intent.getIntExtra("operationType", 1);
        tvTitle.setText(R.string.account_security_email_title);

        verifyCodeInput = findViewById(R.id.et_verify_code);
        // The stub is inflated later by showLoading, only when the loading view is first needed.
        loadingStub = findViewById(R.id.loading_progressbar_stub);
    }

    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            View focusedView = getCurrentFocus();
            // Hiding needs a focused view that is attached to a window, because its window token
            // identifies the window to the input method.
            if (isOpen && focusedView != null && focusedView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * ViewStub can inflate only once, so the inflated view is cached in loadingView and skinned
     * the first time, and later calls just toggle its visibility.
     */
    protected void showLoading(boolean isShow) {
        if (loadingStub == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        // INVISIBLE keeps the loading view's space in the layout while hidden.
        loadingView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, and the null checks cover the case where initView never
        // ran because the user was not authenticated.
        if (verifyCodeInput != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Every tap first dismisses the keyboard from the code input, then dispatches on the
            // view id.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(verifyCodeInput.getWindowToken(), 0);
            }
            int id = v.getId();
            if (id == R.id.btn_back) {
                onBackPressed();
            } else if (id == R.id.btn_get_verify_code) {
                // hideKeyboard runs right after the request is started, so it does not wait for
                // the network response.
                requestUnBindVerifyCode();
                hideKeyboard();
            } else if (id == R.id.btn_done) {
                submitVerifyCode();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The input method manager is fetched before the authentication check, so onBackPressed
        // and onClick can use it.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.original_email_verification);
        // Unauthenticated users are sent away before initView, so the view fields stay unset on
        // that path.
        if (!UserSessionManager.getInstance().isAuthenticated()) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending countdown message stops the handler from touching the button
        // after the activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The input box background, the parent of the code button, is tinted with the skin's
        // imgColor4.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.account_edit_rect_bg);
        gradientDrawable.setColor(SkinAttribute.imgColor4);
        View layout = (View) btnGetVerifyCode.getParent();
        layout.setBackground(gradientDrawable);

        TextView btnDone = findViewById(R.id.btn_done);

        // The done button gets a fresh pill shape with a 25 dp radius, and its fill and text
        // colour switch on whether a dark skin is active.
        boolean isDarkSkin = SkinFactory.getInstance().isDarkSkin();
        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(DensityUtil.dp2px(MusicApplication.getInstance(), 25f));
        buttonDrawable.setColor(isDarkSkin ? SkinAttribute.imgColor1 : SkinAttribute.imgColor2_01);
        btnDone.setBackground(buttonDrawable);
        btnDone.setTextColor(isDarkSkin ? SkinAttribute.bgColor5 : 0xFFFFFFFF);
    }
}
