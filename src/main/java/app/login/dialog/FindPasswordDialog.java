/*
 * Full-screen dialog that offers ways back into an account after a lost password: social sign-in
 * with Google, Facebook or Twitter, an emailed verification code, security questions, or feedback.
 * initViews picks one of three modes from the GuideFindPasswordBean and sets the matching layout
 * and button labels, and onClick routes each tap along the same choices. A social sign-in ends in
 * snsLogin, which closes the dialog, exchanges the provider token through ApiManager, stores the
 * session in saveAuthResult and finishes in onLoginComplete. Facebook and Google results are
 * forwarded to their helpers by handleActivityResult, which is hooked onto the owning
 * BaseActivity, while Twitter results come in through a LiveEventBus observer that dismiss
 * removes. The owner activity must be set, as show does, because every navigation step reads
 * getOwnerActivity.
 */
package app.login.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.AppConfig;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.GuideFindPasswordBean;
import com.obrerel.model.TwitterOauthBean;
import com.obrerel.model.User;
import com.obrerel.model.net.LocalLoginParams;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.CountryInfoDataProvider;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.login.AnswerQuestionsToResetPasswordActivity;
import com.obrerel.ui.login.VerifyCodeActivity;
import com.obrerel.ui.setting.CompleteProfileActivity;
import com.obrerel.ui.setting.FeedbackActivity;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import login.LocalLoginHelper;
import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.live.state.LiveRoomState;
import login.FacebookLogin;
import login.GoogleCredentialLogin;
import login.SocialLoginCallback;
import app.prefs.AppSettings;

import java.util.Arrays;

public class FindPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Login-type tags sent to snsAuth and matched in getThirdPartyId; handleTwitterResult passes
     * the same "byTW" value as a literal.
     */
    private static final String TAG_GOOGLE = "byGO";
    private static final String TAG_FACEBOOK = "byFK";
    private static final String TAG_TWITTER = "byTW";

    /**
     * dialogMode values are 1 for a linked social account and 3 for questions; the email mode is
     * the literal 2, set in initViews and reached through the else branches.
     */
    private static final int MODE_THIRD_PARTY = 1;
    private static final int MODE_ANSWER_QUESTIONS = 3;

    /**
     * Server hint that drives every choice: isBindThirdAccount, which provider icons to show
     * (getFb, getTw, getGo equal to 1), the getEm value and getQaToken for the questions flow.
     */
    private GuideFindPasswordBean findPasswordBean;
    private int dialogMode;
    /**
     * Time of the last accepted social-icon tap, shared by all three icons for a 1000 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Provider helpers are created on the first tap of their icon; handleActivityResult skips
     * whichever is still null.
     */
    private FacebookLogin facebookHelper;
    private GoogleCredentialLogin googleHelper;
    private Observer twitterObserver;
    /**
     * Set by saveAuthResult and read later by onLoginComplete in the same snsLogin chain, so those
     * two calls must run in that order.
     */
    boolean isNewUser;
    /**
     * Processed by LocalLoginHelper after login and forwarded to the next screens when it is
     * non-null.
     */
    private LocalLoginParams loginParams;
    private String signSource;

    /**
     * Forwarded to the questions screen and used to build the feedback account string.
     */
    private CountryInfo countryInfo;
    private String phoneNumber;

    public FindPasswordDialog(
            Context context,
            GuideFindPasswordBean findPasswordBean,
            LocalLoginParams loginParams,
            String signSource,
            CountryInfo countryInfo,
            String phoneNumber
    ) {
        // The constructor builds the whole view at once; with a null bean, initViews dismisses and
        // returns before any layout is set, and show then declines to display the dialog.
        super(context, R.style.Dialog_Fullscreen);
        this.findPasswordBean = findPasswordBean;
        this.loginParams = loginParams;
        this.signSource = signSource;
        this.countryInfo = countryInfo;
        this.phoneNumber = phoneNumber;
        initViews(context);
    }

    /**
     * Only the result "twitter_succeed" goes on to login; any other result or a null bean is
     * dropped without feedback.
     */
    private void handleTwitterResult(TwitterOauthBean bean) {
        if (bean != null && "twitter_succeed".equals(bean.getResult())) {
            snsLogin("byTW", bean.getAccess_token());
        }
    }

    /**
     * Exceptions from dismiss are swallowed, so every exit path can close the dialog without
     * checking its state first.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Maps the login tag to the matching provider id on the returned user, for example "byFK"
     * returns getFbid(); a missing bean or user, or an unknown tag, gives "".
     */
    private String getThirdPartyId(String loginType, TudcAuthBean bean) {
        if (bean == null || bean.getUser() == null) {
            return "";
        }
        User user = bean.getUser();
        switch (loginType) {
            case "byTW":
                return user.getTwid();
            case "byFK":
                return user.getFbid();
            case "byGO":
                return user.getGoid();
            default:
                return "";
        }
    }

    /**
     * Opens profile completion with reg_type 3 and the sign-up source, then closes the dialog;
     * nothing happens if the owner activity is invalid.
     */
    private void openCompleteProfile() {
        if (ImageLoader.isContextInvalid(getOwnerActivity())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getOwnerActivity(), CompleteProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("reg_type", 3);
        bundle.putString("signLogSource", signSource);
        intent.putExtras(bundle);
        getOwnerActivity().startActivity(intent);
        dismissSafely();
    }

    private void startGoogleSignIn() {
        // The Google callback must already be registered through loginWithGoogle before this
        // request, and onClick calls the two in that order.
        if (!googleHelper.isGooglePlayAvailable(getOwnerActivity(), true)) {
            return;
        }
        googleHelper.requestSignIn(getOwnerActivity());
    }

    /**
     * Registers the Facebook result callback: a success forwards the token to snsLogin with the
     * Facebook tag, an error toasts its message, and a cancel toasts a fixed string.
     */
    private void loginWithFacebook(Activity activity, View anchor) {
        facebookHelper.login(activity, anchor, new SocialLoginCallback() {
            @Override
            public void onSuccess(String type, String accessToken) {
                snsLogin(FindPasswordDialog.TAG_FACEBOOK, accessToken);
            }

            @Override
            public void onError(String type, Exception error) {
                if (null != error) {
                    ToastUtil.showToast(error.getMessage());
                }
            }

            @Override
            public void onCancel(String type) {
                ToastUtil.showToastByResId(R.string.toast_login_via_facebook_cancel);
            }
        }, "Android_facebook");
    }

    /**
     * Same wiring as Facebook, except that a Google cancel shows nothing.
     */
    private void loginWithGoogle(Activity activity, View anchor) {
        googleHelper.setCallback(activity, anchor, new SocialLoginCallback() {
            @Override
            public void onSuccess(String type, String accessToken) {
                snsLogin(FindPasswordDialog.TAG_GOOGLE, accessToken);
            }

            @Override
            public void onError(String type, Exception error) {
                if (null != error) {
                    ToastUtil.showToast(error.getMessage());
                }
            }

            @Override
            public void onCancel(String type) {
            }
        }, "Android_google");
    }

    /**
     * The observer is built once and registered with observeForever, which is not tied to a
     * lifecycle, so it stays until dismiss removes it; onChanged casts the bus value and hands it
     * to handleTwitterResult.
     */
    private void observeTwitterLogin() {
        if (twitterObserver == null) {
            twitterObserver = new Observer() {
                public void onTwitterOauth(TwitterOauthBean bean) {
                    FindPasswordDialog.this.handleTwitterResult(bean);
                }

                @Override
                public void onChanged(Object value) {
                    TwitterOauthBean bean = (TwitterOauthBean) value;
                    onTwitterOauth(bean);
                }
            };
        }
        LiveEventBus.get("notification_twitter_oauth2_login_action", TwitterOauthBean.class).observeForever(twitterObserver);
    }

    private void initViews(Context context) {
        if (findPasswordBean == null) {
            dismissSafely();
            return;
        }
        if (findPasswordBean.isBindThirdAccount()) {
            dialogMode = MODE_THIRD_PARTY;
        } else if (!TextUtils.isEmpty(findPasswordBean.getEm())) {
            dialogMode = 2;
        } else {
            dialogMode = MODE_ANSWER_QUESTIONS;
        }
        DialogUtils2.setupDialogWindow(this, context, com.evvemex.csg.lv5.sdk.R.color.black);
        setContentView(R.layout.dialog_guide_find_password);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.v_top).setOnClickListener(this);
        TextView titleView = findViewById(R.id.tv_title);
        TextView nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        //三方登录布局
        ConstraintLayout loginLayout = findViewById(R.id.cl_login);
        //邮箱找回布局
        ConstraintLayout emailLayout = findViewById(R.id.cl_email);

        if (dialogMode == MODE_THIRD_PARTY) {
            titleView.setText(R.string.guide_find_password_title_via);
            loginLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);

            ImageView facebookIcon = findViewById(R.id.iv_login_fb);
            ImageView twitterIcon = findViewById(R.id.iv_login_twitter);
            ImageView googleIcon = findViewById(R.id.iv_login_google);
            facebookIcon.setVisibility(findPasswordBean.getFb() == 1 ? View.VISIBLE : View.GONE);
            twitterIcon.setVisibility(findPasswordBean.getTw() == 1 ? View.VISIBLE : View.GONE);
            googleIcon.setVisibility(findPasswordBean.getGo() == 1 ? View.VISIBLE : View.GONE);
            facebookIcon.setOnClickListener(this);
            twitterIcon.setOnClickListener(this);
            googleIcon.setOnClickListener(this);

            // When all three icons are visible the side padding is 24 dp, when fewer are visible
            // it is 48 dp, and the bottom padding is 26 dp in both cases.
            if (findPasswordBean.getFb() == 1 && findPasswordBean.getTw() == 1 && findPasswordBean.getGo() == 1) {
                loginLayout.setPadding(CommonUtils.dpToPx(24.0F), 0, CommonUtils.dpToPx(24.0F), CommonUtils.dpToPx(26.0F));
            } else {
                loginLayout.setPadding(CommonUtils.dpToPx(48.0F), 0, CommonUtils.dpToPx(48.0F), CommonUtils.dpToPx(26.0F));
            }

            //如果存在邮箱，就跳转到邮箱，如果存在问题，就回答问题，否则反馈
            if (TextUtils.isEmpty(findPasswordBean.getEm())) {
                if (!TextUtils.isEmpty(findPasswordBean.getQaToken())) {
                    nextButton.setText(R.string.guide_find_password_next_questions);
                } else {
                    nextButton.setText(R.string.guide_find_password_next_feedback);
                }
            } else {
                nextButton.setText(R.string.guide_find_password_next_email);
            }
        } else if (dialogMode == MODE_ANSWER_QUESTIONS) {
            // Questions mode reuses the email layout: the email line is hidden and the reset
            // button is relabeled to start the questions flow, so its tap is handled by the
            // MODE_ANSWER_QUESTIONS branch of onClick, and Next always leads to feedback.
            titleView.setText(R.string.guide_find_password_title_answer);
            loginLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_email).setVisibility(View.GONE);
            TextView tvReset = findViewById(R.id.tv_reset_by_email);
            tvReset.setText(R.string.guide_find_password_answer_questions);
            tvReset.setOnClickListener(this);

            nextButton.setText(R.string.guide_find_password_next_feedback);
            // The 48 dp and 62 dp top margins reposition the relabeled button and the tv_or view
            // once the email line is gone.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvReset.getLayoutParams();
            layoutParams.topMargin = CommonUtils.dpToPx(48.0F);
            tvReset.setLayoutParams(layoutParams);

            TextView orView = findViewById(R.id.tv_or);
            ConstraintLayout.LayoutParams orParams = (ConstraintLayout.LayoutParams) orView.getLayoutParams();
            orParams.topMargin = CommonUtils.dpToPx(62.0F);
            orView.setLayoutParams(orParams);
        } else {
            titleView.setText(R.string.guide_find_password_title_your_email);
            loginLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_email)).setText("(" + findPasswordBean.getEm() + ")");
            ((TextView) findViewById(R.id.tv_reset_by_email)).setOnClickListener(this);

            //如果存在问题，就跳转问题，否则反馈
            if (!TextUtils.isEmpty(findPasswordBean.getQaToken())) {
                nextButton.setText(R.string.guide_find_password_next_questions);
            } else {
                nextButton.setText(R.string.guide_find_password_next_feedback);
            }
        }

        // The Twitter observer and the result hook are set up in every mode, although the social
        // icons are only visible in mode 1. The hook is attached only when the context is a
        // BaseActivity; otherwise handleActivityResult is never called.
        observeTwitterLogin();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).putResultListener(Activity.RESULT_OK, (requestCode, resultCode, data) -> handleActivityResult(requestCode, resultCode, data));
        }

        // The impression is tracked once for each dialog built with a non-null bean.
        trackImpression("RESET_PASSWORD_POPUP_IMPRESS");
    }

    /**
     * Forwards the result to each helper that exists and ignores their exceptions, then closes the
     * dialog on RESULT_OK whatever the request code.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (facebookHelper != null) {
                facebookHelper.handleActivityResult(requestCode, resultCode, data);
            }
            if (googleHelper != null) {
                googleHelper.handleActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ignored) {
        }
        if (resultCode == Activity.RESULT_OK) {
            dismissSafely();
        }
    }

    /**
     * Runs inside the snsAuth stream, before the subscriber sees the response; social logins carry
     * no verification code, hence the null.
     */
    private void onAuthSucceeded(String loginType, TudcAuthBean authBean) {
        saveAuthResult(authBean, loginType, null);
    }

    /**
     * Passed as the FacebookSdk initialization callback; the flag lets a later Facebook tap go on
     * to login.
     */
    private static void markFacebookReady() {
        AppConfig.facebookSdkInitialized = true;
    }

    /**
     * Closes the dialog first, then sends the tag, the last session key and token, a USER_LOGIN
     * event payload and the provider token. doOnNext sits before observeOn, so saveAuthResult
     * stores the session and sets isNewUser before onDone calls onLoginComplete on the main
     * thread.
     */
    private void snsLogin(String tag, String accessToken) {
        dismissSafely();
        EvtData evtData = new EvtData();
        evtData.setEvtID("USER_LOGIN");
        evtData.setSignLogSource(signSource);
        ApiManager.getApi()
                .snsAuth(
                        tag,
                        UserSessionManager.getLastSessionKey(),
                        UserSessionManager.getLastSessionToken(),
                        evtData.toJson(),
                        accessToken
                )
                .doOnNext(tudcAuthBean -> onAuthSucceeded(tag, tudcAuthBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<TudcAuthBean>() {
                    protected void onAuthResult(TudcAuthBean response) {
                        // Stores the response's area for live rooms before the login is finished.
                        LiveRoomState.saveLiveArea(response.area);
                        onLoginComplete();
                    }

                    @Override
                    protected void onDone(TudcAuthBean response) {
                        onAuthResult(response);
                    }

                    @Override
                    protected void onException(ResultException result) {
                        // Code 1001 shows the risk-warning dialog for any provider; for Twitter,
                        // 429 gets a fixed message and other codes show their description; other
                        // providers toast the description.
                        if (result.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(getOwnerActivity());
                        } else if (TAG_TWITTER.equals(tag)) {
                            if (result.getCode() == 429) {
                                ToastUtil.showCommonToastRes(R.string.login_twitter_toast);
                            } else {
                                ToastUtil.showCommonToast(result.getDesc());
                            }
                        } else {
                            ToastUtil.showToast(result.getDesc());
                        }
                    }

                    // The Disposable is not kept, so the request keeps running after the dialog
                    // has been dismissed.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    private void saveAuthResult(TudcAuthBean authBean, String loginType, String verificationCode) {
        // Only snsLogin reaches this method, with a "byGO", "byFK" or "byTW" tag, so the "byPhone"
        // branch that uses the selected country's cc is not taken from this dialog.
        String userId = authBean != null ? getThirdPartyId(loginType, authBean) : "";
        if (loginType.contentEquals("byPhone")) {
            CountryInfo info = CountryInfoDataProvider.getInstance().getSelectedCountry();
            UserSessionManager.getInstance().onLoginSuccessWithLocale(authBean, authBean.getSessionID(),
                    authBean.getUser(), userId, loginType, verificationCode, authBean.getPlayVideoCoin(), info.cc);
        } else {
            UserSessionManager.getInstance().onLoginSuccess(authBean, authBean.getSessionID(),
                    authBean.getUser(), userId, loginType, verificationCode, authBean.getPlayVideoCoin());
        }
        // The search key is saved only when the response carries tabs.
        if (authBean.getTabs() != null) {
            AppSettings.putString("SEARCH_KEY", authBean.getSearchkey());
        }

        // Only the exact value "T" marks a new user; null, empty or any other value counts as a
        // returning login, and that choice picks the tracking event.
        String regType = authBean.getIsNewUser();
        isNewUser = !TextUtils.isEmpty(regType) && "T".equals(regType);
        if (isNewUser) {
            ExternalEventTracker.reportSignUp(loginType);
        } else {
            ExternalEventTracker.reportLogin();
        }
        DialogUtils2.refreshStyles();
    }

    /**
     * 登录EB通知
     */
    private void onLoginComplete() {
        // handleParams runs before the validity check, so the login params are processed even if
        // the activity is gone. A new user then goes to profile completion and has the policy flag
        // set, and every path that passes the check posts the close-input-page event.
        LocalLoginHelper.handleParams(loginParams);
        if (ImageLoader.isContextInvalid(getOwnerActivity())) {
            return;
        }
        if (isNewUser) {
            openCompleteProfile();
            AppSettings.putBoolean("private_policy_and_eula", true);
        }
        LiveEventBus.get("notification_find_password_to_close_input_page").post("");
    }

    private void trackClick(String eventName, String clickSrc) {
        // Click events carry the network state and the chosen source, such as "Email",
        // "Answer_Question", "Feedback" or "Social_account".
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        evtData.setClickSource(clickSrc);
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(eventName, evtData));
    }

    private void trackImpression(String eventName) {
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlTracker.getInstance().dispatchEvent(EvlEventFactory.impressEvent(eventName, evtData));
    }

    public static void show(Activity activity, GuideFindPasswordBean findPasswordBean, LocalLoginParams loginParams, String signSource, CountryInfo countryInfo, String phoneNumber) {
        // Building the dialog can dismiss it at once, so it is shown only with a non-null bean and
        // a valid activity. The owner activity set here is what every handler reads later, and any
        // exception is swallowed so the caller is unaffected.
        try {
            Dialog dialog = new FindPasswordDialog(activity, findPasswordBean, loginParams, signSource, countryInfo, phoneNumber);
            if (findPasswordBean != null && !ImageLoader.isContextInvalid(activity)) {
                dialog.setOwnerActivity(activity);
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 跳转到回答问题
     */
    private void openAnswerQuestions(String qaToken) {
        // The questions screen receives the country, the phone number, mode 0, the token, the
        // sign-up source, and the login params when they are present.
        Intent intent = new Intent(getOwnerActivity(), AnswerQuestionsToResetPasswordActivity.class);
        intent.putExtra("country_info",countryInfo);
        intent.putExtra("phone_number",phoneNumber);
        intent.putExtra("current_mode", 0);
        intent.putExtra("qa_token", qaToken);
        intent.putExtra("singup_login_source", signSource);
        if (loginParams != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", loginParams);
        }
        getOwnerActivity().startActivity(intent);
        dismissSafely();
    }

    /**
     * 跳转到验证码
     */
    private void openEmailVerification() {
        // Does nothing when getEm is empty; otherwise it starts the verification screen for a
        // result with request code 101 and mode 1, asking it to resend the code.
        if (findPasswordBean == null || TextUtils.isEmpty(findPasswordBean.getEm())) {
            return;
        }
        Intent intent = new Intent(getOwnerActivity(), VerifyCodeActivity.class);
        intent.putExtra("email_address", findPasswordBean.getEm());
        intent.putExtra("current_mode", 1);
        intent.putExtra("is_need_resend_verification_code", true);
        if (loginParams != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", loginParams);
        }
        getOwnerActivity().startActivityForResult(intent, 101);
        dismissSafely();
    }

    /**
     * 跳转到反馈
     */
    private void openFeedback() {
        trackClick("RESET_PASSWORD_POPUP_CLICK", "Feedback");
        String account;
        // For example, countryInfo with pcc "44" and phone "7700900" gives "+44 7700900"; without
        // countryInfo the account is the phone number alone.
        if (countryInfo == null) {
            account = phoneNumber;
        } else {
            account =  "+" + countryInfo.pcc + " " + phoneNumber;
        }
        FeedbackActivity.startFromFindPassword(getOwnerActivity(), getOwnerActivity().getString(R.string.feedback_type5), account);
        dismissSafely();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the base dismiss the bus observer is removed; dismissSafely and every navigation
        // path end up here.
        if (twitterObserver != null) {
            LiveEventBus.get("notification_twitter_oauth2_login_action", TwitterOauthBean.class).removeObserver(twitterObserver);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored while the owner activity is invalid.
        if (ImageLoader.isContextInvalid(getOwnerActivity())) {
            return;
        }
        if (v.getId() == R.id.iv_close || v.getId() == R.id.v_top) {
            dismissSafely();
        } else if (v.getId() == R.id.iv_login_fb) {
            //facebook登录
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            // lastClickTime is shared by all three icons, so a Google tap 600 ms after a Facebook
            // tap, for example, is dropped by the check above.
            lastClickTime = System.currentTimeMillis();
            trackClick("RESET_PASSWORD_POPUP_CLICK", "Social_account");
            // If the Facebook SDK is not ready yet, this tap only starts initialization and
            // returns; the user must tap again after markFacebookReady sets the flag.
            if (!AppConfig.facebookSdkInitialized) {
                FacebookSdk.sdkInitialize(MusicApplication.getInstance(), FindPasswordDialog::markFacebookReady);
                return;
            }
            if (facebookHelper == null) {
                facebookHelper = new FacebookLogin();
            }
            // The callback is registered before LoginManager starts login with the public_profile
            // and email permissions, so the result finds a handler.
            loginWithFacebook(getOwnerActivity(), v);
            LoginManager.getInstance().logInWithReadPermissions(getOwnerActivity(), Arrays.asList("public_profile", "email"));
        } else if (v.getId() == R.id.iv_login_twitter) {
            //Twitter登录
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            trackClick("RESET_PASSWORD_POPUP_CLICK", "Social_account");
            // Twitter login requires the Twitter app to be installed, otherwise a toast is shown
            // and nothing else happens; this class handles a Twitter outcome only through the bus
            // observer.
            if (!CommonUtils.isAppInstalled("com.twitter.android", getOwnerActivity())) {
                ToastUtil.showCommonToast(getContext().getString(R.string.twitter_un_install));
                return;
            }
            CommonUtils.openTwitterLogin(getOwnerActivity(), 1);
        } else if (v.getId() == R.id.iv_login_google) {
            //Google登录
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            trackClick("RESET_PASSWORD_POPUP_CLICK", "Social_account");
            if (googleHelper == null) {
                googleHelper = new GoogleCredentialLogin();
            }
            loginWithGoogle(getOwnerActivity(), v);
            startGoogleSignIn();
        } else if (v.getId() == R.id.tv_next) {
            // In third-party mode, Next follows the label chosen in initViews: email first, then
            // questions, then feedback.
            if (dialogMode == MODE_THIRD_PARTY) {
                if (TextUtils.isEmpty(findPasswordBean.getEm())) {
                    if (!TextUtils.isEmpty(findPasswordBean.getQaToken())) {
                        trackClick("RESET_PASSWORD_POPUP_CLICK", "Answer_Question");
                        openAnswerQuestions(findPasswordBean.getQaToken());
                    } else {
                        openFeedback();
                    }
                } else {
                    trackClick("RESET_PASSWORD_POPUP_CLICK", "Email");
                    openEmailVerification();
                }
            } else if (dialogMode == MODE_ANSWER_QUESTIONS) {
                // In questions mode, Next always goes to feedback; the questions flow is on the
                // reset button.
                openFeedback();
            } else {
                //有问题则跳转回答问题，否则直接跳转反馈
                if (findPasswordBean != null && !TextUtils.isEmpty(findPasswordBean.getQaToken())) {
                    trackClick("RESET_PASSWORD_POPUP_CLICK", "Answer_Question");
                    openAnswerQuestions(findPasswordBean.getQaToken());
                } else {
                    openFeedback();
                }
            }

        } else if (v.getId() == R.id.tv_reset_by_email) {
            //Email验证
            if (dialogMode == MODE_ANSWER_QUESTIONS) {
                //问题区域点击事件
                if (findPasswordBean != null && !TextUtils.isEmpty(findPasswordBean.getQaToken())) {
                    // In questions mode the relabeled button does nothing when the token is empty.
                    trackClick("RESET_PASSWORD_POPUP_CLICK", "Answer_Question");
                    openAnswerQuestions(findPasswordBean.getQaToken());
                }
            } else {
                //邮箱区域点击事件
                trackClick("RESET_PASSWORD_POPUP_CLICK", "Email");
                openEmailVerification();
            }
        }
    }

}
