/*
 * Shows a full-screen prompt for logging in with one tap. It uses phone details carried in a
 * BaseBean whose data is cast to MtnPhoneInfo. showDialog throttles requests and moves work onto
 * the main thread. The constructor then sets up the views; setupBanner also turns the int argument
 * into signLogSource, which tracking, the login event and the set-password intent read later.
 * Tapping login checks the privacy tick and sends a one-key login request; onAuthSuccess stores
 * the session in doOnNext before onDone dismisses, opens set-password for code "12", or falls back
 * to another login dialog. swipeLayout must be assigned before listeners that use it fire.
 */
package logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.custom.RoundImageView;
import com.obrerel.kit.custom.SwipeDownLayout;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.function.ImageCycleListener;
import com.obrerel.kit.function.MusicImageCycleView;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Col;
import com.obrerel.model.CountryInfo;
import com.obrerel.model.net.BaseBean;
import com.obrerel.model.SplitText;
import com.obrerel.model.net.LocalLoginParams;
import com.drarelia.common.entity.MtnPhoneInfo;
import com.obrerel.model.net.TudcAuthBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.login.PhoneLoginRequests;
import com.obrerel.ui.login.SignupSetPasswordActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.skin.util.ColorGradient;
import com.obrerel.ui.skin.util.SkinFactory;
import com.obrerel.util.SkinViewHelper;
import com.obrerel.util.SplitTextSpanUtil;
import com.obrerel.util.SplitTextType;
import com.obrerel.util.ToastUtil;
import com.belnelin.drarelia.R;

import app.image.ImageLoader;
import login.LocalLoginHelper;
import app.prefs.AppSettings;
import io.reactivex.android.schedulers.AndroidSchedulers;
import skin.SkinHelper;
import app.analytics2.EvlTracker;

import java.util.ArrayList;
import java.util.List;


@SuppressWarnings("deprecation")
public class LoginGuideDialog extends Dialog {
    /**
     * setupPhoneNumber and setupAgreement return early when this or its data is null; every other
     * reader casts the data to MtnPhoneInfo directly.
     */
    private final BaseBean phoneInfoBean;
    /**
     * Assigned only in setupBanner from the int passed to the constructor, then reused by
     * trackVisit, trackClick, the USER_LOGIN event and the set-password intent extras.
     */
    private String signLogSource;
    private TextView oneKeyHintView;
    /**
     * Static, so it is shared by every instance. showDialog updates it on each call that gets past
     * the context check, including calls it ignores.
     */
    private static long lastShownTime = 0;
    private SwipeDownLayout swipeLayout;
    /**
     * One fixed instance, because removeCallbacks in dismiss matches by reference the runnable
     * that openLoginPage posted.
     */
    private final Runnable dismissRunnable = this::dismiss;

    /** Told once the dialog is shown. */
    public interface ShowCallback {
        void onShown();
    }

    /**
     * Does nothing for an invalid activity. The int picks the banner start and the sign-in source.
     * The callback fires only after the dialog has been built and shown without an exception.
     */
    public static void showDialog(final Activity activity, BaseBean bean, LocalLoginParams params, int i, ShowCallback callback) {
        if (ImageLoader.isContextInvalid(activity)) {
            return;
        }
        // Ignore requests arriving within 300 ms of the previous one
        if (System.currentTimeMillis() - lastShownTime > 300) {
            // On the main thread the dialog is built synchronously; from any other thread it is
            // queued with runOnUiThread, so it is created and the callback fires later.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createAndShow(activity, bean, params, i, callback);
            } else {
                activity.runOnUiThread(() -> showOnUiThread(activity, bean, params, i, callback));
            }
        }

        // This runs even when the call was ignored, so a steady stream keeps being dropped; for
        // example, calls at 0, 200 and 450 ms show only the first, because 450 minus 200 is 250,
        // which is under 300.
        lastShownTime = System.currentTimeMillis();
    }

    private static void showOnUiThread(Activity activity, BaseBean bean, LocalLoginParams params, int resourceLayoutId, ShowCallback callback) {
        createAndShow(activity, bean, params, resourceLayoutId, callback);
    }

    /**
     * Any exception from construction or show is only logged, and in that case the callback is
     * skipped.
     */
    private static void createAndShow(Activity activity, BaseBean bean, LocalLoginParams params, int i, ShowCallback callback) {
        try {
            LoginGuideDialog dialog = new LoginGuideDialog(activity, bean, params, i);
            dialog.show();
            if (callback != null) {
                callback.onShown();
            }
        } catch (Exception e) {
            LogUtil.error(e.toString());
        }
    }

    /**
     * Order matters: the content view must be set before any findViewById, phoneInfoBean before
     * initViews reads it, and setupRootLayout must assign swipeLayout before bindListeners wires
     * clicks that use it.
     */
    public LoginGuideDialog(final Activity activity, BaseBean baseBean, final LocalLoginParams params, int resourceLayoutId) {
        super(activity, R.style.Dialog_Fullscreen);
        DialogUtils2.setupDialogWindow(this, activity, com.evvemex.csg.lv5.sdk.R.color.black);
        setContentView(R.layout.mtn_login_dialog);
        phoneInfoBean = baseBean;

        setupHintText();
        setupRootLayout(activity);

        initViews(activity, resourceLayoutId, params);
        bindListeners(activity, params);
    }

    private void setupHintText() {
        oneKeyHintView = findViewById(R.id.one_key_login_hint);
        // Posted so the check runs after layout; TextView.getLineCount returns 0 before a layout
        // exists, so a direct check would never shrink the text.
        oneKeyHintView.post(this::adjustHintTextSize);
    }

    private void adjustHintTextSize() {
        // If the hint wraps to two or more lines, it drops to 15 sp.
        if (oneKeyHintView.getLineCount() > 1) {
            oneKeyHintView.setTextSize(15);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews(final Activity activity, int resourceLayoutId, LocalLoginParams params) {
        // Created first because setupBanner passes it to the cycle view as the image loader.
        bannerLoader = new BannerImageLoader();
        View dialogRoot = findViewById(R.id.dialog);
        RoundImageView backgroundImage = findViewById(R.id.image_view);
        backgroundImage.setDefRadius(false);
        setDialogBackground(dialogRoot, backgroundImage);
        setupBanner(activity, resourceLayoutId, params);
        setupPhoneNumber();
        setupAgreement(activity);
    }

    private void setupPhoneNumber() {
        if (phoneInfoBean == null || phoneInfoBean.getData() == null) {
            return;
        }
        String encryptPhone = ((MtnPhoneInfo) phoneInfoBean.getData()).encryptPhone;
        String phoneCountryCode = ((MtnPhoneInfo) phoneInfoBean.getData()).getPhoneCountryCode();
        TextView phoneNumberTv = findViewById(R.id.phone_number_tv);
        // The text is set only when a country code exists, as "+", the code, two spaces and
        // encryptPhone; otherwise the layout's own text stays.
        if (phoneCountryCode != null) {
            phoneNumberTv.setText("+" +
                    phoneCountryCode + "  " + encryptPhone);
        }
    }


    private void onLoginSubmit(final Activity activity, LocalLoginParams params) {
        // The checked state lives in this view's tag. A missing or non-Boolean tag counts as
        // unchecked, so the login is blocked with a toast.
        ImageView privacyCheckBox = findViewById(R.id.select_photo);
        boolean isChecked = false;
        if (privacyCheckBox.getTag() instanceof Boolean) {
            isChecked = (boolean) privacyCheckBox.getTag();
        }
        if (!isChecked) {
            ToastUtil.showToastById(R.string.privacy_check_hint);
            return;
        }
        // Without a token the tap does nothing: no request and no message.
        if (phoneInfoBean.getData() == null || ((MtnPhoneInfo) phoneInfoBean.getData()).getToken() == null) {
            return;
        }
        String token = ((MtnPhoneInfo) phoneInfoBean.getData()).getToken();
        // This event travels as JSON inside the login request and carries the source and, when
        // present, the keyword.
        EvtData evtData = new EvtData();
        evtData.setEvtID("USER_LOGIN");
        evtData.setSignLogSource(signLogSource);
        if (((MtnPhoneInfo) phoneInfoBean.getData()).getKeyword() != null) {
            evtData.setKeyword(((MtnPhoneInfo) phoneInfoBean.getData()).getKeyword());
        }
        // doOnNext sits before observeOn, so onAuthSuccess runs on the emitting thread and before
        // onDone on the main thread; the session is therefore stored before handleParams and
        // dismiss run.
        PhoneLoginRequests.requestOneKeyLogin(token, UserSessionManager.getLastSessionKey(), UserSessionManager.getLastSessionToken(), evtData.toJson())
                .doOnNext(o -> onAuthSuccess((BaseBean<TudcAuthBean>) o))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseBean<TudcAuthBean>>() {
                    @Override
                    protected void onDone(BaseBean<TudcAuthBean> baseBean) {
                        if (baseBean != null) {
                            if (baseBean.isSuccess()) {
                                LocalLoginHelper.handleParams(params);
                                LoginGuideDialog.this.dismiss();
                            } else if ("12".equals(baseBean.getCode())) {
                                LoginGuideDialog.this.dismiss();
                                if (baseBean.getData() != null) {
                                    CountryInfo countryInfo = null;
                                    if ("233".equals(((MtnPhoneInfo) phoneInfoBean.getData()).getPhoneCountryCode())) {
                                        countryInfo = new CountryInfo();
                                        countryInfo.cn = "";
                                        countryInfo.cc = "NG";
                                        countryInfo.pcc = ((MtnPhoneInfo) phoneInfoBean.getData()).getPhoneCountryCode();
                                    } else if ("234".equals((((MtnPhoneInfo) phoneInfoBean.getData()).getPhoneCountryCode()))) {
                                        countryInfo = CountryInfo.getDefaultCountry();
                                    }
                                    startSetPasswordActivity(activity, baseBean.getData().getToken(),
                                            ((MtnPhoneInfo) phoneInfoBean.getData()).getPhone(), countryInfo,
                                            ((MtnPhoneInfo) phoneInfoBean.getData()).getKeyword(), params);
                                }
                            } else {
                                // Any other failure code shows a generic toast and switches to the
                                // other login dialog.
                                showErrorHint();
                                LoginGuideDialog.this.openLoginPage(activity, params);
                            }
                        } else {
                            // A null response takes the same fallback as an unknown code.
                            showErrorHint();
                            LoginGuideDialog.this.openLoginPage(activity, params);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Code 1001 only shows the risk warning; this dialog stays open and no
                        // fallback page opens. Other errors show their description and fall back.
                        if (e.getCode() == 1001) {
                            DialogUtils.showLoginRiskWarningDialog(LoginGuideDialog.this.getContext());
                        } else {
                            showErrorText(e.getDesc());
                            LoginGuideDialog.this.openLoginPage(activity, params);
                        }
                    }
                });

    }

    private void showErrorHint() {
        ToastUtil.showToastById(R.string.show_error_msg_hint);
    }

    private void showErrorText(String msg) {
        ToastUtil.showToast(msg);
    }


    private void onAuthSuccess(BaseBean<TudcAuthBean> response) {
        // Runs for every emitted response. It stores the session only when isSuccess() is true and
        // data is present.
        if (response == null || !response.isSuccess() || response.getData() == null || phoneInfoBean.getData() == null) {
            return;
        }
        TudcAuthBean authBean = response.getData();
        UserSessionManager userSessionManager = UserSessionManager.getInstance();
        userSessionManager.onLoginSuccess(authBean, authBean.getSessionID(), authBean.getUser(), ((MtnPhoneInfo) phoneInfoBean.getData()).getPhone(), "byPhone", ((MtnPhoneInfo) phoneInfoBean.getData()).getPhoneCountryCode(), authBean.getPlayVideoCoin());
        // The key is written only when getTabs() is non-null, yet the value stored is
        // getSearchkey().
        if (authBean.getTabs() != null) {
            AppSettings.putString("SEARCH_KEY", authBean.getSearchkey());
        }
        ExternalEventTracker.reportLogin();
        DialogUtils2.refreshStyles();
    }


    /**
     * Failures are swallowed so that analytics cannot interrupt dialog setup. The same ID is used
     * for the factory event and for evtID.
     */
    private void trackVisit(String loginGuideDialogSource) {
        try {
            EvtData evtData = new EvtData();
            evtData.setNetworkState();
            evtData.setEvtID("SIGNLOGGUIDE_QUICK_VISIT");
            evtData.setSignLogSource(loginGuideDialogSource);
            evtData.setNetworkState();
            EvlTracker.getInstance().dispatchEvent(EvlEventFactory.visitEvent("SIGNLOGGUIDE_QUICK_VISIT", evtData));
        } catch (Exception ignored) {
        }
    }

    /**
     * Like trackVisit, but it builds a click event for the given ID and also ignores every
     * exception.
     */
    private void trackClick(String eventId, String loginGuideDialogSource) {
        try {
            EvtData evtData = new EvtData();
            evtData.setNetworkState();
            evtData.setEvtID(eventId);
            evtData.setSignLogSource(loginGuideDialogSource); // Set sign-in source

            evtData.setNetworkState();

            EvlTracker.getInstance().dispatchEvent(EvlEventFactory.clickEventWithData(eventId, evtData));
        } catch (Exception ignored) {
        }
    }

    /**
     * The operator text replaces the layout default only when it is non-empty.
     */
    private void setupAgreement(final Activity activity) {
        if (phoneInfoBean == null || phoneInfoBean.getData() == null) {
            return;
        }
        TextView phoneNumberInfo = findViewById(R.id.phone_number_info);
        if (!TextUtils.isEmpty(((MtnPhoneInfo) phoneInfoBean.getData()).operatorText)) {
            phoneNumberInfo.setText(((MtnPhoneInfo) phoneInfoBean.getData()).operatorText);
        }

        // Non-clickable term segments are recoloured in place for the current skin, with one
        // colour for the "Dark" skin and another for the rest. This changes the SplitText objects
        // held in the phone data.
        if (((MtnPhoneInfo) phoneInfoBean.getData()).userTerms != null && ((MtnPhoneInfo) phoneInfoBean.getData()).userTerms.size() > 0) {
            for (SplitText given : ((MtnPhoneInfo) phoneInfoBean.getData()).userTerms) {
                if (given != null && given.type == SplitTextType.TYPE_NO_CLICK.type) {
                    if (TextUtils.equals("Dark", SkinFactory.getInstance().getSkinName())) {
                        given.textColor = MusicApplication.getInstance().getResources().getColor(R.color.color_99FFFFFF);
                    } else {
                        given.textColor = MusicApplication.getInstance().getResources().getColor(R.color.color_80111111);
                    }
                }
            }
        }
        SpannableStringBuilder s = SplitTextSpanUtil.buildSplitText(((MtnPhoneInfo) phoneInfoBean.getData()).userTerms, activity, null);
        TextView agreementTV = findViewById(R.id.agreement_tv);
        agreementTV.setText(s);
        // LinkMovementMethod is what lets the clickable spans in the terms react to taps.
        agreementTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Launches the password step of sign-up. The local login params are added only when present,
     * so the receiver must allow them to be absent.
     */
    private void startSetPasswordActivity(Activity activity, String token, String phoneNumber, CountryInfo countryInfo, String keyword, LocalLoginParams params) {
        Intent intent = new Intent(activity, SignupSetPasswordActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("singup_login_source", signLogSource);
        intent.putExtra("country_info", countryInfo);
        intent.putExtra("keyword", keyword);
        intent.putExtra("singup_login_source", signLogSource);
        if (params != null) {
            intent.putExtra("LOCAL_LOGIN_PARAMS", params);
        }
        activity.startActivity(intent);
    }

    /**
     * The other dialog is requested at once, and this one dismisses 200 ms later through
     * swipeLayout. If dismiss runs first, it removes this pending runnable.
     */
    private void openLoginPage(final Activity activity, LocalLoginParams params) {
        swipeLayout.postDelayed(dismissRunnable, 200);
        com.obrerel.util.LoginGuideDialog.showSignupDialogForCountry(activity, 7, params);
    }

    /**
     * Banner items are Integer drawable IDs. displayImage parses an ID back from toString, and any
     * failure leaves the image unset; clicks on items do nothing.
     */
    static class BannerImageLoader implements ImageCycleListener {
        @Override
        public void onItemClick(Object myAD, int position, View imageView) {

        }

        @Override
        public void displayImage(Object myAD, Col tag, ImageView imageView) {
            try {
                int id = Integer.parseInt(myAD.toString());
                ImageLoader.setImage(imageView, id, 0);
            } catch (Exception e) {
            }
        }
    }

    public BannerImageLoader bannerLoader;

    /**
     * Five slides are always loaded. Cases 1 to 5 use the ID as the start index and do not loop.
     * Case 6 starts at 1 and loops. Cases 8, 9 and 10 use the ID and loop, and any other value,
     * including 7, gives "Other", index 1 and looping. For example, 3 gives "Engagement",
     * setCurrentItem(3) and no auto-play.
     */
    private void setupBanner(Activity activity, int resourceLayoutId, LocalLoginParams params) {
        List<Integer> banners = new ArrayList<>();
        banners.add(R.drawable.login_guide_slide_download);
        banners.add(R.drawable.login_guide_slide_playlist);
        banners.add(R.drawable.login_guide_slide_engagement);
        banners.add(R.drawable.login_guide_slide_point);
        banners.add(R.drawable.login_guide_slide_subscription);
        MusicImageCycleView cycleView = findViewById(R.id.banner_cycle_view);

        int currentIndex;
        boolean isLoop;
        switch (resourceLayoutId) {
            case 1:
                signLogSource = "Download";
                currentIndex = resourceLayoutId;
                isLoop = false;
                break;
            case 2:
                signLogSource = "Library";
                currentIndex = resourceLayoutId;
                isLoop = false;
                break;
            case 3:
                signLogSource = "Engagement";
                currentIndex = resourceLayoutId;
                isLoop = false;
                break;
            case 4:
                signLogSource = "UWNC";
                currentIndex = resourceLayoutId;
                isLoop = false;
                break;
            case 5:
                signLogSource = "Subscription";
                currentIndex = resourceLayoutId;
                isLoop = false;
                break;
            case 6:
                signLogSource = "Accounticon";
                currentIndex = 1;
                isLoop = true;
                break;
            case 10:
                // Case 10 takes its source from the web login bean when the chain is complete, and
                // falls back to "Other" otherwise.
                if (params != null && params.getWebLoginBean() != null && params.getWebLoginBean().getSignLogSource() != null) {
                    signLogSource = params.getWebLoginBean().getSignLogSource();
                } else {
                    signLogSource = "Other";
                }
                currentIndex = resourceLayoutId;
                isLoop = true;
                break;
            case 8:
                signLogSource = "GameCenterHome";
                currentIndex = resourceLayoutId;
                isLoop = true;
                break;
            case 9:
                signLogSource = "GameRanking";
                currentIndex = resourceLayoutId;
                isLoop = true;
                break;
            default:
                signLogSource = "Other";
                currentIndex = 1;
                isLoop = true;
                break;
        }

        cycleView.setImageResources(banners, bannerLoader, isLoop, 5000, true);
        cycleView.setCurrentItem(currentIndex);
        // Auto-play is started only from the activity's resume listener and only when looping. For
        // hosts that are not a BaseActivity, nothing here starts it.
        if (activity instanceof BaseActivity) {
            final boolean willLoop = isLoop;
            ((BaseActivity) activity).setResumeListener(() -> startCycleIfNeeded(willLoop, cycleView));
        }
        // Sent after the switch so that the visit carries the resolved source.
        trackVisit(signLogSource);
    }

    private static void startCycleIfNeeded(boolean willLoop, MusicImageCycleView cycleView) {
        if (willLoop) cycleView.startAutoPlay();
    }

    /**
     * Finishing a swipe dismisses the dialog. Skin text colours and the initial unchecked tick are
     * applied only when the host is a BaseActivity.
     */
    private void setupRootLayout(final Activity activity) {
        swipeLayout = findViewById(R.id.root_view);
        swipeLayout.setSignupLogin(true);
        SkinHelper.getInstance().register(swipeLayout);
        swipeLayout.setSwipeExitScope(3);
        swipeLayout.setOnSildingFinishListener(this::dismiss);
        if (activity instanceof BaseActivity) {
            TextView titleText = findViewById(R.id.title_name_tv);
            SkinViewHelper.applyPrimaryTextColor((BaseActivity) activity, titleText);
            SkinViewHelper.applyPrimaryTextColor((BaseActivity) activity, (TextView) findViewById(R.id.one_key_login_hint));
            SkinViewHelper.applyPrimaryTextColor((BaseActivity) activity, (TextView) findViewById(R.id.phone_number_tv));
            SkinViewHelper.applySecondaryTextColor((BaseActivity) activity, (TextView) findViewById(R.id.phone_number_info));
            ImageView selectPhotoView = findViewById(R.id.select_photo);
            // This sets the starting state of the tick that onLoginSubmit reads back from the tag.
            SkinViewHelper.applyCheckboxState((BaseActivity) activity, selectPhotoView, false);
        }
    }

    /**
     * The close button, the area above the panel, the checkbox row, the other-way link and the
     * login button each get their own handler.
     */
    private void bindListeners(final Activity activity, final LocalLoginParams params) {
        findViewById(R.id.close_iv).setOnClickListener(this::onCloseClick);
        View topView = findViewById(R.id.top_view);
        View checkBox = findViewById(R.id.agree_check_box);
        ImageView selectPhotoView = findViewById(R.id.select_photo);
        checkBox.setOnClickListener(v -> onCheckBoxClick(selectPhotoView, activity, v));
        topView.setOnClickListener(this::onTopClick);
        findViewById(R.id.go_another_way_tv).setOnClickListener(v -> onOtherWayClick(activity, params, v));
        TextView btnContentView = findViewById(R.id.login_btn_content_tv);
        SkinFactory.getInstance().setTextColor2(btnContentView, SkinAttribute.bgColor5);
        btnContentView.setOnClickListener(v -> onLoginClick(activity, params, v));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Nothing happens unless the tag is already a Boolean and the host is a BaseActivity. The
     * inverted value is handed to applyCheckboxState rather than written to the tag here.
     */
    private static void onCheckBoxClick(ImageView selectPhotoView, Activity activity, View v) {
        if (selectPhotoView.getTag() instanceof Boolean) {
            boolean isChecked = !(boolean) selectPhotoView.getTag();
            if (activity instanceof BaseActivity) {
                SkinViewHelper.applyCheckboxState((BaseActivity) activity, selectPhotoView, isChecked);
            }
        }
    }

    /**
     * A tap above the panel closes the dialog only if the swipe layout has not moved; after a drag
     * it just clears the slide trigger.
     */
    private void onTopClick(View v) {
        if (!swipeLayout.hasMoved()) {
            dismiss();
        } else {
            swipeLayout.setTriggerSlide(false);
        }
    }

    private void onOtherWayClick(final Activity activity, LocalLoginParams params, View v) {
        trackClick("SIGNLOGGUIDE_QUICK_OTHER_CLICK", signLogSource);
        openLoginPage(activity, params);
    }

    private void onLoginClick(Activity activity, LocalLoginParams params, View v) {
        trackClick("SIGNLOGGUIDE_QUICK_SIGNLOG_CLICK", signLogSource);
        onLoginSubmit(activity, params);
    }

    /**
     * The background depends on whether the skin has "drawablebg1". If it does, the panel gets a
     * transparent first layer over a white gradient made with alpha fractions 0.84 and 0.78, and
     * the skin image is copied through ConstantState.newDrawable so the view gets its own
     * instance. If not, the image view is hidden, and the "Dark" skin uses a fixed resource while
     * other skins tint the first layer with imgColor2.
     */
    public void setDialogBackground(View dialogRoot, RoundImageView backgroundImage) {
        if (SkinAttribute.isExistDrawable("drawablebg1")) {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(dialogRoot.getContext(), R.drawable.register_login_dialog);

            if (layerDrawable != null) {
                GradientDrawable firstLayer = (GradientDrawable) layerDrawable.getDrawable(0);
                GradientDrawable secondLayer = (GradientDrawable) layerDrawable.getDrawable(1);

                firstLayer.setColor(Color.TRANSPARENT);
                secondLayer.setColors(new int[]{
                        Color.WHITE,
                        ColorGradient.withAlphaFraction(0.84f, Color.WHITE),
                        ColorGradient.withAlphaFraction(0.78f, Color.WHITE)
                });
                dialogRoot.setBackground(layerDrawable);
            }

            Drawable drawable = SkinAttribute.getDrawable("drawablebg1");
            if (drawable != null) {
                Drawable.ConstantState drawableConstantState = drawable.getConstantState();
                if (drawableConstantState != null) {
                    Drawable newDrawable = drawableConstantState.newDrawable();
                    backgroundImage.setImageDrawable(newDrawable);
                }
            }
        } else {
            backgroundImage.setVisibility(View.GONE);
            if ("Dark".equals(SkinFactory.getInstance().getSkinName())) {
                dialogRoot.setBackgroundResource(R.drawable.register_login_dialog_default);
            } else {
                LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(dialogRoot.getContext(), R.drawable.register_login_dialog);

                if (layerDrawable != null) {
                    GradientDrawable firstLayer = (GradientDrawable) layerDrawable.getDrawable(0);
                    GradientDrawable secondLayer = (GradientDrawable) layerDrawable.getDrawable(1);

                    firstLayer.setColor(SkinAttribute.imgColor2);
                    firstLayer.setColor(SkinAttribute.imgColor2);
                    secondLayer.setColors(new int[]{
                            Color.WHITE,
                            ColorGradient.withAlphaFraction(0.84f, Color.WHITE),
                            ColorGradient.withAlphaFraction(0.78f, Color.WHITE)
                    });
                    dialogRoot.setBackground(layerDrawable);
                }
            }
        }
    }


    @Override
    public void dismiss() {
        // Only a showing dialog is closed, so the repeated paths (close, swipe finish, delayed
        // runnable) have no effect after the first. Each real close stops banner auto-play and
        // cancels a pending delayed dismiss.
        if (isShowing()) {
            super.dismiss();
            MusicImageCycleView cycleView = findViewById(R.id.banner_cycle_view);
            if (cycleView != null) {
                cycleView.stopAutoPlay();
            }
            // View.getHandler returns null when the view is not attached, so the check avoids
            // calling removeCallbacks on null.
            if (swipeLayout != null && swipeLayout.getHandler() != null) {
                swipeLayout.getHandler().removeCallbacks(dismissRunnable);
            }
        }
    }
}
