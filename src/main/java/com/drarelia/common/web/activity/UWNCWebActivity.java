/*
 * Hosts a web page inside the app and lets that page drive native features by posting JSON
 * commands. onCreate hands non-web links to the system and closes. Otherwise it binds the views,
 * reads the intent extras, runs any start-up commands carried by the URL, then loads the page.
 * Commands from the page arrive through onCallNative and are posted to the UI thread, where
 * currentUrl is refreshed. dispatchNativeCommand then checks that URL and switches on the command
 * name to navigation-bar updates, login, sharing, file picking, recharge and routing. Replies go
 * back to the page through the callback command names stored in fields, many of them answered
 * later from onActivityResult or event-bus observers.
 */
package com.drarelia.common.web.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;

import com.drarelia.base.net.BaseResponse;
import com.drarelia.common.R;
import com.drarelia.common.bp_base.TransBaseActivity;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.drarelia.common.entity.LiveH5EventParamsBean;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.LiveRechargeUtil;
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean;
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean;
import com.drarelia.common.recharge.bean.web.NativeNewWebBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.drarelia.common.recharge.bean.web.NavigationBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.recharge.manager.LiveRechargeManager;
import com.drarelia.common.web.view.BPWebView;
import com.obrerel.net.ResultException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import authority.AppAuthority;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import api.ApiObserver;
import com.drarelia.base.net.HostConfig;
import liveapi.LiveApiClient;

import org.json.JSONArray;

import sharecallback.ShareCallback;
import sharecallback.ShareListener;

import sharedialog.ShareBottomDialog;
import sharedialog.ShareDialogs;

import sharehelper.ShareHelper;

import urlrewrite.UrlRewriter;

import user.UserManager;

import appinfo.AppVersionUtil;
import utils.DensityUtils;
import com.blankj.utilcode.util.UriUtils;
import com.obrerel.ui.live.util.JsonUtils;
import com.drarelia.base.utils.ToastUtils;
import utils.WebUrlHelper;

import webcmd.WebBeanParser;
import webcmd.WebCommands;

import jsbridge.OpenFileChooserListener;

import androidx.core.content.ContextCompat;

public class UWNCWebActivity extends TransBaseActivity implements BPWebView.NativeListener, OpenFileChooserListener, View.OnClickListener {

    /**
     * Log tag for the share result callbacks.
     */
    public static final String TAG = UWNCWebActivity.class.getSimpleName();

    /**
     * Starts as the intent extra, is trimmed, may be rewritten by UrlRewriter, then gets the
     * product fragment and query parameters appended in loadUrl; the refresh button reloads this
     * final value.
     */
    public String url;
    /**
     * Read from the "IS_SYNC_PASS_DATA" extra and passed on under the same key to child pages
     * opened with syncPassData set.
     */
    public String productName;
    /**
     * When true, the LiveJumpToLiveRoom and LiveJumpToUserProfile commands are ignored.
     */
    public boolean isLiveHost;
    /**
     * Filled only when the URL contains the recharge host; LiveH5GetExtraInfo sends it as userId,
     * so on other pages that value is null.
     */
    public String liveUserId;
    /**
     * URL of the page that sent the command now being handled. Every command path checks it with
     * WebBeanParser.isAllowedUrl. postNativeCall refreshes it from the WebView, and
     * loadPassDataCommands sets it to the launch URL.
     */
    public String currentUrl;
    /**
     * This class never adds entries itself; the list is handed to WebCommands.getVisitHistoryList.
     */
    public ArrayList<String> visitHistory = new ArrayList<>();
    /**
     * Set by the most recent GoToNewWebView command and decides whether productName is forwarded
     * to the child page.
     */
    public boolean syncPassDataEnabled;
    /**
     * Set by the most recent GoToNewWebView; onActivityResult reloads this page when that child
     * returns RESULT_OK and the flag is true.
     */
    public boolean refreshCurrentWhenClose;

    /**
     * -1 means no product; any other value makes loadUrl append a product-detail fragment.
     */
    public int productIdValue = -1;
    public String productId;

    /**
     * Set to null in onDestroy, so posted runnables and reloads check it before use.
     */
    public BPWebView webView;
    public Gson gson;
    /**
     * Inflated at most once by showErrorView, which keeps the result in errorView.
     */
    public ViewStub errorViewStub;
    public View errorView;
    public Button refreshButton;
    public ProgressBar progressBar;
    public RelativeLayout navigationLayout;
    public TextView titleView;
    public RelativeLayout leftLayout;
    public TextView leftFirstView;
    public TextView leftSecondView;
    public TextView leftThirdView;
    public TextView rightFirstView;
    public TextView rightSecondView;
    public TextView rightThirdView;

    /**
     * Each navigation slot keeps a style and a callback command. On click, a non-empty callback is
     * reported to the page; otherwise the style picks a built-in action. loadInitialPage presets
     * leftFirstStyle to BACK.
     */
    public String leftFirstStyle;
    public String leftFirstCallbackWcmd;

    public String leftSecondStyle;
    public String leftSecondCallbackWcmd;

    public String leftThirdStyle;
    public String leftThirdCallbackWcmd;

    public String rightFirstStyle;
    public String rightFirstCallbackWcmd;

    public String rightSecondStyle;
    public String rightSecondCallbackWcmd;

    public String rightThirdStyle;
    public String rightThirdCallbackWcmd;

    /**
     * Stored by GoToLogin and used when the login-success event arrives; it stays null if the
     * event fires without an earlier GoToLogin.
     */
    public String loginCallbackWcmd;

    /**
     * Shared with the WebCommands helpers; UpdateNavigation stores its parsed bar under the key
     * "UpdateNavigation".
     */
    public Map<String, Object> nativeData = new HashMap<>();
    /**
     * This class puts nothing here; GetPassData reads the map through WebCommands.getPassData.
     */
    public Map<String, String> passData = new HashMap<>();

    /**
     * Callback commands for the three single-network shares; onActivityResult uses the last two
     * for request codes 6002 and 6003.
     */
    public String facebookCallbackWcmd;
    public String twitterCallbackWcmd;
    public String whatsAppCallbackWcmd;
    public ShareHelper shareHelper;
    /**
     * Replaced on every ShareToFacebook command; onActivityResult passes every result to the
     * newest one while it is non-null.
     */
    public CallbackManager callbackManager;
    public ShareDialog shareDialog;

    /**
     * Built on the first mixed share and reused afterwards, as described on showShareDialog.
     */
    public ShareBottomDialog bottomShareDialog;
    public ShareListener shareListener;
    private String mixedShareCallbackWcmd;

    /**
     * Request code for the chooser started in openFileChooser. It is distinct from 6001–6003 and
     * from the permission code 190 used in checkCameraPermission.
     */
    public static int FILE_CHOOSER_REQUEST_CODE = 1101;
    /**
     * Path the camera is asked to write to. handleFileChooserResult falls back to it when the
     * chooser returns no Uri.
     */
    public String cameraImagePath;

    public String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Pending WebView file callback from onShowFileChooser. It is answered once, with files or
     * with null, and then set to null so it is never answered twice.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Answered with null together with uploadMessageArray in cancelFileCallbacks.
     */
    public ValueCallback<Uri> uploadMessage;

    /**
     * Overlay shown while a recharge is running; inflated from loadingViewStub on first use.
     */
    public View loadingView;
    public ViewStub loadingViewStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onSetup();
        setContentView(R.layout.common_activity_uwnc_web);
        url = getIntent().getStringExtra("uwnc_web_key_url");
        isLiveHost = getIntent().getBooleanExtra("key_live_is_host", false);
        // The external-link check runs before any view lookup, so a closed page never touches the
        // WebView.
        if (handleExternalUrl()) {
            return;
        }

        // initViews must run before init, because init uses webView, progressBar and the
        // navigation views at once.
        initViews();
        init();
    }

    /**
     * Binds every view field; errorViewStub and loadingViewStub stay uninflated until
     * showErrorView or showLoading needs them.
     */
    public final void initViews() {
        webView = findViewById(R.id.bp_webView);
        errorViewStub = findViewById(R.id.error_layout_stub);
        progressBar = findViewById(R.id.progress_bar);
        navigationLayout = findViewById(R.id.mall_home_navigation_layout);
        titleView = findViewById(R.id.tv_title);
        leftLayout = findViewById(R.id.left_layout);
        leftFirstView = findViewById(R.id.left_first);
        leftSecondView = findViewById(R.id.left_second);
        leftThirdView = findViewById(R.id.left_third);
        rightFirstView = findViewById(R.id.right_first);
        rightSecondView = findViewById(R.id.right_second);
        rightThirdView = findViewById(R.id.right_third);
        loadingViewStub = findViewById(R.id.loading_progressbar_stub);
    }

    /**
     * Order matters. initWebView may rewrite url and runs the start-up commands before loadUrl
     * appends parameters and starts loading. Click and login listeners are attached last.
     */
    public final void init() {
        initWebView();
        loadUrl();
        bindListeners();
    }

    // Non-web links are handed to the system and this page is closed
    public final boolean handleExternalUrl() {
        // An empty URL keeps the activity open; loadUrl later returns early, so the page stays
        // blank.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = url.trim();
        // The prefix test follows the trimmed text. For example "  tel:1 " becomes "tel:1",
        // matches none of the prefixes, is opened externally, and this activity finishes.
        if (url.startsWith("https") || url.startsWith("http") || url.startsWith("www")) {
            return false;
        } else {
            DensityUtils.openExternalUrl(this, url);
            finish();
            return true;
        }
    }

    /**
     * Runs AppVersionUtil.init and the URL rewrite before the recharge-host check, so that check
     * sees the rewritten URL. Gson is created before loadInitialPage, because the start-up
     * commands need it.
     */
    public final void initWebView() {
        AppVersionUtil.init();
        if (UrlRewriter.enabled) {
            url = UrlRewriter.rewrite(url);
        }
        if (!TextUtils.isEmpty(url) && url.contains(HostConfig.RECHARGE_HOST)) {
            // On recharge pages the success and loading events are observed, earlier failed orders
            // are handled, and LiveRechargeManager.toRecharge starts with null arguments.
            observeRechargeEvents();
            LiveRechargeUtil.handleFailOrders();
            LiveRechargeManager.getInstance().toRecharge(this, null, null);
            liveUserId = getIntent().getStringExtra("live_user_id");
        }
        // The extra keys are used as they stand: productName comes from "IS_SYNC_PASS_DATA", and
        // the int product id from "KEY_PRODUCT_ID".
        productName = getIntent().getStringExtra("IS_SYNC_PASS_DATA");
        productIdValue = getIntent().getIntExtra("KEY_PRODUCT_ID", -1);
        productId = getIntent().getStringExtra("KEY_PRODUCT_NAME");
        // Connects the WebView back to this activity: page commands arrive in onCallNative and
        // file requests in onShowFileChooser.
        webView.setLoadProgress(progressBar);
        webView.setOnNativeListener(this);
        webView.setOpenFileChooserListener(this);
        gson = new Gson();
        loadInitialPage();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageArray = filePathCallback;
        openFileChooser();
        return true;
    }

    /**
     * BACK is preset so that tapping the left-first button before any UpdateNavigation goes to
     * handleButtonStyle with BACK.
     */
    public final void loadInitialPage() {
        leftFirstStyle = "BACK";
        applyBackgroundColor();
        loadPassDataCommands();
    }

    public final void bindListeners() {
        leftFirstView.setOnClickListener(this);
        leftSecondView.setOnClickListener(this);
        leftThirdView.setOnClickListener(this);
        rightFirstView.setOnClickListener(this);
        rightSecondView.setOnClickListener(this);
        rightThirdView.setOnClickListener(this);

        // The observer is tied to this activity's lifecycle. On every login success it reports to
        // the latest loginCallbackWcmd, which may still be null.
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                WebCommands.callbackLoginSuccess(webView, gson, loginCallbackWcmd);
            }
        });
    }

    /**
     * Makes the view visible and records the button's style and callback in the slot fields chosen
     * by side and index 1 to 3; any other index stores nothing but still renders the view. BACK,
     * CLOSE and SHARE draw an icon with empty text. OK and DONE set fixed text. Any other style
     * uses the button's text and icon, and when both are given the icon wins, because the text is
     * cleared afterwards.
     */
    public final void setupNavigationButton(NavigationBean.ButtonBean button, boolean isLeft, int index, TextView view) {
        view.setVisibility(View.VISIBLE);
        String style = button.getStyle();
        String callbackWcmd = button.getWcmd();
        if (isLeft) {
            if (index == 1) {
                leftFirstStyle = style;
                leftFirstCallbackWcmd = callbackWcmd;
            } else if (index == 2) {
                leftSecondStyle = style;
                leftSecondCallbackWcmd = callbackWcmd;
            } else if (index == 3) {
                leftThirdStyle = style;
                leftThirdCallbackWcmd = callbackWcmd;
            }
        } else {
            if (index == 1) {
                rightFirstStyle = style;
                rightFirstCallbackWcmd = callbackWcmd;
            } else if (index == 2) {
                rightSecondStyle = style;
                rightSecondCallbackWcmd = callbackWcmd;
            } else if (index == 3) {
                rightThirdStyle = style;
                rightThirdCallbackWcmd = callbackWcmd;
            }
        }
        if ("BACK".equals(style)) {
            view.setText("");
            // The relative variant puts the icon on the start side, which is the left in
            // left-to-right layouts and the right in right-to-left ones.
            Drawable left_bar_arrow = getResources().getDrawable(R.drawable.back);
            left_bar_arrow.setBounds(0, 0, left_bar_arrow.getMinimumWidth(), left_bar_arrow.getMinimumHeight());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left_bar_arrow, null, null, null);
        } else if ("CLOSE".equals(style)) {
            view.setText("");
            Drawable left_bar_arrow = getResources().getDrawable(R.drawable.btn_download_delete_b);
            left_bar_arrow.setBounds(0, 0, left_bar_arrow.getMinimumWidth(), left_bar_arrow.getMinimumHeight());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left_bar_arrow, null, null, null);
        } else if ("SHARE".equals(style)) {
            view.setText("");
            Drawable left_bar_arrow = getResources().getDrawable(R.drawable.icon_title_share);
            left_bar_arrow.setBounds(0, 0, left_bar_arrow.getMinimumWidth(), left_bar_arrow.getMinimumHeight());
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(left_bar_arrow, null, null, null);
        } else if ("OK".equals(style)) {
            view.setText("OK");
        } else if ("DONE".equals(style)) {
            view.setText("DONE");
        } else {
            String buttonText = button.getText();
            String icon = button.getIcon();
            if (!TextUtils.isEmpty(buttonText)) {
                String textColor = button.getTextColor();
                // Text buttons get a fully transparent background, and the text color changes only
                // when one is given.
                view.setBackgroundColor(Color.parseColor("#00000000"));
                if (!TextUtils.isEmpty(textColor)) {
                    view.setTextColor(Color.parseColor(textColor));
                }
                view.setText(buttonText);
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            // Runs after the text branch, so a button with text "Buy" and an icon ends up showing
            // only the icon that WebCommands.loadButtonIcon loads.
            if (!TextUtils.isEmpty(icon)) {
                view.setText("");
                WebCommands.loadButtonIcon(view, icon);
            }
        }
    }

    /**
     * Start-up commands come from the URL as a JSON array of command strings. Each non-empty
     * element is dispatched with isFromPage false, after currentUrl is set to the launch URL for
     * the allow check. For ["A", "", "B"], A and B run in order and the empty entry is skipped. A
     * parse failure stops the loop, but the commands already run stay in effect.
     */
    public final void loadPassDataCommands() {
        String json = WebBeanParser.getInitCommands(url);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.getString(i);
                if (!TextUtils.isEmpty(value)) {
                    currentUrl = url;
                    dispatchNativeCommand(value, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL carries the color without a leading '#'. "ff0000" becomes "#ff0000" and is applied,
     * while an unparsable value is caught and the WebView keeps its default.
     */
    public final void applyBackgroundColor() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String backgroundColor = WebBeanParser.getBackgroundColor(url);
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                backgroundColor = "#" + backgroundColor;
                int color = Color.parseColor(backgroundColor);
                webView.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start-up commands (isFromPage false) may not define buttons: the parsed bar gets a single
     * BACK button on the left and no right buttons. The bar is saved to nativeData with the
     * isFromPage flag, then applied through webView.post, so the views change on the UI thread
     * after the current work finishes.
     */
    public final void updateNavigation(WebBean webBean, boolean isFromPage) {
        NavigationBean navigationBean = WebBeanParser.parseNavigation(webBean, gson);
        if (!isFromPage) {
            navigationBean.setLeftButtons(null);
            navigationBean.setRightButtons(null);
            NavigationBean.ButtonBean backButton = new NavigationBean.ButtonBean();
            backButton.setStyle("BACK");
            ArrayList<NavigationBean.ButtonBean> buttonBeans = new ArrayList<>(1);
            buttonBeans.add(backButton);
            navigationBean.setLeftButtons(buttonBeans);
        }
        WebCommands.saveNativeData(nativeData, "UpdateNavigation", navigationBean, isFromPage);
        if (navigationBean != null && WebBeanParser.isAllowedUrl(currentUrl)) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    applyNavigation(navigationBean);
                }
            });
        }
    }

    @SuppressLint("ResourceType")
    public final void applyNavigation(NavigationBean navigation) {
        if (webView == null || navigation == null) {
            return;
        }
        String layout = navigation.getLayout();
        float alpha = navigation.getAlpha();
        String title = navigation.getTitle();
        String titleColor = navigation.getTitleColor();
        String backgroundColor = navigation.getBackgroundColor();
        ArrayList<NavigationBean.ButtonBean> leftButtons = navigation.getLeftButtons();
        ArrayList<NavigationBean.ButtonBean> rightButtons = navigation.getRightButtons();
        if ("COMMON".equals(layout)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            int height = DensityUtils.dp2px(76.0F);
            layoutParams.topMargin = height;
            webView.setLayoutParams(layoutParams);
        } else if ("EXTENDED".equals(layout)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.topMargin = 0;
            webView.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(titleColor)) {
            // titleColor should be a format Color.parseColor accepts, such as "#RRGGBB" or
            // "#AARRGGBB"; any other value falls back to white.
            try {
                titleView.setTextColor(Color.parseColor(titleColor));
            } catch (IllegalArgumentException e) {
                titleView.setTextColor(Color.parseColor("#ffffffff"));
            }
        } else {
            titleView.setTextColor(Color.parseColor("#ffffffff"));
        }
        // A missing or unparsable background falls back to black; WebBeanParser.applyAlpha then
        // mixes in the bar's alpha.
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = "#000000";
        }
        int color;
        try {
            color = Color.parseColor(backgroundColor);
        } catch (IllegalArgumentException e) {
            color = Color.BLACK;
        }
        int backgroundColorInt = WebBeanParser.applyAlpha(alpha, color);
        navigationLayout.setBackgroundColor(backgroundColorInt);
        // Every slot is reset first, with the left group and left-first button visible and the
        // rest hidden, so buttons from an earlier bar do not stay on screen.
        leftLayout.setVisibility(View.VISIBLE);
        leftFirstView.setVisibility(View.VISIBLE);
        leftSecondView.setVisibility(View.GONE);
        leftThirdView.setVisibility(View.GONE);
        rightFirstView.setVisibility(View.GONE);
        rightSecondView.setVisibility(View.GONE);
        rightThirdView.setVisibility(View.GONE);
        // A null left list keeps the left-first button with whatever style it last had. An empty
        // list hides the whole left group, the back button included. Lists of 1 to 3 fill the
        // slots in order. A longer list matches no branch and leaves only the reset state.
        if (leftButtons == null) {
            leftFirstView.setVisibility(View.VISIBLE);
            leftSecondView.setVisibility(View.GONE);
        } else if (leftButtons.size() == 0) {//不显示返回按钮
            leftLayout.setVisibility(View.GONE);
        } else if (leftButtons.size() == 1) {
            NavigationBean.ButtonBean buttonBean = leftButtons.get(0);
            String tag = buttonBean.getTag();
            String icon = buttonBean.getIcon();
            String text = buttonBean.getText();
            String style = buttonBean.getStyle();
            String wcmd = buttonBean.getWcmd();
            setupNavigationButton(buttonBean, true, 1, leftFirstView);
        } else if (leftButtons.size() == 2) {
            NavigationBean.ButtonBean firstButton = leftButtons.get(0);
            NavigationBean.ButtonBean secondButton = leftButtons.get(1);
            setupNavigationButton(firstButton, true, 1, leftFirstView);
            setupNavigationButton(secondButton, true, 2, leftSecondView);
        } else if (leftButtons.size() == 3) {
            NavigationBean.ButtonBean firstButton = leftButtons.get(0);
            NavigationBean.ButtonBean secondButton = leftButtons.get(1);
            NavigationBean.ButtonBean thirdButton = leftButtons.get(2);
            setupNavigationButton(firstButton, true, 1, leftFirstView);
            setupNavigationButton(secondButton, true, 2, leftSecondView);
            setupNavigationButton(thirdButton, true, 3, leftThirdView);
        }
        // A null or empty right list leaves all three right slots hidden; 1 to 3 buttons fill them
        // in order.
        if (rightButtons == null) {
            rightFirstView.setVisibility(View.GONE);
            rightSecondView.setVisibility(View.GONE);
            rightThirdView.setVisibility(View.GONE);
        } else if (rightButtons.size() == 0) {
            rightFirstView.setVisibility(View.GONE);
            rightSecondView.setVisibility(View.GONE);
            rightThirdView.setVisibility(View.GONE);
        } else if (rightButtons.size() == 1) {
            NavigationBean.ButtonBean buttonBean = rightButtons.get(0);
            setupNavigationButton(buttonBean, false, 1, rightFirstView);
        } else if (rightButtons.size() == 2) {
            NavigationBean.ButtonBean firstButton = rightButtons.get(0);
            NavigationBean.ButtonBean secondButton = rightButtons.get(1);
            setupNavigationButton(firstButton, false, 1, rightFirstView);
            setupNavigationButton(secondButton, false, 2, rightSecondView);
        } else if (rightButtons.size() == 3) {
            NavigationBean.ButtonBean firstButton = rightButtons.get(0);
            NavigationBean.ButtonBean secondButton = rightButtons.get(1);
            NavigationBean.ButtonBean thirdButton = rightButtons.get(2);
            setupNavigationButton(firstButton, false, 1, rightFirstView);
            setupNavigationButton(secondButton, false, 2, rightSecondView);
            setupNavigationButton(thirdButton, false, 3, rightThirdView);
        }
    }

    /**
     * Returns without a reply when the login data does not parse or the page is not allowed.
     * Otherwise it keeps the callback for the login-success observer and hands the request to
     * WebCommands.goToLogin.
     */
    public final void goToLogin(WebBean webBean, boolean isFromPage) {
        if (WebBeanParser.parseLogin(webBean, gson) == null || !WebBeanParser.isAllowedUrl(currentUrl)) {
            return;
        }
        loginCallbackWcmd = webBean.getCallbackWcmd();
        WebCommands.goToLogin(this, webView, gson, webBean);
    }

    /**
     * Opens another instance of this activity with request code 6001. Only the URL, and
     * productName when syncPassData is set, are passed on, so the child starts with isLiveHost
     * false and no live user id. The two flags are stored here so onActivityResult can decide on a
     * reload.
     */
    public final void goToNewWebView(WebBean webBean, boolean isFromPage) {
        NativeNewWebBean nativeNewWebBean = WebBeanParser.parseNewWebView(webBean, gson);
        if (nativeNewWebBean == null || !WebBeanParser.isAllowedUrl(currentUrl)) {
            return;
        }
        String url = nativeNewWebBean.getUrl();
        refreshCurrentWhenClose = nativeNewWebBean.isRefreshCurrentWhenCloseNew();
        syncPassDataEnabled = nativeNewWebBean.isSyncPassData();
        Intent intent = new Intent(this, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        if (syncPassDataEnabled) {
            intent.putExtra("IS_SYNC_PASS_DATA", productName);
        }
        startActivityForResult(intent, 6001);
    }

    /**
     * The callback is stored before any check, so every failure path still answers the page with
     * code -1 and "ERROR". When the data parses and the page is allowed, a new CallbackManager and
     * ShareDialog are created. Success reports 0 "SUCCEED" and cancel reports -1 "CANCEL". If
     * ShareDialog.canShow is false for link content, the dialog is never opened and ERROR is sent.
     */
    public final void shareToFacebook(WebBean webBean, boolean isFromPage) {
        facebookCallbackWcmd = webBean.getCallbackWcmd();
        NativeShareFbBean nativeShareFbBean = WebBeanParser.parseFacebookShare(webBean, gson);
        if (nativeShareFbBean != null) {
            if (WebBeanParser.isAllowedUrl(currentUrl)) {
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog(this);
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.d(TAG, "share succeed");
                        WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), 0, "SUCCEED");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "share cancel");
                        WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "CANCEL");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(TAG, "share failed");
                        WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
                    }
                });
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    WebCommands.shareToFacebook(this, webView, gson, nativeShareFbBean, callbackManager, shareDialog, webBean, isFromPage);
                } else {
                    WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
                }
            } else {
                WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            }
        } else {
            WebCommands.callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
        }
    }

    /**
     * Stores the callback so the activity result with request code 6002 can be reported back to
     * the page.
     */
    public final void shareToTwitter(WebBean webBean, boolean isFromPage) {
        twitterCallbackWcmd = webBean.getCallbackWcmd();
        WebCommands.shareToTwitter(this, webView, gson, currentUrl, twitterCallbackWcmd, webBean, isFromPage);
    }

    /**
     * Stores the callback so the activity result with request code 6003 can be reported back to
     * the page.
     */
    public final void shareToWhatsApp(WebBean webBean, boolean isFromPage) {
        whatsAppCallbackWcmd = webBean.getCallbackWcmd();
        WebCommands.shareToWhatsApp(this, webView, gson, currentUrl, whatsAppCallbackWcmd, webBean, isFromPage);
    }

    /**
     * Created and bound to this activity on first use. onDestroy releases it and sets it to null,
     * and onActivityResult forwards results to it only once it exists.
     */
    public ShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
            shareHelper.init(this);
        }
        return shareHelper;
    }

    /**
     * Unlike the Facebook path, a bad share payload or a page that is not allowed returns without
     * any reply to the page.
     */
    public final void goToMixedShare(WebBean webBean) {
        String callbackWcmd = webBean.getCallbackWcmd();
        UWNCWebViewShareBean shareBean = WebBeanParser.parseShareBean(webBean, gson);
        if (shareBean == null || !WebBeanParser.isAllowedUrl(currentUrl)) {
            return;
        }
        showShareDialog(shareBean, callbackWcmd);
    }

    /**
     * The dialog, its listener and its callback are built on the first call only. Later calls
     * change the share bean and the callbackWcmd the listener reports to, so every result goes
     * to the latest callbackWcmd.
     */
    public final void showShareDialog(UWNCWebViewShareBean shareBean, String callbackWcmd) {
        mixedShareCallbackWcmd = callbackWcmd;
        if (bottomShareDialog == null) {
            bottomShareDialog = new ShareBottomDialog(this, R.style.Share_Dialog_Fullscreen);
            if (bottomShareDialog.getWindow() != null) {
                bottomShareDialog.getWindow().setNavigationBarColor(getResources().getColor(R.color.common_color_black));
                // On API 28 and up the dialog window may draw into a display cutout on the short
                // edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    bottomShareDialog.getWindow().getAttributes().layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
            }

            if (shareListener == null) {
                shareListener = new ShareListener() {
                    @Override
                    public void onShareSuccess(ShareBean shareBean) {
                        Log.d(TAG, "share succeed");
                        WebCommands.callbackShareResult(webView, gson, mixedShareCallbackWcmd, 0, "SUCCEED");
                    }

                    @Override
                    public void onShareError(ShareBean shareBean) {
                        Log.d(TAG, "share error");
                        WebCommands.callbackShareResult(webView, gson, mixedShareCallbackWcmd, -1, "ERROR");
                    }

                    @Override
                    public void onShareCancel(ShareBean shareBean) {
                        Log.d(TAG, "share cancel");
                        WebCommands.callbackShareResult(webView, gson, mixedShareCallbackWcmd, -1, "CANCEL");
                    }

                    @Override
                    public void onShareUninstall(ShareBean shareBean) {
                        Log.d(TAG, "share unInstall");
                        WebCommands.callbackShareResult(webView, gson, mixedShareCallbackWcmd, -1, "UNINSTALL");
                    }
                };
            }
            ShareCallback shareCallback = ShareDialogs.createShareCallback(bottomShareDialog, "", "", shareListener);
            ShareHelper shareHelper = getShareHelper();
            shareHelper.setShareCallback(shareCallback);

            bottomShareDialog.setShareHelper(shareHelper);

            if (bottomShareDialog.getWindow() != null) {
                bottomShareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            }
        }
        // The share bean is applied before each show, so a reused dialog always shows the latest
        // content.
        bottomShareDialog.setShareBean(shareBean).show();
    }

    /**
     * Asks the server for live permission on an IO thread and handles the answer on the main
     * thread. If the answer is true and nparams has a roomId, it opens the room route with a
     * one-element id list, as a non-creating visitor with source "H5". If the answer is false, a
     * limitation toast is shown. A null response or null data does nothing.
     */
    public final void jumpToLiveRoom(WebBean webBean) {
        LiveApiClient.getInstance().judgeLivePermission().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void onDone(BaseResponse<Boolean> baseResponse) {
                if (baseResponse != null && baseResponse.getData() != null) {
                    if (baseResponse.getData()) {
                        JsonObject paramsJsonObject = webBean.getNparams();
                        if (paramsJsonObject != null) {
                            JsonElement idJsonElement = paramsJsonObject.get("roomId");
                            if (idJsonElement != null) {
                                // A JSON primitive is read as its bare value, so the number 123
                                // and the string "123" both give 123, without quotes.
                                String id = idJsonElement.isJsonPrimitive() ? idJsonElement.getAsString() : idJsonElement.toString();
                                ArrayList<String> liveRoomIds = new ArrayList<>(1);
                                liveRoomIds.add(id);
                                EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
                                params.setVisitSource("H5");
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/voice_room/room").withSerializable("KEY_ROOM_IDS", liveRoomIds)
                                        .withBoolean("KEY_IS_CREATE", false)
                                        .withInt("KEY_CREATE_ROOM_SHARE_TYPE", -1)
                                        .withBoolean("KEY_HOST_JOIN_ROOM_AGAIN", false)
                                        .withInt("live_end_visit_type", 0)
                                        .withInt("KEY_ROOM_LIST_POSITION", 0)
                                        .withSerializable("KEY_ENTER_LIVE_ROOM_PARAMS", params)
                                        .navigation();
                            }
                        }
                    } else {
                        ToastUtils.show(R.string.Live_room_limitation);
                    }
                }
            }

            @Override
            public void onException(ResultException e) {

            }
        });
    }

    /**
     * Unlike the room jump, no permission request is made; a "boomId" in nparams goes straight to
     * the profile route as user_id.
     */
    public final void jumpToUserProfile(WebBean webBean) {
        JsonObject paramsJsonObject = webBean.getNparams();
        if (paramsJsonObject != null) {
            JsonElement idJsonElement = paramsJsonObject.get("boomId");
            if (idJsonElement != null) {
                // As with roomId, a JSON primitive is read as its bare value, so "b1" is passed
                // as b1.
                String boomID = idJsonElement.isJsonPrimitive() ? idJsonElement.getAsString() : idJsonElement.toString();
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/me/personal_info").withString("user_id", boomID).navigation();
            }
        }
    }

    /**
     * Central command router. The JSON is parsed into a WebBean, dropped when currentUrl fails the
     * allow check, and then sent by ncmd to a local method or a WebCommands helper. A bean without
     * ncmd makes the string switch throw NullPointerException, and the catch below swallows it.
     * Bad JSON and any thrown error are printed only, so the page gets no reply.
     */
    public final void dispatchNativeCommand(String json, boolean isFromPage) {
        if(TextUtils.isEmpty(json)){
            return;
        }
        try {
            // Gson is created here too, so commands that arrive before initWebView still parse.
            if (gson == null) {
                gson = new Gson();
            }
            WebBean bean = gson.fromJson(json, new TypeToken<WebBean>() {
            }.getType());
            if (bean != null) {
                if (!WebBeanParser.isAllowedUrl(currentUrl)) {
                    return;
                }
                String ncmd = bean.getNcmd();
                switch (ncmd) {
                    case "GetLoginUserInfo":
                        WebCommands.getLoginUserInfo(webView, gson, nativeData, currentUrl, bean, isFromPage);
                        break;
                    case "GoToLogin":
                        goToLogin(bean, isFromPage);
                        break;
                    case "GetUqCallbackDataList":
                        WebCommands.getUqCallbackDataList(webView, gson, url, nativeData, bean, isFromPage);
                        break;
                    case "GoToNativeItemShare":
                        // A second share request in quick succession, as judged by
                        // DensityUtils.isFastClick, returns without reaching the share helper.
                        if (DensityUtils.isFastClick()) {
                            return;
                        }
                        WebCommands.goToNativeItemShare(UWNCWebActivity.this, webView, gson, currentUrl, bean, isFromPage);
                        break;
                    case "ShareToFacebook":
                        shareToFacebook(bean, isFromPage);
                        break;
                    case "ShareToTwitter":
                        shareToTwitter(bean, isFromPage);
                        break;
                    case "ShareToWhatsApp":
                        shareToWhatsApp(bean, isFromPage);
                        break;
                    case "GoToNativeUrlShare":
                        if (DensityUtils.isFastClick()) {
                            return;
                        }
                        WebCommands.goToNativeUrlShare(UWNCWebActivity.this, webView, gson, currentUrl, bean, isFromPage);
                        break;
                    case "GetPassData":
                        WebCommands.getPassData(webView, gson, passData, currentUrl, bean, isFromPage);
                        break;
                    case "GetSystemInfo":
                        WebCommands.getSystemInfo(webView, gson, nativeData, currentUrl, bean, isFromPage);
                        break;
                    case "GoToNewWebView":
                        goToNewWebView(bean, isFromPage);
                        break;
                    case "SaveBase64Image":
                        WebCommands.saveBase64Image(UWNCWebActivity.this, webView, gson, currentUrl, bean, isFromPage);
                        break;
                    case "DownloadImage":
                        WebCommands.downloadImage(UWNCWebActivity.this, webView, gson, currentUrl, bean, isFromPage);
                        break;
                    case "UpdateUserLoginState":
                        WebCommands.updateUserLoginState(webView, gson, currentUrl, bean, isFromPage);
                        break;
                    case "GoToMixedShare":
                        goToMixedShare(bean);
                        break;
                    case "CloseWebView":
                        WebCommands.closeWebView(UWNCWebActivity.this, bean, gson, currentUrl, isFromPage);
                        break;
                    case "UpdateNavigation":
                        updateNavigation(bean, isFromPage);
                        break;
                    case "GetVisitHistoryList":
                        WebCommands.getVisitHistoryList(webView, gson, visitHistory, nativeData, currentUrl, bean, isFromPage);
                        break;
                    case "LiveJumpToLiveRoom":
                        // Hosts stay in place: the room and profile jumps run only when isLiveHost
                        // is false.
                        if (!isLiveHost) {
                            jumpToLiveRoom(bean);
                        }
                        break;
                    case "LiveJumpToUserProfile":
                        if (!isLiveHost) {
                            jumpToUserProfile(bean);
                        }
                        break;
                    case "LiveInAppPurchases":
                        // A purchase starts only when nparams is present and parses to a bean with
                        // a non-empty client product id.
                        JsonObject params = bean.getNparams();
                        if (params != null) {
                            LiveInAppPurchasesBean beanInfo = JsonUtils.fromJson(params.toString(), LiveInAppPurchasesBean.class);
                            if (beanInfo != null && !TextUtils.isEmpty(beanInfo.getClientProductId())) {
                                LiveRechargeManager.getInstance().toRecharge(this, null, beanInfo);
                            }
                        }
                        break;
                    case "LiveEVLEvent":
                        if (bean.getNparams() != null) {
                            LiveH5EventParamsBean eventBean = JsonUtils.fromJson(bean.getNparams().toString(), LiveH5EventParamsBean.class);
                            WebCommands.reportLiveEvent(eventBean);
                        }
                        break;
                    case "LiveGetEventInfo":
                        // The page id flag defaults to true when the launching intent does not set
                        // it.
                        boolean isSetPageID = getIntent().getBooleanExtra("KEY_IS_SET_CUR_PAGEID", true);
                        WebCommands.getLiveEventInfo(webView, isSetPageID, gson, nativeData, currentUrl, bean, isFromPage);
                        break;
                    case "LiveHostBroadcastEdit":
                        // Opens the room-creation route and closes this page.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/voice_room/create").navigation();
                        finish();
                        break;
                    case "LiveUserToLiveList":
                        // Posts 2 on the "Jump_to_the_home_key" channel, then closes this page.
                        LiveEventBus.get("Jump_to_the_home_key").post(2);
                        finish();
                        break;
                    case "LiveH5GetExtraInfo":
                        HashMap<String, Object> extraInfo = new HashMap<>();
                        // userId is null unless this page was opened on the recharge host, and
                        // isFullScreen is always true.
                        extraInfo.put("userId", liveUserId);
                        extraInfo.put("isFullScreen", Boolean.TRUE);
                        WebCommands.getLiveExtraInfo(webView, gson, nativeData, currentUrl, bean, isFromPage, extraInfo);
                        break;
                    case "LiveDeleteAccount":
                        // Logs the user out, then closes this page.
                        UserManager.getInstance().logout();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and up, a missing camera grant starts a permission request with code 190 and
     * returns false. The caller then answers the chooser with null, so the page has to ask again
     * after the user grants. Older versions grant at install time and return true.
     */
    public final boolean checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(UWNCWebActivity.this, cameraPermissions[0]);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(cameraPermissions, 190);
                return false;
            }
        }
        return true;
    }

    public final void openFileChooser() {
        if (!checkCameraPermission()) {
            cancelFileCallbacks();
            return;
        }
        String sdState = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures";
        File file = new File(sdState);
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new photo name is made on each call from the millisecond clock, such as
        // Pictures/12345.jpg, so a file there can only come from this capture.
        cameraImagePath = sdState + File.separator + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UWNCWebActivity.this,
                    AppAuthority.getFileProviderAuthority(UWNCWebActivity.this), new File(cameraImagePath)));
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        Intent[] intents = {captureIntent};
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Answering null tells the WebView that no file was chosen and frees it for the next request;
     * the fields are then set to null so neither callback is answered twice.
     */
    public final void cancelFileCallbacks() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            handleFileChooserResult(resultCode, data);
        }
        // A child page opened by GoToNewWebView that returns RESULT_OK reloads this page, but only
        // if it asked for that; other result codes are ignored.
        if (requestCode == 6001 && resultCode == RESULT_OK) { //webView
            if (refreshCurrentWhenClose) {
                reloadWebView();
            }
        } else if (requestCode == 6002) {//Twitter
            WebCommands.callbackActivityResult(webView, gson, twitterCallbackWcmd, resultCode);
        } else if (requestCode == 6003) {//WhatsApp
            WebCommands.callbackActivityResult(webView, gson, whatsAppCallbackWcmd, resultCode);
        }

        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the Uri from the chooser when the result is OK. Otherwise it uses the camera file if it
     * exists, and then asks the media scanner to index it. The Uri is turned into a File through
     * UriUtils.uri2File and back into a file Uri, which must point to an existing regular file.
     * For example, a cancel with no photo written leaves imageUri null and ends in
     * cancelFileCallbacks.
     */
    public final void handleFileChooserResult(int resultCode, Intent data) {
        Uri imageUri = null;
        if (data != null && resultCode == RESULT_OK) {
            imageUri = data.getData();
        }

        // The camera fallback is tried even when resultCode is not OK, because the capture writes
        // the file itself and returns no data.
        if (imageUri == null && !TextUtils.isEmpty(cameraImagePath)) {
            File file = new File(cameraImagePath);
            if (file.exists()) {
                imageUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                sendBroadcast(intent);
            }
        }

        if (imageUri != null) {
            File pickedFile = UriUtils.uri2File(imageUri);
            String imagePath = pickedFile == null ? null : pickedFile.getAbsolutePath();
            if (!TextUtils.isEmpty(imagePath)) {
                final File file = new File(imagePath);
                if (file.exists() && file.isFile()) {
                    imageUri = Uri.fromFile(file);
                    if (uploadMessageArray != null && imageUri != null) {
                        uploadMessageArray.onReceiveValue(new Uri[]{imageUri});
                        uploadMessageArray = null;
                        return;
                    }
                }
            }
        }

        cancelFileCallbacks();
    }

    /**
     * Each navigation slot uses the same rule. A non-empty callback reports the click and the
     * slot's style to the page; otherwise handleButtonStyle runs the built-in action for that
     * style, such as BACK on the preset left-first button.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.left_first) {
            if (!TextUtils.isEmpty(leftFirstCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, leftFirstCallbackWcmd, leftFirstStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, leftFirstStyle);
            }
        } else if (viewId == R.id.left_second) {
            if (!TextUtils.isEmpty(leftSecondCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, leftSecondCallbackWcmd, leftSecondStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, leftSecondStyle);
            }
        } else if (viewId == R.id.left_third) {
            if (!TextUtils.isEmpty(leftThirdCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, leftThirdCallbackWcmd, leftThirdStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, leftThirdStyle);
            }
        } else if (viewId == R.id.right_first) {
            if (!TextUtils.isEmpty(rightFirstCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, rightFirstCallbackWcmd, rightFirstStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, rightFirstStyle);
            }
        } else if (viewId == R.id.right_second) {
            if (!TextUtils.isEmpty(rightSecondCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, rightSecondCallbackWcmd, rightSecondStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, rightSecondStyle);
            }
        } else if (viewId == R.id.right_third) {
            if (!TextUtils.isEmpty(rightThirdCallbackWcmd)) {
                WebCommands.callbackButtonClick(UWNCWebActivity.this, webView, gson, rightThirdCallbackWcmd, rightThirdStyle);
            } else {
                WebCommands.handleButtonStyle(UWNCWebActivity.this, webView, rightThirdStyle);
            }
        }
    }

    /**
     * Static entry point. A null context is ignored. The user id is added only for a logged-in
     * user, and initWebView reads it only on recharge pages.
     */
    public static void start(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        if (UserManager.getInstance().isLogin()) {
            intent.putExtra("live_user_id", UserManager.getInstance().getUserId());
        }
        context.startActivity(intent);
    }

    public final void loadUrl() {
        // A product id of 5 turns base into base#/product-detail?productID=5 before the parameter
        // checks.
        if (productIdValue != -1) {
            String link = "#/product-detail?productID=" + productIdValue;
            url = url + link;
        }

        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Seconds, not milliseconds: a clock of 12345678 ms gives bp_ts=12345.
        long timestamp = System.currentTimeMillis() / 1000;
        String urlWithoutParams = url;
        try {
            String value = WebBeanParser.getTimestampFlag(urlWithoutParams);
            if ("1".equals(value)) {
                url = WebBeanParser.appendQueryParam(url, "bp_ts", timestamp + "");
            }
            if (WebUrlHelper.getInstance().needLanguageParam(url)) {
                url = WebBeanParser.appendQueryParam(url, "bp_lan", AppVersionUtil.getLanguage());
            }
        } catch (Exception e) {
            // On any failure while adding parameters, the URL goes back to its value before bp_ts
            // and bp_lan, keeping the product fragment.
            url = urlWithoutParams;
            e.printStackTrace();
        }
        // Without a network, the error view replaces the page and nothing is loaded; the refresh
        // button retries.
        if (!AppVersionUtil.isNetworkAvailable()) {
            showErrorView(true);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view and its refresh button are kept
     * in fields. The WebView is made INVISIBLE, not GONE, so its layout space is kept.
     */
    public void showErrorView(boolean isShow) {
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            refreshButton = errorView.findViewById(R.id.refresh);
        }
        if (isShow) {
            webView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            // Refresh reloads the final url built by loadUrl, reusing the same bp_ts value.
            refreshButton.setOnClickListener(this::onRefreshClicked);
        } else {
            webView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    public final void reloadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The WebView's URL getters must run on the UI thread, so the command is posted there before
     * currentUrl is read.
     */
    @Override
    public void onCallNative(String json) {
        postNativeCall(json);
    }

    /**
     * Reads the page URL at the moment the command runs, falling back to the original URL when
     * getUrl is empty, and marks the command as coming from the page.
     */
    public final void postNativeCall(final String json) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    currentUrl = webView.getUrl();
                }
                if (TextUtils.isEmpty(currentUrl) && webView != null) {
                    currentUrl = webView.getOriginalUrl();
                }
                dispatchNativeCommand(json, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recharge manager is destroyed on every page, including ones that never opened the
        // recharge host.
        LiveRechargeManager.getInstance().destroy();
        if (webView != null) {
            // Listeners are cleared first so the destroyed page cannot call back into this
            // activity.
            webView.setOnNativeListener(null);
            webView.setOpenFileChooserListener(null);
            webView.stopLoading();
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearView();
            webView.clearCache(true);

            // Removes runnables still queued through webView.post, such as a pending navigation
            // update or command.
            Handler handler = webView.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            // The WebView is detached from its parent before destroy, and the field is set to null
            // so later null checks skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, Back steps back inside the WebView and is not passed to the
        // activity. Otherwise WebCommands.onExit runs and the default handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Uri uri = Uri.parse(url == null ? "" : url);
            String path;
            if (TextUtils.isEmpty(url)) {
                path = "";
            } else {
                path = uri.getPath();
            }
            if (webView != null && webView.canGoBack()) {
                WebCommands.goBack(UWNCWebActivity.this, webView);
                return false;
            } else {
                WebCommands.onExit(UWNCWebActivity.this);
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only called on recharge pages. Both observers follow this activity's lifecycle: a success
     * event hides the overlay and reloads the page, and the loading event shows or hides the
     * overlay.
     */
    public final void observeRechargeEvents() {
        LiveEventBus.get("notification.live.recharge.success", LiveRechargeSuccessBean.class)
                .observe(this, bean -> onRechargeSucceeded(bean));
        LiveEventBus.get("notification.live.recharge.show.loading", boolean.class)
                .observe(this, isShow -> showLoading(isShow));
    }

    private void onRechargeSucceeded(LiveRechargeSuccessBean bean) {
        // A null success event is ignored, so the overlay stays as it was.
        if (bean == null) {
            return;
        }
        showLoading(false);
        reloadWebView();
    }

    /**
     * Inflates the overlay on first use; later calls only change its visibility.
     */
    public final void showLoading(boolean isShow) {
        if (loadingView == null) {
            loadingView = loadingViewStub.inflate();
        }
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Network is checked again on each tap. When it is still missing, the error view stays and a
     * toast is shown; otherwise the page is shown again and the same url is loaded.
     */
    private void onRefreshClicked(View view) {
        if (!AppVersionUtil.isNetworkAvailable()) {
            showErrorView(true);
            ToastUtils.show(R.string.common_prompt_network_error);
        } else {
            if (webView != null) {
                showErrorView(false);
                webView.loadUrl(url);
            }
        }
    }
}
