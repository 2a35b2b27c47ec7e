/*
 * Shows a full-screen sign-up and login guide dialog that offers Facebook, Google, email and phone
 * login, each gated by a privacy agreement checkbox. The static entry points decide on a
 * background thread whether the phone option should read as sign-up, then build and show the
 * dialog on the main thread and register it with SingleDialogManager. Each button path passes
 * isPrivacyAgreed, sets loginStarted, and then either starts a social SDK flow or opens
 * InputPhoneOrEmailActivity with request code 101. Results come back through the activity
 * listeners installed in setupButtons. A social token goes to snsAuth, where the background step
 * stores the session and sets isNewUser before afterLogin reads it on the main thread, while a
 * parallel phone-info request may hand over to a one-tap phone dialog and then close this one.
 */
package com.obrerel.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.core.ActivityStack;
import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import login.LocalLoginHelper;
import app.login.dialog.SingleDialogManager;
import app.prefs.AppSettings;
import skin.SkinHelper;
import login.FacebookLogin;
import login.GoogleCredentialLogin;
import login.SocialLoginCallback;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.privacy.PolicyLinkHelper;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.ImageCycleListener;
import com.obrerel.model.Col;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.TwitterOauthBean;
import com.obrerel.model.User;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.net.LocalLoginParams;
import com.drarelia.common.entity.MtnPhoneInfo;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.CountryInfoDataProvider;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.login.InputPhoneOrEmailActivity;
import com.obrerel.ui.login.PhoneLoginRequests;
import com.obrerel.ui.setting.CompleteProfileActivity;
import com.obrerel.ui.setting.TermsAndPrivacyActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements View.OnClickListener only for llThirdLogin, whose onClick is empty; every working
 * button gets its own lambda in setupButtons.
 */
public class LoginGuideDialog extends Dialog implements View.OnClickListener {

    /**
     * Cast from the constructor argument, so callers must pass a BaseActivity; setupButtons relies
     * on its setResumeListener and putResultListener hooks.
     */
    private final BaseActivity activity;
    /**
     * fetchMtnPhoneInfo posts this with a 100 ms delay after the one-tap phone dialog takes over;
     * dismiss removes it from the root layout's handler so a pending run does not fire after the
     * dialog has closed.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private final ConstraintLayout rootLayout;
    private LocalLoginParams loginParams;
    /**
     * Only ever set to true; fetchMtnPhoneInfo checks it so the one-tap phone dialog is not shown
     * once the user has picked a login path.
     */
    private boolean loginStarted;         // 是否开始了任何登录操作（跳转 email/phone 或触发 OAuth）
    private FacebookLogin facebookHelper;
    private GoogleCredentialLogin googleHelper;

    public LoginGuideDialog(Activity activity, int signUpType, LocalLoginParams localLoginParams, boolean hasPhone) {
        // The Dialog_Fullscreen theme plus the black window setup give a full-screen dialog;
        // cancelable is off, so back presses and outside taps do not close it and closing is left
        // to the login paths.
        super(activity, R.style.Dialog_Fullscreen);
        this.activity = (BaseActivity) activity;
        this.loginParams = localLoginParams;
        this.signUpType = signUpType;
        DialogUtils2.setupDialogWindow(this, this.activity, com.evvemex.csg.lv5.sdk.R.color.black);
        setContentView(R.layout.signup_login_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootLayout = findViewById(R.id.rlRoot);
        SkinHelper.getInstance().applySkin(rootLayout);
        // Type 7 keeps the default window animation and also skips the phone-info request further
        // down.
        if (getWindow() != null && signUpType != 7) {
            getWindow().setWindowAnimations(R.style.AnimNoExitBottom);
        }
        View llMain = findViewById(R.id.llMain);
        List<Integer> mImageUrlsDownload = new ArrayList<>();
        mImageUrlsDownload.add(R.drawable.login_guide_slide_download);
        mImageUrlsDownload.add(R.drawable.login_guide_slide_playlist);
        mImageUrlsDownload.add(R.drawable.login_guide_slide_engagement);
        mImageUrlsDownload.add(R.drawable.login_guide_slide_point);
        mImageUrlsDownload.add(R.drawable.login_guide_slide_subscription);

        findViewById(R.id.llThirdLogin).setOnClickListener(this);

        // Local flag, separate from the isNewUser field that handleLoginSuccess sets from the
        // server reply; types 6, 8, 9 and 10 and any other type, including 7, set it to true.
        boolean isNewUser = false;
        // Maps signUpType to the source label sent with every analytics event and with the
        // email/phone screen; for example, 2 gives "Library", and 7 falls to the final branch and
        // gives "Other".
        if (signUpType == 1) { // SIGN UP(DOWNLOAD)
            signLogSource = "Download";
        } else if (signUpType == 2) {//SIGN UP(LIB)
            signLogSource = "Library";
        } else if (signUpType == 3) {//SIGN UP(ENGAGEMENT)
            signLogSource = "Engagement";
        } else if (signUpType == 4) {//SIGN UP(UWNC)
            signLogSource = "UWNC";
        } else if (signUpType == 5) {//SIGN UP(Subscription)
            signLogSource = "Subscription";
        } else if (signUpType == 6) {//Accounticon
            signLogSource = "Accounticon";
            isNewUser = true;
        } else if (signUpType == 8) {//GameCenterHome
            signLogSource = "GameCenterHome";
            isNewUser = true;
        } else if (signUpType == 9) { // GameRanking
            signLogSource = "GameRanking";
            isNewUser = true;
        } else if (signUpType == 10) { //from webView login
            if (localLoginParams == null || localLoginParams.getWebLoginBean() == null || localLoginParams.getWebLoginBean().getSignLogSource() == null) {
                signLogSource = "Other";
            } else {
                signLogSource = localLoginParams.getWebLoginBean().getSignLogSource();
            }
            isNewUser = true;
        } else {//Sign upOther
            signLogSource = "Other";
            isNewUser = true;
        }
        // setupButtons creates facebookHelper and googleHelper, which the click handlers and
        // onActivityResult use, so it must run before any tap or activity result can arrive.
        setupButtons(localLoginParams, isNewUser, hasPhone);
        logVisitEvent("SIGNLOGGUIDE_VISIT", signLogSource);
        if (signUpType != 7) fetchMtnPhoneInfo(signUpType);
        // The checkbox starts unchecked, so isPrivacyAgreed blocks every login path until the user
        // taps agree_check_box.
        setupAgreeCheckBox();
        setupAgreementText();
    }

    private void startGoogleLogin() {
        // The true argument is passed to the helper's availability check; when Play services are
        // unavailable no sign-in request is made, although onGoogleClick has already set
        // loginStarted.
        if (!googleHelper.isGooglePlayAvailable(activity, true)) {
            return;
        }
        googleHelper.requestSignIn(activity);
    }

    /**
     * Opens the terms screen with the center hint as its title and EULA_URL as the page;
     * setupAgreementText wires this to the span that covers that same hint text.
     */
    private void openPrivacyPolicy() {
        android.content.Intent intent = new android.content.Intent(getContext(), TermsAndPrivacyActivity.class);
        intent.putExtra("privacy_title", getContext().getString(R.string.login_dialog_center_hint));
        intent.putExtra("ndpr_url_key", PolicyLinkHelper.EULA_URL);
        getContext().startActivity(intent);
    }

    /**
     * Works like openPrivacyPolicy but uses the end hint as title and POLICY_URL as the page; it
     * is reached from the span over the end hint.
     */
    private void openTermsOfService() {
        android.content.Intent intent = new android.content.Intent(getContext(), TermsAndPrivacyActivity.class);
        intent.putExtra("privacy_title", getContext().getString(R.string.login_dialog_end_hint));
        intent.putExtra("ndpr_url_key", PolicyLinkHelper.POLICY_URL);
        getContext().startActivity(intent);
    }

    /**
     * Registers the callback that receives the Facebook result: a token goes to snsLogin with
     * source byFK, and the click event is logged on every outcome, after the login call on
     * success.
     */
    private void loginWithFacebook(Activity fragment, View view) {
        facebookHelper.login(fragment, view, new SocialLoginCallback() {
            @Override
            public void onSuccess(String target, String token) {
                snsLogin("byFK", token);
                logClickEvent("SIGNLOGGUIDE_BUT_Facebook_CLICK", signLogSource);
            }

            @Override
            public void onCancel(String target) {
                ToastUtils2.showToastByResId(R.string.toast_login_via_facebook_cancel);
                logClickEvent("SIGNLOGGUIDE_BUT_Facebook_CLICK", signLogSource);
            }

            @Override
            public void onError(String target, Exception error) {
                // The error message is shown only when an exception object is passed.
                if (error != null) ToastUtils2.showToast(error.getMessage());
                logClickEvent("SIGNLOGGUIDE_BUT_Facebook_CLICK", signLogSource);
            }
        }, "Android_facebook");
    }

    /**
     * Sets the Google callback before startGoogleLogin requests sign-in; success sends the token
     * to snsLogin as byGO, cancel shows no toast, and each outcome logs the same click event.
     */
    private void loginWithGoogle(Activity fragment, View view) {
        googleHelper.setCallback(fragment, view, new SocialLoginCallback() {
            @Override
            public void onSuccess(String target, String token) {
                snsLogin("byGO", token);
                logClickEvent("SIGNLOGGUIDE_BUT_LoginwithGoogle_CLICK", signLogSource);
            }

            @Override
            public void onCancel(String target) {
                logClickEvent("SIGNLOGGUIDE_BUT_LoginwithGoogle_CLICK", signLogSource);
            }

            @Override
            public void onError(String target, Exception error) {
                if (error != null) ToastUtils2.showToast(error.getMessage());
                logClickEvent("SIGNLOGGUIDE_BUT_LoginwithGoogle_CLICK", signLogSource);
            }
        }, "Android_google");
    }

    /**
     * Creates both social helpers and binds each button; hasPhone decides the phone row's text and
     * target mode, and the activity hooks route resume and result callbacks back into this dialog.
     */
    private void setupButtons(LocalLoginParams localLoginParams, boolean isNewUser, boolean hasPhone) {
        facebookHelper = new FacebookLogin();
        ImageView ivFacebook = findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(v -> onFacebookClick(v));
        googleHelper = new GoogleCredentialLogin();
        ImageView ivGoogle = findViewById(R.id.ivGoogle);
        ivGoogle.setOnClickListener(v -> onGoogleClick(v));
        findViewById(R.id.llLoginEmail).setOnClickListener((View view) -> onLoginEmailClick(localLoginParams, view));
        TextView tvLogwithPhone = findViewById(R.id.tvLogwithPhone);
        // With hasPhone the phone row reads as sign-up and opens mode 2; otherwise it reads as
        // plain login and opens mode 0.
        if (hasPhone) {
            tvLogwithPhone.setText(R.string.sign_up_log_in_with_phone_new);
            findViewById(R.id.llLoginPhone).setOnClickListener((View view) -> onSignUpPhoneClick(localLoginParams, view));
        } else {
            tvLogwithPhone.setText(R.string.log_in_with_phone_new);
            findViewById(R.id.llLoginPhone).setOnClickListener((View view) -> onLoginPhoneClick(localLoginParams, view));
        }
        activity.setResumeListener(() -> onResume());
        // Results for the social SDKs and for request 101 reach onActivityResult through this
        // listener, which is registered under the RESULT_OK key.
        activity.putResultListener(Activity.RESULT_OK, (int requestCode, int resultCode, android.content.Intent data) -> onActivityResult(requestCode, resultCode, data));
    }

    /**
     * Reads agreement from the Boolean tag on select_photo, and a missing or non-Boolean tag
     * counts as not agreed. On refusal it vibrates, shakes bottom_ll and shows a hint toast, then
     * returns false so the caller stops.
     */
    private boolean isPrivacyAgreed() {
        ImageView imageView = findViewById(R.id.select_photo);
        Object tag = imageView.getTag();
        boolean isPrivacyAgree = false;
        if (null != tag && tag instanceof Boolean) {
            isPrivacyAgree = ((Boolean) tag);
        }
        if (!isPrivacyAgree) {
            View targetView = findViewById(R.id.bottom_ll);
            shakeView(targetView);
            if (activity != null)
                ToastUtils2.showCommonToast(activity.getString(R.string.login_dialog_privacy_common_hint));
            return false;
        }
        return true;
    }

    /**
     * lastClickTime is shared with onGoogleClick, so a tap on either button blocks both for one
     * second; for example, a Facebook tap at 10000 ms and a Google tap at 10600 ms gives 600 <
     * 1000, and the second tap is ignored. The time is stored before the privacy check, so a
     * refused tap also starts the window.
     */
    private void onFacebookClick(View v) {
        // ignore repeated taps within one second
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        if (!isPrivacyAgreed()) return;
        // When the SDK is not yet initialized, this tap only starts initialization and returns;
        // the user must tap again once the completion callback has set the flag.
        if (!AppConfig.isFacebookSdkInitialized) {
            FacebookSdk.sdkInitialize(MusicApplication.getInstance(), () -> AppConfig.isFacebookSdkInitialized = true);
            return;
        }
        // The callback is registered before the logout and the read-permission request, so a
        // listener is waiting when the result arrives through onActivityResult.
        loginWithFacebook(activity, findViewById(R.id.ivFacebook));
        markLoginStarted();
        // Logging out first drops any earlier Facebook session, so logInWithReadPermissions starts
        // a new login.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, java.util.Arrays.asList("public_profile", "email"));
    }

    /**
     * Epoch milliseconds of the last social button tap, whether it was accepted or refused; the
     * starting value of zero lets the first tap through.
     */
    private long lastClickTime = 0;

    /**
     * Uses the same one-second debounce and privacy gate as onFacebookClick, then registers the
     * Google callback before the sign-in request.
     */
    private void onGoogleClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        if (!isPrivacyAgreed()) return;
        loginWithGoogle(activity, findViewById(R.id.ivGoogle));
        markLoginStarted();
        startGoogleLogin();
    }

    /**
     * The email, sign-up-phone and login-phone rows differ only in the mode they pass on: 1, 2 and
     * 0 respectively.
     */
    private void onLoginEmailClick(LocalLoginParams localLoginParams, View view) {
        openInputPhoneOrEmail(activity, localLoginParams, 1);
    }

    private void onSignUpPhoneClick(LocalLoginParams localLoginParams, View view) {
        openInputPhoneOrEmail(activity, localLoginParams, 2);
    }

    private void onLoginPhoneClick(LocalLoginParams localLoginParams, View view) {
        openInputPhoneOrEmail(activity, localLoginParams, 0);
    }

    private void onResume() {
    }

    /**
     * Both helpers see every result so each can pick out its own request; an exception from either
     * is swallowed so the request-101 check below still runs.
     */
    private void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        try {
            // Delegate to social login helpers
            facebookHelper.handleActivityResult(requestCode, resultCode, data);
            googleHelper.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
        switch (requestCode) {
            // 101 is the request code used by openInputPhoneOrEmail; a RESULT_OK from that screen
            // means login finished there, so the guide closes, while any other result leaves the
            // dialog open.
            case 101: {//LOGIN EMAIL/PHONE OK
                if (resultCode == Activity.RESULT_OK) {
                    dismiss();
                }
            }
            break;
            default:
                break;
        }
    }

    int signUpType;
    /**
     * Source label set once in the constructor and attached to every analytics event, the snsAuth
     * request, the email/phone screen and the profile screen.
     */
    private String signLogSource;

    /**
     * Toggles by writing the inverse of the current tag; when the tag is not a Boolean nothing
     * changes, and isPrivacyAgreed keeps refusing.
     */
    private void onAgreeCheckClick(ImageView imageView, View v) {
        Object tag = imageView.getTag();
        if (tag instanceof Boolean) {
            boolean checked = (Boolean) tag;
            if (activity != null)
                SkinViewHelper.applyCheckboxState(activity, imageView, !checked);
        }
    }

    /**
     * Called from doOnNext, which sits before observeOn, so it runs on the io thread and finishes
     * before the bean reaches the observer on the main thread; that order lets afterLogin read the
     * isNewUser value set here.
     */
    private void onAuthSuccess(String target, TudcAuthBean tudcAuthBean) {
        handleLoginSuccess(tudcAuthBean, target, null);
    }

    /**
     * Set from the server's reply in handleLoginSuccess and read by afterLogin; it is not the
     * constructor's local flag.
     */
    boolean isNewUser;

    /**
     * Finds each hint inside ndpr_text and covers it with a clickable span and a colour span. For
     * example, with the text "Agree to Privacy and Terms" and the hint "Privacy", indexOf gives 9
     * and the end is 9 + 7 = 16, exclusive. LinkMovementMethod is what lets taps on a
     * ClickableSpan reach its onClick.
     */
    private void setupAgreementText() {
        View tv = findViewById(R.id.agreement_tv);
        TextView content = ((TextView) tv);
        String str = activity.getString(R.string.ndpr_text);
        SpannableString spannableString = new SpannableString(str);
        String privateHint = activity.getString(R.string.login_dialog_center_hint);

        // A hint missing from the text (indexOf returns -1) leaves that part unlinked.
        if (str.indexOf(privateHint) > -1) {
            int pos2 = str.indexOf(privateHint) + privateHint.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openPrivacyPolicy();
                }
            }, str.indexOf(privateHint), pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_00A0BF)),
                    str.indexOf(privateHint), pos2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String termsHint = activity.getString(R.string.login_dialog_end_hint);
        if (str.indexOf(termsHint) > -1) {
            int start2 = str.indexOf(termsHint) + termsHint.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openTermsOfService();
                }
            }, str.indexOf(termsHint), start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MusicApplication.getInstance(), R.color.color_00A0BF)),
                    str.indexOf(termsHint), start2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The spanned text and the movement method are applied only when the terms hint is
            // found.
            content.setText(spannableString);
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Draws the box unchecked at the start; the click target is the larger agree_check_box view,
     * while isPrivacyAgreed and onAgreeCheckClick read the state from the select_photo image's
     * tag.
     */
    private void setupAgreeCheckBox() {
        View v = findViewById(R.id.agree_check_box);
        ImageView imageView = findViewById(R.id.select_photo);
        SkinViewHelper.applyCheckboxState(activity, imageView, false);
        v.setOnClickListener((View view) -> onAgreeCheckClick(imageView, view));
    }

    /**
     * Exchanges a social token for an app session: the last stored session key and token, plus a
     * USER_LOGIN event as JSON, go to snsAuth with the source code (byFK, byGO or byTW) and the
     * token as data.
     */
    private void snsLogin(final String tudcSnsSource, final String data) {
        EvtData evt = new EvtData();
        evt.setEvtID("USER_LOGIN");
        evt.setSignLogSource(signLogSource);
        String userSign = UserSessionManager.getLastSessionKey();
        String userSignPw = UserSessionManager.getLastSessionToken();
        ApiManager.getApi().snsAuth(tudcSnsSource, userSign, userSignPw, evt.toJson(), data)
                .doOnNext(tudcAuthBean -> onAuthSuccess(tudcSnsSource, tudcAuthBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TudcAuthBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }


                    // Saves the live area from the reply and then runs afterLogin; by this point
                    // onAuthSuccess has already stored the session.
                    protected void handleAuthBean(TudcAuthBean authBean) {
                        LiveRoomState.saveLiveArea(authBean.area);
                        afterLogin();
                    }

                    @Override
                    protected void onDone(TudcAuthBean authBean) {
                        handleAuthBean(authBean);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Code 1001 opens a risk warning on the top activity instead of a toast.
                        // For Twitter, 429 shows a fixed Twitter toast; every other failure shows
                        // the server's description.
                        if (e.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(ActivityStack.getInstance().getTopActivity());
                        } else {
                            if ("byTW".equals(tudcSnsSource)) {
                                if (e.getCode() == 429) {
                                    ToastUtils2.showCommonToastRes(R.string.login_twitter_toast);
                                } else {
                                    ToastUtils2.showCommonToast(e.getDesc());
                                }
                            } else {
                                ToastUtils2.showToast(e.getDesc());
                            }
                        }
                    }
                });
    }

    /**
     * Closes the dialog, derives the social user id for the source, and stores the session, adding
     * the selected country's cc for byPhone. It saves the search key when tabs are present and
     * reports sign-up or login to the external tracker. The isNewUser argument is passed through
     * to the session store, while the field is set from the reply.
     */
    private void handleLoginSuccess(TudcAuthBean result, String method, String isNewUser) {
        // The dismiss is wrapped so that a failure there does not stop the session from being
        // stored.
        try {
            dismiss();
        } catch (Exception e) {
        }
        String userId = "";
        if (result != null) {
            userId = getUserIdBySource(method, result);
        }
        if (method.contentEquals("byPhone")) {
            CountryInfo countryInfo = CountryInfoDataProvider.getInstance().getSelectedCountry();
            UserSessionManager.getInstance().onLoginSuccessWithLocale(result, result.getSessionID(), result.getUser(), userId, method, isNewUser, result.getPlayVideoCoin(), countryInfo.cc);
        } else {
            UserSessionManager.getInstance().onLoginSuccess(result, result.getSessionID(), result.getUser(), userId, method, isNewUser, result.getPlayVideoCoin());
        }
        if (result.getTabs() != null)
            AppSettings.putString("SEARCH_KEY", result.getSearchkey());
        // Only the exact string "T" marks a new user; empty, null or any other value counts as a
        // returning login.
        boolean isNew = !TextUtils.isEmpty(result.getIsNewUser()) && "T".equals(result.getIsNewUser());
        this.isNewUser = isNew;
        if (isNew) {
            ExternalEventTracker.reportSignUp(method);
        } else {
            ExternalEventTracker.reportLogin();
        }
        DialogUtils2.refreshStyles();
    }

    /**
     * Applies the pending login params, then for a new user opens CompleteProfileActivity and
     * records the policy agreement; nothing after the params runs once the activity is no longer
     * usable.
     */
    private void afterLogin() {
        LocalLoginHelper.handleParams(loginParams);
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }

        if (isNewUser) {
            openCompleteProfile();
            AppSettings.putBoolean("private_policy_and_eula", true);
        }

    }

    public static void showSignupDialog(Activity activity, int signUpType) {
        showSignupDialogWithListener(activity, signUpType, null);
    }

    public static void showSignupDialogWithListener(Activity activity, int signUpType, ValueCallback2<LoginGuideDialog> callback) {
        showSignupDialogForCountry(activity, signUpType, null, callback);
    }

    /**
     * Returns at once for an invalid activity or when SingleDialogManager refuses. Otherwise it
     * decides hasPhone on an io thread, creates the dialog on the main thread and hands it only to
     * the first callback.
     */
    public static void showSignupDialogForCountry(Activity activity, int signUpType, LocalLoginParams localLoginParams, ValueCallback2<LoginGuideDialog>... callbacks) {

        if (ImageLoader.isContextInvalid(activity)) return;

        if (!SingleDialogManager.getInstance().shouldShow(activity)) {
            return;
        }
        Observable<Boolean> o = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Country data is loaded before the SIM lookup so that findByCc has entries to
                    // search.
                    CountryInfoDataProvider.getInstance().loadCountryInfos();
                    boolean showPhone = false;
                    TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
                    // The SIM country ISO is upper-cased before the lookup; any exception in this
                    // block, such as a missing service, ends in false through the catch.
                    String cc = telephonyManager.getSimCountryIso().toUpperCase();
                    CountryInfo countryInfo = CountryInfoDataProvider.getInstance().findByCc(cc);
                    // The phone option shows when the country's pcc is one of the comma-separated
                    // values in showPhoneCountryCodeConf; for example, a config of "11,22" with
                    // pcc "22" gives true, while pcc "2" gives false because contains compares
                    // whole entries.
                    if (countryInfo != null && countryInfo.cc != null && countryInfo.cn != null && countryInfo.pcc != null) {
                        String pccStrs = AppSettings.getString("showPhoneCountryCodeConf", "");
                        if (!TextUtils.isEmpty(pccStrs)) {
                            String[] pccs = pccStrs.split(",");
                            if (pccs.length > 0) showPhone = Arrays.asList(pccs).contains(countryInfo.pcc);
                        }
                    }
                    // If the country check did not turn the option on, the ipShowPhoneSign flag
                    // decides, and it defaults to false.
                    if (!showPhone) {
                        showPhone = AppSettings.getBoolean("ipShowPhoneSign", false);
                    }

                    emitter.onNext(showPhone);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onNext(false);
                    emitter.onComplete();
                }
            }

        });

        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean hasPhone) {
                        // The activity may have finished while the io work ran, so it is checked
                        // again here.
                        if (activity != null && !activity.isFinishing()) {
                            LoginGuideDialog dialog = createAndShow(activity, signUpType, localLoginParams, hasPhone);
                            // createAndShow can return null, and the callback then receives that
                            // null.
                            if (callbacks.length > 0) callbacks[0].onValue(dialog);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    /**
     * Gated by the privacy check. It sets loginStarted and passes the source label, the optional
     * params and the mode, using request code 101, which onActivityResult watches for.
     */
    private void openInputPhoneOrEmail(Activity activity, LocalLoginParams localLoginParams, int mode) {
        if (!isPrivacyAgreed()) return;
        markLoginStarted();
        android.content.Intent intent = new android.content.Intent(activity, InputPhoneOrEmailActivity.class);
        intent.putExtra("singup_login_source", signLogSource);
        if (localLoginParams != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", localLoginParams);
        }
        intent.putExtra("current_mode", mode);
        activity.startActivityForResult(intent, 101);
        logClickEvent("SIGNLOGGUIDE_BUT_Usephoneoremail_CLICK", signLogSource);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * displayImage treats each item's string form as a drawable resource id; parsing or loading
     * failures are ignored and leave the view as it was.
     */
    ImageCycleListener photoClickListener = new ImageCycleListener() {
        @Override
        public void onItemClick(Object o, int position, View view) {
        }

        @Override
        public void displayImage(Object o, Col col, ImageView imageView) {
            try {
                ImageLoader.setImage(imageView, Integer.parseInt(o.toString()), 0);
            } catch (Exception e) {
            }
        }
    };


    /**
     * Click and visit events build the same EvtData (network state, event id and source) and
     * differ only in the factory method used.
     */
    private void logClickEvent(String evtId, String dataSource) {
        EvtData evt = new EvtData();
        evt.setNetworkState();
        evt.setEvtID(evtId);
        evt.setSignLogSource(dataSource);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(evtId, evt));
    }

    private void logVisitEvent(String evtId, String dataSource) {
        EvtData evt = new EvtData();
        evt.setNetworkState();
        evt.setEvtID(evtId);
        evt.setSignLogSource(dataSource);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.visitEvent(evtId, evt));
    }

    private void markLoginStarted() {
        loginStarted = true;
    }

    /**
     * Clears any running animation first so a repeated refusal restarts the shake; it also
     * vibrates for 500 ms.
     */
    private void shakeView(View v) {
        if (v != null) {
            v.clearAnimation();
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
            Animation shake = AnimationUtils.loadAnimation(activity, R.anim.verification_code_shake);
            v.startAnimation(shake);
        }
    }

    /**
     * Shows the dialog only while the activity is still valid but registers it with
     * SingleDialogManager either way; any exception, such as a failed BaseActivity cast in the
     * constructor, returns null.
     */
    static LoginGuideDialog createAndShow(Activity activity, int signUpType, LocalLoginParams localLoginParams, boolean hasPhone) {
        try {
            LoginGuideDialog dialog = new LoginGuideDialog(activity, signUpType, localLoginParams, hasPhone);
            if (!ImageLoader.isContextInvalid(activity)) {
                dialog.show();
            }
            SingleDialogManager.getInstance().showDialog(activity, dialog);
            return dialog;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }


    /**
     * When this is non-null, dismiss detaches it from the Twitter OAuth event channel.
     */
    private Observer twitterLoginObserver;



    /**
     * Picks the provider id from the reply's user for byFK, byGO or byTW; a null reply or user, or
     * any other source such as byPhone, gives an empty string.
     */
    private String getUserIdBySource(String source, TudcAuthBean banner) {
        if ((null == banner) || (null == banner.getUser())) {
            return "";
        }
        User user = banner.getUser();
        switch (source) {
            case "byFK":
                return user.getFbid();
            case "byGO":
                return user.getGoid();
            case "byTW":
                return user.getTwid();
        }
        return "";
    }

    /**
     * Requests the carrier phone info and uses the reply only if the activity is alive, this
     * dialog is still showing, the reply came within 5 * 1000 = 5000 ms of the request, and no
     * login path has started. When phone and encryptPhone are then both non-empty, it opens the
     * one-tap phone dialog, whose callback schedules this dialog's dismissal.
     */
    private void fetchMtnPhoneInfo(final int type) {
        final long startTime = System.currentTimeMillis();
        PhoneLoginRequests.requestPhoneInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<MtnPhoneInfo>>() {
                    // Posts the shared dismissRunnable 100 ms later and only while the dialog is
                    // showing, so dismiss can still cancel it.
                    private void scheduleDismiss() {
                        if (isShowing())
                            rootLayout.postDelayed(dismissRunnable, 100);
                    }

                    protected void handlePhoneInfo(BaseBean<MtnPhoneInfo> bean) {
                        if (null == activity || activity.isFinishing() || activity.isDestroyed())
                            return;
                        if (!isShowing()) {
                            return;
                        }
                        // A reply that takes, say, 6200 ms is dropped, leaving the guide as the
                        // only prompt.
                        if ((System.currentTimeMillis() - startTime) >= 5 * 1000) {
                            return;
                        }

                        if (loginStarted) {
                            return;
                        }
                        if (null != bean && null != bean.getData()) {
                            if (bean.getData().getPhone() == null) return;
                            String phone = bean.getData().getPhone();
                            String encryptPhone = bean.getData().encryptPhone;
                            if (phone != null && phone.length() > 0 && encryptPhone != null && encryptPhone.length() > 0) {
                                logindialog.LoginGuideDialog.showDialog(activity, bean, loginParams, type, () -> scheduleDismiss());
                            }
                        }
                    }

                    @Override
                    protected void onDone(BaseBean<MtnPhoneInfo> bean) {
                        handlePhoneInfo(bean);
                    }

                    // Failures are silent, and the guide stays as it is.
                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    /**
     * Passes reg_type 3 and the source label to the profile screen, and the guide closes after the
     * start call.
     */
    private void openCompleteProfile() {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(activity, CompleteProfileActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt("reg_type", 3);
        bundle.putString("signLogSource", signLogSource);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Besides closing, it removes any pending delayed dismissal, detaches the Twitter observer
     * when set, and posts login_dialog_dismiss on LiveEventBus each time dismiss is called.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (rootLayout != null && rootLayout.getHandler() != null)
            rootLayout.getHandler().removeCallbacks(dismissRunnable);
        if (twitterLoginObserver != null) {
            LiveEventBus.get("notification_twitter_oauth2_login_action", TwitterOauthBean.class).removeObserver(twitterLoginObserver);
        }
        LiveEventBus.get("login_dialog_dismiss").post("login_dialog_dismiss");
    }
}
