package com.obrerel.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.HashUtil;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.net.SignupLoginBean;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.skin.modle.SkinAttribute;

import app.analytics2.EvlTracker;
import app.prefs.AppSettings;
import io.reactivex.Observable;

/**
 * Base of the phone and email sign-up, log-in and reset-password steps. It reads the flow's
 * extras (mode, country, phone number, email address, source), sends the code and password
 * requests of the flow, and records a successful log-in.
 *
 * currentMode is the step's mode, as VerifyCodeActivity numbers it: 0 reset password by phone,
 * 1 reset password by email, 2 sign up by phone, 3 sign up by email. Modes 1 and 3 are the
 * email modes.
 */
public abstract class SignupOrLoginBaseActivity extends TransBaseActivity {

    /**
     * Passwords take printable ASCII only.
     */
    private static final String PASSWORD_CHARS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
                    + "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

    protected int currentMode;
    protected CountryInfo countryInfo;
    protected String phoneNumber;
    protected String emailAddress;
    /**
     * Where the sign-up or log-in flow was started from, reported with the flow's events.
     */
    protected String signupLoginSource;
    /**
     * The account as shown to the user: the email address, or "+pcc number".
     */
    protected String displayAccount;
    protected InputMethodManager inputMethodManager;
    protected final KeyListener passwordKeyListener = new DigitsKeyListener() {
        @Override
        protected char[] getAcceptedChars() {
            return PASSWORD_CHARS.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };
    /**
     * The content root, set by setContentView.
     */
    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        currentMode = intent.getIntExtra("current_mode", 0);
        countryInfo = (CountryInfo) intent.getSerializableExtra("country_info");
        phoneNumber = intent.getStringExtra("phone_number");
        emailAddress = intent.getStringExtra("email_address");
        signupLoginSource = intent.getStringExtra("singup_login_source");
        if (isEmailMode()) {
            displayAccount = emailAddress;
        } else if (countryInfo != null) {
            displayAccount = "+" + countryInfo.pcc + " " + phoneNumber;
        } else {
            displayAccount = phoneNumber;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = findViewById(android.R.id.content);
    }

    protected boolean isEmailMode() {
        return currentMode == 1 || currentMode == 3;
    }

    /**
     * Enables or disables the step's inputs; showLoading turns them off while a request runs.
     */
    public abstract void setInputEnabled(boolean enabled);

    protected void showLoading(boolean show) {
        setInputEnabled(!show);
    }

    /**
     * Marks a field whose input was refused: the field is tinted with the warning colour and
     * takes the focus.
     */
    protected void markInputError(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setTextColor(SkinAttribute.textColor11);
        editText.requestFocus();
    }

    private String pcc() {
        return countryInfo != null ? countryInfo.pcc : "";
    }

    private static String sign(String params) {
        return HashUtil.hash(params + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * Sends a code to the phone number: codeType 2 by WhatsApp, anything else by SMS. sourceType
     * 1 is sign-up, 2 reset password.
     */
    protected Observable<SignupLoginBean> requestPhoneCode(int sourceType, int codeType) {
        String check = sign(phoneNumber + pcc());
        if (codeType == 2) {
            return ApiManager.getApi().getWhatsAppVerifyCode(phoneNumber, pcc(), sourceType, check);
        }
        return ApiManager.getApi().getVerifyCodeByType(sourceType, codeType, phoneNumber, pcc(), check);
    }

    protected Observable<SignupLoginBean> requestSignupEmailCode() {
        return ApiManager.getApi().getRegEmailVerifyCode(emailAddress, sign(emailAddress));
    }

    protected Observable<SignupLoginBean> requestResetPasswordEmailCode() {
        return ApiManager.getApi().getFindEmailPwVerifyCode(emailAddress, sign(emailAddress));
    }

    /**
     * Logs in with the password: by phone, or by email in the email modes. isNewUser is "T"
     * right after sign-up and "F" otherwise.
     */
    protected Observable<TudcAuthBean> loginByPassword(String password, String isNewUser) {
        String encoded = EncryptUtil.encode(password);
        String trackPoint = loginTrackPoint();
        if (isEmailMode()) {
            return ApiManager.getApi().autoLogin(null, emailAddress, "byEmail", encoded, "", "",
                    UserSessionManager.getLastSessionKey(), UserSessionManager.getLastSessionToken(), trackPoint);
        }
        return ApiManager.getApi().phoneLogin(phoneNumber, pcc(), encoded, isNewUser,
                UserSessionManager.getLastSessionKey(), UserSessionManager.getLastSessionToken(), trackPoint);
    }

    private String loginTrackPoint() {
        EvtData evtData = new EvtData();
        evtData.setSignLogSource(signupLoginSource);
        return EncryptUtil.encrypt(evtData.toJson());
    }

    /**
     * Records a successful log-in or sign-up (channel byPhone or byEmail), as the auto log-in
     * does. Runs on the request's thread, before the screen reacts.
     */
    protected void handleAuthResult(TudcAuthBean bean, String channel, String account, String phoneCountryCode, boolean signup) {
        if (bean == null) {
            return;
        }
        UserSessionManager.getInstance().onLoginSuccess(bean, bean.getSessionID(), bean.getUser(),
                account, channel, phoneCountryCode, bean.getPlayVideoCoin());
        if (bean.getTabs() != null) {
            AppSettings.putString("SEARCH_KEY", bean.getSearchkey());
        }
        ExternalEventTracker.reportLogin();
    }

    protected void trackVisit(String evtId, String source) {
        EvtData evtData = new EvtData();
        evtData.setSignLogSource(source);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.visitEvent(evtId, evtData));
    }

    protected void trackClick(String evtId, String source) {
        EvtData evtData = new EvtData();
        evtData.setSignLogSource(source);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(evtId, evtData));
    }
}
