/*
 * Runs the settings screen: it fills the account rows from the cached user session, shows the
 * version and language tags, and sends each row click either to another screen or to a network
 * call. onCreate calls init (initView, then loadUserInfo, then bindClickListeners) before it reads
 * the package version, so the view fields are bound before they are used. onResume redraws the
 * language label and the rows that depend on login each time the screen comes back to the front.
 * The update check, logout and country change each subscribe on the IO scheduler and deliver on
 * the main thread, and the callbacks that touch views first check isFinishing. Screens started for
 * a result report back through onActivityResult, keyed by request codes 100, 101, 102, 3 and 5.
 */
package com.obrerel.ui.setting;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.obrerel.biz.evl.EvlEventFactory;
import com.obrerel.biz.evl.model.EvlEvent;
import com.obrerel.biz.evl.model.EvtData;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.NewClientVersionInfo;
import com.obrerel.model.User;
import com.obrerel.model.net.CommonCode;
import com.obrerel.model.net.LogOutBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.ItemSetting;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.LiveFeedBackActivity;
import com.obrerel.ui.login.BindPhoneActivity;
import com.obrerel.ui.login.ResetPasswordActivity;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.skin.SkinSettingActivity;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.BubbleBackgrounds;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.DeviceUtil;
import com.obrerel.util.LoginGuideDialog;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnelin.drarelia.R;

import app.analytics2.EvlTracker;
import app.image.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ui.live.playbar.PlayCtrlBarFragment;
import app.prefs.AppSettings;
import skin.SkinHelper;
import app.timer.PlayTimer;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own OnClickListener, so the single onClick switch on view id handles every
 * row registered in bindClickListeners.
 */
public class SettingActivity extends TransBaseActivity implements View.OnClickListener {
    /**
     * Bound in initView. onCreate makes it visible when the cached server version code is higher
     * than the installed one.
     */
    private TextView newVersionTag;
    private TextView languageTag;
    /**
     * Refilled by loadLanguageName on every onResume. It is null when the current language code
     * has no entry in the map.
     */
    private String languageName;
    /**
     * Assigned in loadUserInfo only when a user exists. refreshPhoneText writes into it, so it
     * must run after that assignment.
     */
    TextView phoneView;
    TextView countryValue;
    private PlayTimer.TimerListener skinListener;

    /**
     * The stub and the view it inflates are created lazily by setLoadingVisible. The stub field is
     * kept so the lookup happens at most once.
     */
    ViewStub loadingStub;
    View loadingView;
    /**
     * Holds the signup dialog handed back through ValueCallback2, so that onConfigurationChanged
     * can dismiss it and show a new one.
     */
    LoginGuideDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settting);
        // Must come before the version block below, because newVersionTag is only assigned inside
        // initView.
        init();
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(
                        R.id.container_play_ctrl_bar,
                        PlayCtrlBarFragment.newInstance(true),
                        "PlayCtrlBarFragment")
                .commitAllowingStateLoss();

        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            // For example, a versionName of "2.3.1" is shown as "V2.3.1".
            String versionName = "V" + pi.versionName;
            TextView versionTag = (TextView) findViewById(R.id.tv_tag_version);
            versionTag.setText(versionName);
            NewClientVersionInfo info = ItemCache.getInstance().getNewClientVersionInfo();
            // Compares against version info already cached in ItemCache, with no request. A null
            // cache entry leaves the new-version tag hidden.
            if (info != null && info.getVersionCode() > DeviceUtil.getVersionCode()) {
                newVersionTag.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_account_name).setOnClickListener(this);
        findViewById(R.id.tv_with_phone).setOnClickListener(this);
        findViewById(R.id.tv_del_account).setOnClickListener(this);
        findViewById(R.id.rl_change_country).setOnClickListener(this);
        findViewById(R.id.tv_account_name).setOnClickListener(this);
        findViewById(R.id.tv_change_pwd).setOnClickListener(this);
        findViewById(R.id.rl_language).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setVisibility(View.GONE);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        // The theme row is hidden when DeviceUtil says so, and it gets a click listener only on
        // the visible branch.
        if (DeviceUtil.isThemeSettingHidden()) {
            findViewById(R.id.tv_theme).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_theme).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_theme).setOnClickListener(this);
        }

        findViewById(R.id.tv_notification_setting).setOnClickListener(this);
        findViewById(R.id.tv_about).setVisibility(View.GONE);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.tv_invite_friends).setOnClickListener(this);
        findViewById(R.id.tv_appRate).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
        findViewById(R.id.tv_account_security).setVisibility(View.GONE);
        findViewById(R.id.tv_account_security).setOnClickListener(this);
    }

    /**
     * Shows the loading view before the request. Both the success and failure callbacks hide it
     * again and then either handle the body or toast the error description.
     */
    private void checkForUpdate() {
        setLoadingVisible(true);
        ApiManager.getApi()
                .getLatestAppInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<JsonObject>() {
                            @Override
                            protected void onDone(JsonObject jsonObject) {
                                // Returns before touching any view once the activity is closing,
                                // so a late response cannot update or open anything for a screen
                                // that is going away.
                                if (SettingActivity.this.isFinishing()) {
                                    return;
                                }
                                setLoadingVisible(false);
                                handleVersionResponse(jsonObject);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                // The subscription is added to the disposables held by
                                // TransBaseActivity so the base class can dispose it along with
                                // the others.
                                SettingActivity.this.disposables.add(d);
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (SettingActivity.this.isFinishing()) {
                                    return;
                                }
                                setLoadingVisible(false);
                                ToastUtil.showText(e.getDesc());
                            }
                        });
    }

    /**
     * Reads the raw JSON by hand. It continues only when "code" is present, not JSON null, and
     * reads as the string "0". Then "newClientVersionInfo" must be a non-null object, which Gson
     * maps onto NewClientVersionInfo.
     */
    private void handleVersionResponse(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String code =
                jsonObject.has("code") && !jsonObject.get("code").isJsonNull()
                        ? jsonObject.get("code").getAsString()
                        : null;
        // A missing, empty or non-zero code ends silently, with no toast; the loading view was
        // already hidden by the caller.
        if (TextUtils.isEmpty(code) || !"0".equals(code)) {
            return;
        }
        JsonObject infoObject =
                jsonObject.has("newClientVersionInfo")
                                && !jsonObject.get("newClientVersionInfo").isJsonNull()
                        ? jsonObject.get("newClientVersionInfo").getAsJsonObject()
                        : null;
        if (infoObject == null) {
            return;
        }
        NewClientVersionInfo info = new Gson().fromJson(infoObject, NewClientVersionInfo.class);
        if (info == null) {
            return;
        }
        // For example, a server code of 120 against an installed 118 opens the store page. A
        // server code of 118 or lower, but above 0, shows the no-new-version toast. A code of 0
        // does nothing.
        if (info.getVersionCode() > DeviceUtil.getVersionCode()) {
            // Opens the listing through the store app when that package is installed, and
            // otherwise falls back to the system app details page.
            if (DeviceUtil.isAppInstalled(this, "com.android.vending")) {
                DeviceUtil.openAppStore(getApplication().getPackageName(), "com.android.vending");
            } else {
                DeviceUtil.openAppDetails(this.getPackageName());
            }
        } else {
            if (info.getVersionCode() > 0) ToastUtil.showTextRes(R.string.prompt_no_new_version);
        }
    }

    /**
     * Returns early when the session has no user. In that case phoneView and countryValue stay
     * unassigned and refreshPhoneText is not reached.
     */
    private void loadUserInfo() {
        User user = UserSessionManager.getInstance().getUser();
        if (user == null) return;
        phoneView = (TextView) findViewById(R.id.tv_with_phone);
        countryValue = (TextView) findViewById(R.id.tv_country_value);

        ((TextView) findViewById(R.id.tv_account_name)).setText(user.getUserName());
        refreshPhoneText();
    }

    /**
     * Pairs each entry of R.array.language with DeviceUtil.languageCodes at the same index. The
     * two lists must be in the same order, and languageCodes must be at least as long as the names
     * array that bounds the loop.
     */
    private void loadLanguageName() {
        String[] lanNames = getResources().getStringArray(R.array.language);
        Map<String, String> langeToName = new HashMap();
        for (int j = 0; j < lanNames.length; j++) {
            langeToName.put(DeviceUtil.languageCodes[j], lanNames[j]);
        }
        // An unknown language code gives null, which onResume passes straight to setText.
        languageName = langeToName.get(DeviceUtil.getLanguageCode());
    }

    /**
     * The search key is copied to AppSettings and the session is cleared before the finishing
     * check, so both happen even when the user has already left the screen.
     */
    private void onLogoutFinished() {
        ItemSetting itemSetting = ItemCache.getInstance().getItemSetting();
        if (itemSetting != null) AppSettings.putString("SEARCH_KEY", itemSetting.getSearchkey());
        UserSessionManager.getInstance().clearSession(true, true);
        if (SettingActivity.this.isFinishing()) {
            return;
        }
        // handler comes from the base activity. The finish is delayed by 300 ms and skipped if
        // ImageLoader reports the context as invalid by then.
        if (handler != null) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!ImageLoader.isContextInvalid(SettingActivity.this)) {
                                SettingActivity.this.finish();
                            }
                        }
                    },
                    300);
        }
    }

    /**
     * The success and failure callbacks both do the same local cleanup: dismiss the dialog, clear
     * the session, finish. So the user is signed out on the device whatever the server answers.
     * Only the success path calls getTabConf first.
     */
    private void requestLogout(final Dialog dialog) {
        ApiManager.getApi()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<LogOutBean>() {
                            @Override
                            protected void onDone(LogOutBean logOutBean) {
                                // If any step throws, the remaining steps in this block are
                                // skipped and the exception is dropped by the catch.
                                try {
                                    getTabConf();
                                    if (dialog != null) dialog.dismiss();
                                    onLogoutFinished();
                                    finish();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                try {
                                    if (dialog != null) dialog.dismiss();
                                    onLogoutFinished();
                                    finish();
                                } catch (Exception exception) {

                                }
                            }
                        });
    }

    /**
     * Calls getUser() with no null check, so it needs a signed-in user. When a phone is set, its
     * icon is tinted with SkinAttribute.imgColor3 using SRC_ATOP. For example, phone "12345" with
     * country code "44" shows as "+44 12345". With no country code it shows as "12345".
     */
    private void refreshPhoneText() {
        if (!TextUtils.isEmpty(UserSessionManager.getInstance().getUser().getPhone())) {
            Drawable phoneDrawable =
                    getResources()
                            .getDrawable(R.drawable.setting_account_connect_with_phone_icon);
            phoneDrawable.setColorFilter(SkinAttribute.imgColor3, PorterDuff.Mode.SRC_ATOP);
            phoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    phoneDrawable, null, null, null);
            if (TextUtils.isEmpty(UserSessionManager.getInstance().getUser().getPhoneCountrycode())) {
                phoneView.setText(UserSessionManager.getInstance().getUser().getPhone());
            } else {
                phoneView.setText(
                        "+"
                                + UserSessionManager.getInstance().getUser().getPhoneCountrycode()
                                + " "
                                + UserSessionManager.getInstance().getUser().getPhone());
            }
        } else {
            // With no phone bound, the row gets the connect text but is then hidden with GONE.
            phoneView.setText(R.string.connect_with_phone);
            phoneView.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and skinned on first
     * use. Later calls only switch it between VISIBLE and INVISIBLE.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            if (loadingStub == null) {
                loadingStub = (ViewStub) findViewById(R.id.loading_progressbar_stub);
            }
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds the retain dialog shown before logout. "Stay" dismisses it and logs an event. "Log
     * out" starts requestLogout and leaves the dialog open until the response dismisses it. A tap
     * on the outer rl_root dismisses it.
     */
    private void showLogoutRetainDialog() {
        Dialog dialog = new Dialog(this, R.style.Dialog_Create);
        DialogUtils2.setupWindow(dialog, this, com.evvemex.csg.lv5.sdk.R.color.black);
        dialog.setContentView(R.layout.log_out_retain_dialog);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvContent2 = dialog.findViewById(R.id.tv_confirm_desc);
        TextView tvStay = dialog.findViewById(R.id.tv_stay);
        TextView tvLogout = dialog.findViewById(R.id.tv_log_out);
        tvContent.setText(getResources().getString(R.string.logoutstay_1));
        tvContent2.setText(getResources().getString(R.string.logoutstay_2));
        tvStay.setText(getResources().getString(R.string.logoutstaycta_1));
        tvLogout.setText(getResources().getString(R.string.logoutstaycta_2));
        dialog.show();
        tvStay.setOnClickListener(
                v -> {
                    dialog.dismiss();
                    EvtData evtData = new EvtData();
                    evtData.setNetworkState();
                    EvlEvent networkEvent =
                            EvlEventFactory.clickEventWithData("LOGOUTCTA_CLICK", evtData);
                    EvlTracker.getInstance().dispatchEvent(networkEvent);
                });
        dialog.findViewById(R.id.tv_log_out)
                .setOnClickListener(
                        view -> {
                            requestLogout(dialog);
                            EvtData evtData = new EvtData();
                            evtData.setNetworkState();
                            EvlEvent networkEvent =
                                    EvlEventFactory.clickEventWithData("LOGOUTBUTTON_CLICK", evtData);
                            EvlTracker.getInstance().dispatchEvent(networkEvent);
                        });
        dialog.findViewById(R.id.rl_root)
                .setOnClickListener(
                        view -> {
                            dialog.dismiss();
                        });
        // Setting even a null listener makes ll_main clickable, so taps inside the content are
        // consumed there and do not reach rl_root, which would dismiss the dialog.
        dialog.findViewById(R.id.ll_main).setOnClickListener(null);
        // The impression event is sent each time this dialog is shown, after the click listeners
        // are attached.
        EvtData evtData = new EvtData();
        evtData.setNetworkState();
        EvlEvent networkEvent = EvlEventFactory.impressEvent("LOGOUT_IMPRESS", evtData);
        EvlTracker.getInstance().dispatchEvent(networkEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the country picker, which returns result 20 with the extras "cn", "pcc" and
        // "cc". Codes 101 and 102 redraw the phone row. Code 3 is the password reset. Code 5 is
        // account deletion, whose OK result is passed up before finishing.
        switch (requestCode) {
            case 100: // Select Country
                if (resultCode == 20 && data != null) {
                    String countryName = data.getStringExtra("cn");
                    String countryCode = data.getStringExtra("pcc");
                    String countryCode2 = data.getStringExtra("cc");
                    // The server request uses pcc, while the locally cached user gets cc and the
                    // name.
                    updateCountryCode(countryName, countryCode, countryCode2);
                }
                break;
            case 101: // bind phone
            case 102:
                if (resultCode == RESULT_OK) {
                    refreshPhoneText();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // After a successful password reset, the signup dialog is shown, and the
                    // instance handed back is stored for configuration changes.
                    LoginGuideDialog.showSignupDialogWithListener(
                            SettingActivity.this,
                            0,
                            new ValueCallback2() {
                                @Override
                                public void onValue(Object obj) {
                                    progressDialog = (LoginGuideDialog) obj;
                                }
                            });
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    /**
     * On any successful response, the country label and the "changed" toast are updated. The
     * last-authenticated user is rewritten in AppSettings as Gson JSON under
     * "LAST_AUTH_USER_INFO_1" only when the response code is 0.
     */
    private void updateCountryCode(String countryName, String pcc, String countryCode) {
        ApiManager.getApi()
                .updateUserCountryCode(pcc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<CommonCode>() {

                            @Override
                            public void onSubscribe(Disposable d) {}

                            @Override
                            protected void onDone(CommonCode codeBean) {
                                if (SettingActivity.this.isFinishing()) {
                                    return;
                                }
                                setLoadingVisible(false);
                                countryValue.setText(countryName);
                                ToastUtil.showTextRes(R.string.changed);

                                if (codeBean.getCode() == 0) {
                                    User user = UserSessionManager.getInstance().getLastAuthUser();
                                    if (user != null) {
                                        user.setCountryCode(countryCode, countryName);
                                        AppSettings.putString(
                                                "LAST_AUTH_USER_INFO_1", new Gson().toJson(user));
                                    }
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {
                                if (SettingActivity.this.isFinishing()) {
                                    return;
                                }
                                setLoadingVisible(false);
                                ToastUtil.showText(e.getDesc());
                            }
                        });
    }

    /**
     * Order matters: initView binds the tag fields, then loadUserInfo binds and fills the phone
     * row, then listeners are attached. onSkinChanged runs this again to reapply texts and
     * colours.
     */
    private void init() {
        initView();
        loadUserInfo();
        bindClickListeners();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.settings);

        languageTag = (TextView) findViewById(R.id.tv_tag_language_type);
        newVersionTag = (TextView) findViewById(R.id.tv_tag_version_new);
    }

    /**
     * Country change, password change, phone binding and account deletion are passed to
     * BubbleBackgrounds.runIfAllowed as a listener rather than run directly. They use request
     * codes 100, 3, 101 and 5, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_change_country:
                BubbleBackgrounds.runIfAllowed(
                        SettingActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent it =
                                        new Intent(
                                                SettingActivity.this, CountrySelectActivity.class);
                                startActivityForResult(it, 100);
                            }
                        });
                break;
            case R.id.tv_appRate:
                EvlTracker.getInstance().trackClick("RATEAPP_CLICK");
                if (DeviceUtil.isAppInstalled(this, "com.android.vending")) {
                    DeviceUtil.openAppStore(getApplication().getPackageName(), "com.android.vending");
                } else {
                    DeviceUtil.openAppDetails(this.getPackageName());
                }
                break;
            case R.id.tv_change_pwd:
                BubbleBackgrounds.runIfAllowed(
                        SettingActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EvlTracker.getInstance().trackClick("CHANGEPASSWORD_CLICK");
                                Intent intent =
                                        new Intent(
                                                SettingActivity.this, ResetPasswordActivity.class);
                                startActivityForResult(intent, 3);
                            }
                        });
                break;
            case R.id.rl_language:
                EvlTracker.getInstance().trackClick("LANGUAGEENTRANCE_CLICK");
                startActivity(new Intent(this, LanguageSettingActivity.class));
                break;
            case R.id.tv_theme:
                EvlTracker.getInstance().trackClick("THEME_CLICK");
                startActivity(new Intent(this, SkinSettingActivity.class));
                break;
            case R.id.tv_invite_friends:
                EvlTracker.getInstance().trackClick("INVITEFRIENDS_CLICK");
                // Invite-friends needs a signed-in user. Otherwise the login dialog is shown and
                // the click ends there.
                if (!UserSessionManager.getInstance().isLoggedIn()) {
                    DialogUtils2.showLoginDialog(this);
                    return;
                }
                // The web page is the configured web host plus fixed query flags and the
                // "#/invitationRewards" route, passed to the web activity under
                // "uwnc_web_key_url".
                String url = ApiHosts.webHost + "?bp_wvt=1&bp_noc=2#/invitationRewards";
                Intent intent = new Intent(this, UWNCWebActivity.class);
                intent.putExtra("uwnc_web_key_url", url);
                startActivity(intent);
                break;
            case R.id.tv_account_security:
                AccountSecurityActivity.launchWithSource(this, "setting");
                break;
            case R.id.tv_with_phone:
                BubbleBackgrounds.runIfAllowed(
                        SettingActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the bind screen only when no phone is stored, so tapping a
                                // row that already shows a number does nothing.
                                if (TextUtils.isEmpty(
                                        UserSessionManager.getInstance().getUser().getPhone())) {
                                    Intent intent = new Intent();
                                    intent.setClass(SettingActivity.this, BindPhoneActivity.class);
                                    startActivityForResult(intent, 101);
                                }
                            }
                        });
                break;
            case R.id.tv_del_account:
                BubbleBackgrounds.runIfAllowed(
                        SettingActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(SettingActivity.this, DeleteAccountActivity.class);
                                startActivityForResult(intent, 5);
                            }
                        });
                break;
            case R.id.tv_notification_setting:
                EvlTracker.getInstance().trackClick("EDNOTIFICATIONS_CLICK");
                CommonUtils.openNotificationSettings(this);
                break;
            case R.id.tv_about:
                EvlTracker.getInstance().trackClick("ABOUT_CLICK");
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_update:
                EvlTracker.getInstance().trackClick("UPDATE_CLICK");
                checkForUpdate();
                break;
            case R.id.tv_logout:
                // Logout is offered only while logged in; onResume also hides the logout button
                // when the user is logged out.
                if (UserSessionManager.getInstance().isLoggedIn()) {
                    showLogoutRetainDialog();
                }
                break;
            case R.id.tv_feedback:
                LiveFeedBackActivity.start(this, 4);
                break;
        }
    }

    /**
     * Rerunning init redraws the phone icon with the new skin colour. The logout button's
     * background is cast to GradientDrawable, so the layout must give it a shape drawable; its 1
     * dp stroke is recoloured with imgColor3.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        init();
        GradientDrawable logoutBg =
                (GradientDrawable) findViewById(R.id.tv_logout).getBackground();
        logoutBg.setStroke(
                DensityUtil.dpToPx(this, 1.0F), SkinAttribute.imgColor3);
    }

    /**
     * A signup dialog that is showing is dismissed and a new one is created, so it is laid out for
     * the new configuration. The callback stores the replacement.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (progressDialog != null) {
            progressDialog.dismiss();
            LoginGuideDialog.showSignupDialogWithListener(
                    SettingActivity.this,
                    0,
                    new ValueCallback2() {
                        @Override
                        public void onValue(Object obj) {
                            progressDialog = (LoginGuideDialog) obj;
                        }
                    });
        }
    }

    /**
     * Unregisters skinListener from the shared PlayTimer singleton, so the timer stops referring
     * to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayTimer.getInstance().removeListener(skinListener);
    }

    /**
     * Runs each time the screen comes back, for example from LanguageSettingActivity, so the
     * language label and login-dependent rows reflect the current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadLanguageName();
        languageTag.setText(languageName);
        boolean isLoggedIn = UserSessionManager.getInstance().isLoggedIn();
        String loginByUsage = UserSessionManager.getInstance().getLoginType();
        // Change-password appears only for a signed-in user whose login type is "byPhone" or
        // "byEmail". Any other type, or null, hides it.
        boolean isEmailPwdAccountLogin =
                loginByUsage != null
                        && (loginByUsage.equals("byPhone") || loginByUsage.equals("byEmail"));
        if (isLoggedIn && isEmailPwdAccountLogin) {
            findViewById(R.id.tv_change_pwd).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_change_pwd).setVisibility(View.GONE);
        }
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            findViewById(R.id.rlAccount).setVisibility(View.GONE);
            // INVISIBLE keeps the logout button's space in the layout, while the account block is
            // removed entirely with GONE.
            findViewById(R.id.tv_logout).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.rlAccount).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_logout).setVisibility(View.VISIBLE);
        }
    }
}
