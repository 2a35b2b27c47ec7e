/*
 * Runs a web page inside an activity and acts as the native end of a JSON command bridge. The page
 * calls onCallNative, and postNativeCommand refreshes currentUrl on the UI thread.
 * handleNativeMessage then parses a WebBean, rejects it unless WebManager.checkLocalResource
 * accepts currentUrl, and dispatches on its ncmd string to local handlers or WebControl helpers.
 * onCreate reads the address from the intent, sends non-web schemes to openIntentUrl, and
 * otherwise runs init, straight away or once CashierHelper reports ready for sub-center pages.
 * Replies that arrive later (share, login, playback, file picks) are matched to callback commands
 * or ValueCallbacks held in fields until the result comes in through an SDK callback, an event-bus
 * observer or onActivityResult.
 */
package com.obrerel.ui.mall.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.biz.media.PlayManager;
import com.obrerel.biz.media.Playlist;
import com.obrerel.biz.sub.SubscribePageUtil;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.TransBaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.kit.widget.timePicker.ScreenMetrics;
import com.obrerel.lib.util.FileProviderAuthority;
import com.obrerel.lib.util.ImageUrlUtils;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.model.Item;
import com.drarelia.common.recharge.bean.web.NativeNewWebBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.obrerel.model.NavigationBean;
import com.obrerel.model.SetPassDataBean;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.obrerel.model.User;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.WebUpdatePlayStatusBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.db.ChatUser;
import com.obrerel.ui.live.LiveFeedBackActivity;
import com.obrerel.ui.live.game.LiveGameHallActivity;
import com.obrerel.ui.live.game.LiveGameWebViewActivity;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveFaceDetectBean;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LiveH5ToastMessageBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.model.bean.LiveH5FeedbackParams;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRechargeUtil;
import com.obrerel.ui.live.util.LiveRoomEntryUtils;
import com.obrerel.ui.live.util.UwncWebLauncher;
import com.obrerel.ui.mall.control.MallViewListener;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.ui.mall.view.OpenFileChooserListener;
import com.obrerel.ui.message.chat.MessageChatDetailActivity;
import com.obrerel.ui.setting.SettingActivity;
import com.obrerel.ui.share.ShareCallbacks;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.MimeTypeUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.PermissionUtils2;
import com.obrerel.util.RoyalHostManager;
import com.obrerel.util.SoftInputAdjuster;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.WebLauncher;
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
import com.belnelin.drarelia.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import network.isp.IspConfig;
import pay.CashierHelper;
import app.permission.PermissionRequester;
import app.playercontrol.PlayerEventBroadcaster;
import app.share.ShareDialog3;
import app.share.ShareHandlerRegistry;
import app.share.ShareResultListener;
import skin.SkinHelper;
import app.maintenance.WebUrls;

/**
 * Page commands arrive through onCallNative, page file pickers through onShowFileChooser and
 * openFileChooser, web permission prompts through onPermissionRequest, and navigation-bar taps
 * through onClick. Each of these reads or writes the fields declared below, so those values are
 * shared by every command the page sends during the activity's life and by every later callback.
 */
public class UWNCWebActivity extends TransBaseActivity
        implements BPWebView.OnNativeListener, OpenFileChooserListener, View.OnClickListener {
    /**
     * Request code passed with the chooser intent built in openImageChooser. onActivityResult
     * compares against it to send the result to handleFileChooserResult. Because it is static and
     * not final, one value is shared by every instance of this activity.
     */
    private static int fileChooserRequestCode = 1101;

    /**
     * Set in initView, then recycled and nulled in onDestroy. This is why reloadPage, loadUrl,
     * onRetryClick and adjustWebViewHeight check it for null before use.
     */
    private BPWebView webView;
    private RelativeLayout navigationLayout;
    private TextView titleTv;
    private ProgressBar progressBar;
    private RelativeLayout leftLayout;
    private TextView leftFirstButton;
    private TextView leftSecondButton;
    private TextView leftThirdButton;
    private TextView rightFirstButton;
    private TextView rightSecondButton;
    private TextView rightThirdButton;
    private View rootView;

    /**
     * Each ViewStub is inflated lazily by showErrorLayout or showLoading, and the inflated View is
     * kept in the field that follows it. A ViewStub can be inflated only once, so the non-null
     * View field marks that the stub is already used and must not be inflated again.
     */
    private ViewStub errorLayoutStub;
    private View errorLayout;
    private ViewStub loadingLayoutStub;
    private View loadingLayout;

    /**
     * Style of each of the six navigation slots, written by bindNavigationButton and read by
     * onClick. leftFirstStyle starts as BACK from initDefaults, so the first left button works
     * before the page sends any UpdateNavigation. A slot that is hidden keeps whatever style it
     * last had.
     */
    private String leftFirstStyle;
    private String leftSecondStyle;
    private String leftThirdStyle;
    private String rightFirstStyle;
    private String rightSecondStyle;
    private String rightThirdStyle;
    /**
     * Page address from the uwnc_web_key_url extra. handleExternalUrl trims it, IspConfig.toIspUrl
     * may rewrite it in setupWebView, and loadUrl then extends it in place with a product fragment
     * and bp_ts or bp_lan parameters. Later readers such as onRetryClick and GetUqCallbackDataList
     * therefore see the extended form.
     */
    private String url;
    private int productId = -1;
    private String productName;
    /**
     * Taken from the live_user_id extra only when the address is on the live-center host.
     * LiveH5GetExtraInfo hands it back to the page as userId.
     */
    private String liveUserId;

    /**
     * Command name the page gave each navigation slot in its ButtonBean. When the slot's command
     * is non-empty, onClick passes it to WebControl.handleNavAction together with the slot's
     * style. When it is empty, the style alone drives WebControl.handleBackOrClose.
     */
    private String leftFirstWcmd;
    private String leftSecondWcmd;
    private String leftThirdWcmd;
    private String rightFirstWcmd;
    private String rightSecondWcmd;
    private String rightThirdWcmd;
    /**
     * Stored by handleLoginRequest just before WebControl.handleLogin runs. The login-success
     * observer in registerListeners later sends the login state back under this name. It stays
     * null until a GoToLogin command has passed both checks.
     */
    private String loginCallbackWcmd;

    /**
     * Raw-typed holders handed to WebControl. visitHistoryList backs GetVisitHistoryList.
     * systemInfoMap receives UpdateNavigation through putIfEnabled and is passed to several info
     * senders. visitParams, filled by addVisitSourceParam, is what GetPassData passes to
     * sendVisitSource. onDestroy clears and nulls all three.
     */
    private ArrayList visitHistoryList = new ArrayList();
    private Map systemInfoMap = new HashMap();
    private Map visitParams = new HashMap();
    /**
     * Address used for every checkLocalResource gate. Before each page command, postNativeCommand
     * sets it from webView.getUrl(), or from getOriginalUrl() when that is empty.
     * runInitialCommands sets it to url, because nothing has loaded yet when those commands run.
     */
    private String currentUrl;
    /**
     * True only when the address contains both ApiHosts.liveCenterHost and /drareLiaCenter. The
     * logout observer finishes the page only in that case.
     */
    private boolean isDrareLiaCenter;
    /**
     * From the key_live_is_host extra, defaulting to false. While true, LiveJumpToLiveRoom and
     * LiveJumpToUserProfile are read but not acted on.
     */
    private boolean isLiveHost;
    /**
     * Starts as the IS_SYNC_PASS_DATA extra, and a successful SetPassData replaces it.
     * GoToNewWebView forwards it to the child page under the same extra when the page asks to
     * sync.
     */
    private String passData;
    /**
     * Both flags are overwritten by each GoToNewWebView that passes its checks.
     * refreshCurrentWhenCloseNew is read when request 6001 comes back with RESULT_OK. syncPassData
     * decides only whether passData is attached to the child intent.
     */
    private boolean refreshCurrentWhenCloseNew;
    private boolean syncPassData;
    /**
     * handleFacebookShare creates a new manager and dialog for each ShareToFacebook command. While
     * the manager is non-null, onActivityResult forwards every activity result to it so the SDK
     * can raise its success, cancel or error callback.
     */
    private CallbackManager facebookCallbackManager;
    private ShareDialog facebookShareDialog;
    private String facebookCallbackWcmd;
    /**
     * onActivityResult sends resultCode under twitterCallbackWcmd for request 6002 and under
     * whatsAppCallbackWcmd for request 6003. A newer share command of the same kind replaces the
     * stored name.
     */
    private String twitterCallbackWcmd;
    private String whatsAppCallbackWcmd;
    /**
     * MpStartUpdatingMusicPlayState sets this and MpEndUpdatingMusicPlayState clears it. While it
     * is false, sendPlayStatus and the play-status observer send nothing to the page.
     */
    private boolean updatingMusicPlayState;
    /**
     * Kept in a field while registered with PlayerEventBroadcaster; onDestroy calls clearListener
     * on the broadcaster.
     */
    private MallViewListener playerListener;
    /**
     * Built on the first GoToMixedShare and reused afterwards. shareCallbackWcmd is overwritten on
     * each show, and shareListener reads that field only when a result arrives. A result is
     * therefore reported under the name from the most recent showShareDialog call.
     */
    private ShareDialog3 shareDialog;
    private ShareCallback shareListener;
    private String shareCallbackWcmd;
    /**
     * Attached in onCreate right after the layout is set, and detached in onDestroy.
     */
    private SoftInputAdjuster webHelper;
    /**
     * Pending upload replies. filePathCallback comes from onShowFileChooser and is answered with a
     * Uri array. uploadMessage comes from openFileChooser and is answered with a single Uri. Every
     * code path that answers one of them nulls it straight after, and clearFilePathCallbacks
     * answers null to whichever is still set.
     */
    private ValueCallback uploadMessage;
    private ValueCallback filePathCallback;
    /**
     * Target file for the camera option in openImageChooser. handleFileChooserResult falls back to
     * it when the chooser returns no data URI.
     */
    private String cameraImagePath;
    /**
     * Index 0 is CAMERA and index 1 is RECORD_AUDIO. checkCameraPermission checks both;
     * checkMediaPermission checks only index 0.
     */
    private String[] cameraPermissions =
            new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Created in setupWebView. handleNativeMessage creates one itself if a command arrives while
     * this is still null.
     */
    private Gson gson;

    /**
     * Assigned in the static initializer at the end of the class; getTag returns it.
     */
    private static final String TAG;

    /**
     * Receives notification.live.recharge.success events, registered only for live-center pages. A
     * null event is ignored. Otherwise the loading layer is hidden (inflating it first if it never
     * showed) and the web view reloads.
     */
    private void onRechargeSuccess(LiveRechargeSuccessBean liveRechargeSuccessBean) {
        if (liveRechargeSuccessBean == null) {
            return;
        }
        showLoading(false);
        reloadPage();
    }

    /**
     * Click handler attached to the error layout's refresh button by showErrorLayout. It re-checks
     * the network and either keeps the error showing or hides it and loads url. Because url
     * already holds loadUrl's additions, this reload reuses the original bp_ts value rather than a
     * fresh one.
     */
    private void onRetryClick(View view) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            showErrorLayout(true);
        } else if (webView != null) {
            showErrorLayout(false);
            webView.loadUrl(url);
        }
    }

    /**
     * Builds the final address and loads it, or shows the error layout when offline. init calls it
     * after setupWebView, so productId, any ISP rewrite and the initial commands are already
     * applied.
     */
    private void loadUrl() {
        if (productId != -1) {
            url = url + "#/product-detail?productID=" + productId;
        }
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Both parameter additions share one try block. If either WebManager call throws, url goes
        // back to originalUrl, which also drops a bp_ts that had already been added.
        String originalUrl = url;
        try {
            String noc = WebManager.getBpNocParam(url);
            // A bp_noc value of "1" adds the current Unix time in whole seconds as bp_ts. For
            // example, 1234567 ms gives bp_ts=1234.
            if ("1".equals(noc)) {
                url = WebManager.appendQueryParameter(url, "bp_ts", System.currentTimeMillis() / 1000 + "");
            }
            // bp_lan carries the device language code and is added only for addresses
            // RoyalHostManager whitelists.
            if (RoyalHostManager.getInstance().isWhitelistedUrl(url)) {
                url = WebManager.appendQueryParameter(url, "bp_lan", NetworkUtils2.getLanguageCode());
            }
        } catch (Exception e) {
            url = originalUrl;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            showErrorLayout(true);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * The share sheet opens only when the payload parses and currentUrl passes checkLocalResource.
     * Otherwise nothing is shown and no result is sent to the page.
     */
    private void handleMixedShare(WebBean webBean) {
        String callbackWcmd = webBean.getCallbackWcmd();
        UWNCWebViewShareBean uWNCWebViewShareBean = WebManager.parseUWNCWebViewShareBean(webBean, gson);
        if (uWNCWebViewShareBean != null && WebManager.checkLocalResource(currentUrl)) {
            showShareDialog(uWNCWebViewShareBean, callbackWcmd);
        }
    }

    private void reloadPage() {
        WebView webView = this.webView;
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Applies a NavigationBean to the bar. COMMON pushes the page 85dp down, EXTENDED lets it
     * start at the top under the bar, and any other layout leaves the margin unchanged. The title,
     * text colour, background and the six buttons are then set. It runs from the web view's queue
     * and does nothing if webView or the bean is null.
     */
    private void updateNavigation(NavigationBean navigationBean) {
        if (webView != null && navigationBean != null) {
            String layout = navigationBean.getLayout();
            float alpha = navigationBean.getAlpha();
            String title = navigationBean.getTitle();
            String titleColor = navigationBean.getTitleColor();
            String backgroundColor = navigationBean.getBackgroundColor();
            ArrayList<NavigationBean.ButtonBean> leftButtons = navigationBean.getLeftButtons();
            ArrayList<NavigationBean.ButtonBean> rightButtons = navigationBean.getRightButtons();
            if ("COMMON".equals(layout)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                // The same 85dp offset initView applies, so COMMON matches the page's starting
                // layout. postAdjustWebViewHeight then shrinks the height by the same amount so
                // the bottom stays on screen.
                layoutParams.topMargin = CommonUtils.dpToPx(85.0f);
                webView.setLayoutParams(layoutParams);
                postAdjustWebViewHeight(CommonUtils.dpToPx(85.0f));
            } else if ("EXTENDED".equals(layout)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                layoutParams.topMargin = 0;
                webView.setLayoutParams(layoutParams);
                postAdjustWebViewHeight(0);
            }
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            } else {
                titleTv.setText("");
            }
            if (!TextUtils.isEmpty(titleColor)) {
                // A string Color.parseColor rejects, like none at all, leaves the title opaque
                // white.
                try {
                    titleTv.setTextColor(Color.parseColor(titleColor));
                } catch (IllegalArgumentException e) {
                    titleTv.setTextColor(Color.parseColor("#ffffffff"));
                }
            } else {
                titleTv.setTextColor(Color.parseColor("#ffffffff"));
            }
            // An empty background colour becomes black, and one Color.parseColor rejects (for
            // example "#12ab") also falls back to black. WebManager.withAlpha then combines the
            // bean's alpha with that colour.
            if (TextUtils.isEmpty(backgroundColor)) {
                backgroundColor = "#000000";
            }
            int color;
            try {
                color = Color.parseColor(backgroundColor);
            } catch (IllegalArgumentException e) {
                color = Color.BLACK;
            }
            navigationLayout.setBackgroundColor(WebManager.withAlpha(alpha, color));
            // Resets the bar before binding, so buttons from an earlier UpdateNavigation do not
            // linger: the left group and first left button are shown, and every other button is
            // hidden.
            leftLayout.setVisibility(View.VISIBLE);
            leftFirstButton.setVisibility(View.VISIBLE);
            leftSecondButton.setVisibility(View.GONE);
            leftThirdButton.setVisibility(View.GONE);
            rightFirstButton.setVisibility(View.GONE);
            rightSecondButton.setVisibility(View.GONE);
            rightThirdButton.setVisibility(View.GONE);
            // A null left list keeps the default first left button, which still has the style and
            // command it last had, and defaults to BACK. An empty list hides the whole left group.
            // A list longer than three matches no branch, so only the reset above applies.
            if (leftButtons == null) {
                leftFirstButton.setVisibility(View.VISIBLE);
                leftSecondButton.setVisibility(View.GONE);
            } else if (leftButtons.size() == 0) {
                leftLayout.setVisibility(View.GONE);
            } else if (leftButtons.size() == 1) {
                bindNavigationButton(leftButtons.get(0), true, 1, leftFirstButton);
            } else if (leftButtons.size() == 2) {
                NavigationBean.ButtonBean leftFirst = leftButtons.get(0);
                NavigationBean.ButtonBean leftSecond = leftButtons.get(1);
                bindNavigationButton(leftFirst, true, 1, leftFirstButton);
                bindNavigationButton(leftSecond, true, 2, leftSecondButton);
            } else if (leftButtons.size() == 3) {
                NavigationBean.ButtonBean leftFirst = leftButtons.get(0);
                NavigationBean.ButtonBean leftSecond = leftButtons.get(1);
                NavigationBean.ButtonBean leftThird = leftButtons.get(2);
                bindNavigationButton(leftFirst, true, 1, leftFirstButton);
                bindNavigationButton(leftSecond, true, 2, leftSecondButton);
                bindNavigationButton(leftThird, true, 3, leftThirdButton);
            }
            // Null and empty right lists both leave all three right buttons hidden. Lists of one
            // to three bind that many slots in order. Longer lists, as on the left, fall through
            // with the reset state.
            if (rightButtons == null) {
                rightFirstButton.setVisibility(View.GONE);
                rightSecondButton.setVisibility(View.GONE);
                rightThirdButton.setVisibility(View.GONE);
            } else if (rightButtons.size() == 0) {
                rightFirstButton.setVisibility(View.GONE);
                rightSecondButton.setVisibility(View.GONE);
                rightThirdButton.setVisibility(View.GONE);
            } else if (rightButtons.size() == 1) {
                bindNavigationButton(rightButtons.get(0), false, 1, rightFirstButton);
            } else if (rightButtons.size() == 2) {
                NavigationBean.ButtonBean leftFirst = rightButtons.get(0);
                NavigationBean.ButtonBean leftSecond = rightButtons.get(1);
                bindNavigationButton(leftFirst, false, 1, rightFirstButton);
                bindNavigationButton(leftSecond, false, 2, rightSecondButton);
            } else if (rightButtons.size() == 3) {
                NavigationBean.ButtonBean leftFirst = rightButtons.get(0);
                NavigationBean.ButtonBean leftSecond = rightButtons.get(1);
                NavigationBean.ButtonBean leftThird = rightButtons.get(2);
                bindNavigationButton(leftFirst, false, 1, rightFirstButton);
                bindNavigationButton(leftSecond, false, 2, rightSecondButton);
                bindNavigationButton(leftThird, false, 3, rightThirdButton);
            }
        }
    }

    /**
     * Defers adjustWebViewHeight to the web view's message queue, so it runs after the
     * layout-parameter change made just before the call. i is the top offset in pixels. Any
     * exception from post is swallowed.
     */
    private void postAdjustWebViewHeight(int i) {
        try {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    adjustWebViewHeight(i);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Copies a non-empty visit source from getSourceEvtData into visitParams, which GetPassData
     * later sends to the page.
     */
    private void addVisitSourceParam() {
        SourceEvtData sourceEvtData = getSourceEvtData();
        if (sourceEvtData != null) {
            String visitSource = sourceEvtData.getVisitSource();
            if (!TextUtils.isEmpty(visitSource)) {
                visitParams.put("visitSource", visitSource);
            }
        }
    }

    /**
     * Registered only for live-center pages, from setupWebView. LiveEventBus observers bound with
     * this activity as LifecycleOwner stop receiving when it is destroyed. The loading event
     * carries a boolean that shows or hides the loading layer.
     */
    private void registerLiveEvents() {
        LiveEventBus.get("notification.live.recharge.success", LiveRechargeSuccessBean.class)
                .observe(this, new Observer<LiveRechargeSuccessBean>() {
                    @Override
                    public void onChanged(LiveRechargeSuccessBean liveRechargeSuccessBean) {
                        onRechargeSuccess(liveRechargeSuccessBean);
                    }
                });
        LiveEventBus.get("notification.live.recharge.show.loading", boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        showLoading(aBoolean);
                    }
                });
    }

    /**
     * Inflates the loading stub and applies the skin to it only on first use. Later calls just
     * toggle visibility.
     */
    private void showLoading(boolean z) {
        if (loadingLayout == null) {
            loadingLayout = loadingLayoutStub.inflate();
            SkinHelper.getInstance().applySkin(loadingLayout);
        }
        loadingLayout.setVisibility(z ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the page's pass data only when the payload parses and currentUrl passes
     * checkLocalResource. A later GoToNewWebView with sync enabled hands this value to the child
     * page.
     */
    private void savePassData(WebBean webBean, boolean z) {
        SetPassDataBean parseSetPassDataBean = WebManager.parseSetPassDataBean(webBean, gson);
        if (parseSetPassDataBean != null && WebManager.checkLocalResource(currentUrl)) {
            passData = parseSetPassDataBean.getPassData();
        }
    }

    /**
     * Replies -1 "ERROR" under the command's callback name when the payload is missing, when
     * currentUrl fails the check, or when the SDK cannot show link content. Otherwise it registers
     * callbacks that reply 0 "SUCCEED", -1 "CANCEL" or -1 "ERROR" and starts the share through
     * WebControl.shareFb. The outcome reaches those callbacks through onActivityResult forwarding
     * to facebookCallbackManager.
     */
    private void handleFacebookShare(WebBean webBean, boolean fromNative) {
        facebookCallbackWcmd = webBean.getCallbackWcmd();
        NativeShareFbBean parseShareFbBean = WebManager.parseShareFbBean(webBean, gson);
        if (parseShareFbBean == null) {
            WebControl.sendShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
        } else if (!WebManager.checkLocalResource(currentUrl)) {
            WebControl.sendShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
        } else {
            facebookCallbackManager = CallbackManager.Factory.create();
            facebookShareDialog = new ShareDialog(UWNCWebActivity.this);
            facebookShareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    handleResult(result);
                }

                private void handleResult(Sharer.Result result) {
                    UWNCWebActivity.getTag();
                    WebControl.sendShareResult(
                            getWebView(UWNCWebActivity.this),
                            getGson(UWNCWebActivity.this),
                            webBean.getCallbackWcmd(),
                            0,
                            "SUCCEED");
                }

                @Override
                public void onCancel() {
                    UWNCWebActivity.getTag();
                    WebControl.sendShareResult(
                            getWebView(UWNCWebActivity.this),
                            getGson(UWNCWebActivity.this),
                            webBean.getCallbackWcmd(),
                            -1,
                            "CANCEL");
                }

                @Override
                public void onError(FacebookException e) {
                    UWNCWebActivity.getTag();
                    WebControl.sendShareResult(
                            getWebView(UWNCWebActivity.this),
                            getGson(UWNCWebActivity.this),
                            webBean.getCallbackWcmd(),
                            -1,
                            "ERROR");
                }
            });
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                WebControl.shareFb(
                        UWNCWebActivity.this,
                        webView,
                        gson,
                        parseShareFbBean,
                        facebookCallbackManager,
                        facebookShareDialog,
                        webBean,
                        fromNative);
            } else {
                WebControl.sendShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            }
        }
    }

    /**
     * Static entry used by the CashierHelper lambda in onCreate. For sub-center pages, init runs
     * only once the cashier reports back; onReadyToInit ignores the Integer it receives.
     */
    public static void onCashierReady(UWNCWebActivity activity, Integer integer) {
        activity.onReadyToInit(integer);
    }

    /**
     * Stores the callback name before WebControl.shareTwitter runs, so onActivityResult can answer
     * request 6002 under it.
     */
    private void handleTwitterShare(WebBean webBean, boolean fromNative) {
        twitterCallbackWcmd = webBean.getCallbackWcmd();
        WebControl.shareTwitter(UWNCWebActivity.this, webView, gson, currentUrl, twitterCallbackWcmd, webBean, fromNative);
    }

    /**
     * Stores the callback name before WebControl.shareWhatsApp runs, so onActivityResult can
     * answer request 6003 under it.
     */
    private void handleWhatsAppShare(WebBean webBean, boolean fromNative) {
        whatsAppCallbackWcmd = webBean.getCallbackWcmd();
        WebControl.shareWhatsApp(UWNCWebActivity.this, webView, gson, currentUrl, whatsAppCallbackWcmd, webBean, fromNative);
    }

    /**
     * Opens a system chooser for files of MIME type str, with a camera capture offered alongside.
     * If checkMediaPermission has just had to request permissions (code 188), the pending pick is
     * answered with null at once and no chooser opens.
     */
    private void openImageChooser(String str) {
        if (!checkMediaPermission()) {
            clearFilePathCallbacks();
            return;
        }
        // The camera photo is written under the external Pictures folder, which is created if
        // missing. Its name is the current time in milliseconds, for example
        // .../Pictures/1234567.jpg.
        String picsFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures";
        File file = new File(picsFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(str);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImagePath = picsFolder + File.separator + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri cameraImgUrl =
                    FileProvider.getUriForFile(this, FileProviderAuthority.getAuthority(this), new File(cameraImagePath));
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraImgUrl);
        } else {
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        }
        // The GET_CONTENT intent is the chooser's main choice and the camera intent is added
        // through EXTRA_INITIAL_INTENTS. The chooser is started for result with
        // fileChooserRequestCode.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        startActivityForResult(chooserIntent, fileChooserRequestCode);
    }

    /**
     * On the first call this builds the dialog, its window style and animation, and the listener
     * chain: shareListener is wrapped by ShareCallbacks.createDefaultCallback and set on the
     * registry from getHelper, which becomes the dialog's select listener. Later calls reuse all
     * of that and only update shareCallbackWcmd and the shown content.
     */
    private void showShareDialog(UWNCWebViewShareBean uWNCWebViewShareBean, String callbackWcmd) {
        shareCallbackWcmd = callbackWcmd;
        if (shareDialog == null) {
            shareDialog = new ShareDialog3(UWNCWebActivity.this, R.style.Share_Dialog_Fullscreen);
            DialogUtils2.setupDialogWindow(shareDialog, UWNCWebActivity.this, com.evvemex.csg.lv5.sdk.R.color.black);
            DialogUtils2.setWindowFlagsCompat(shareDialog);
            if (shareListener == null) {
                // Each outcome is sent to the page under shareCallbackWcmd as read at callback
                // time: uninstalled, error and cancelled as -1 with UNINSTALL, ERROR or CANCEL,
                // and success as 0 with SUCCEED.
                shareListener = new ShareCallback() {
                    @Override
                    public void onShareUninstalled(ShareBean shareBean) {
                        UWNCWebActivity.getTag();
                        WebControl.sendShareResult(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), shareCallbackWcmd, -1, "UNINSTALL");
                    }

                    @Override
                    public void onShareError(ShareBean shareBean) {
                        UWNCWebActivity.getTag();
                        WebControl.sendShareResult(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), shareCallbackWcmd, -1, "ERROR");
                    }

                    @Override
                    public void onShareCancelled(ShareBean shareBean) {
                        UWNCWebActivity.getTag();
                        WebControl.sendShareResult(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), shareCallbackWcmd, -1, "CANCEL");
                    }

                    @Override
                    public void onShareSuccess(ShareBean shareBean) {
                        UWNCWebActivity.getTag();
                        WebControl.sendShareResult(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), shareCallbackWcmd, 0, "SUCCEED");
                    }
                };
            }

            ShareResultListener shareResultListener =
                    ShareCallbacks.createDefaultCallback(
                            shareDialog,
                            "",
                            "",
                            shareListener);
            ShareHandlerRegistry shareHandlerRegistry = getHelper();
            shareHandlerRegistry.setShareListener(shareResultListener);
            shareDialog.setSelectListener(shareHandlerRegistry);
            if (shareDialog.getWindow() != null) {
                shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            }

            shareDialog.showShare(uWNCWebViewShareBean).show();
        } else {
            shareDialog.showShare(uWNCWebViewShareBean).show();
        }
    }

    /**
     * If no app can record video, nothing is started and the pending callbacks are answered with
     * null.
     */
    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Request code 192 is handled in onActivityResult, which passes the returned data URI,
            // or null, to filePathCallback.
            startActivityForResult(intent, 192);
        } else {
            clearFilePathCallbacks();
        }
    }

    /**
     * These static accessors and run* methods let the anonymous observers and callbacks reach this
     * activity's private fields and methods through an explicit instance argument.
     */
    static String getCurrentUrl(UWNCWebActivity activity) {
        return activity.currentUrl;
    }

    /**
     * z is false for commands embedded in the address. In that case the page's own buttons are
     * replaced by a single BACK on the left and no right buttons. The bean is recorded in
     * systemInfoMap through putIfEnabled, and the bar is then updated from the web view's queue if
     * currentUrl passes the check.
     */
    private void handleUpdateNavigation(WebBean webBean, boolean z) {
        NavigationBean navigationBean = WebManager.parseNavigationBean(webBean, gson);
        if (!z) {
            navigationBean.setLeftButtons(null);
            navigationBean.setRightButtons(null);
            NavigationBean.ButtonBean back = new NavigationBean.ButtonBean();
            back.setStyle("BACK");
            ArrayList<NavigationBean.ButtonBean> arr = new ArrayList<>(1);
            arr.add(back);
            navigationBean.setLeftButtons(arr);
        }

        WebControl.putIfEnabled(systemInfoMap, "UpdateNavigation", navigationBean, z);
        if (navigationBean != null) {
            if (WebManager.checkLocalResource(currentUrl)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateNavigation(navigationBean);
                    }
                });
            }
        }
    }

    static Gson getGson(UWNCWebActivity activity) {
        return activity.gson;
    }

    /**
     * Sends the item's id as both the selected and the playing music, with "0" for both collection
     * ids. It does so only while updatingMusicPlayState is set and the item is non-null.
     */
    private void sendPlayStatus(Item item, String str) {
        if (updatingMusicPlayState && item != null) {
            String itemID = item.getItemID();
            WebControl.updateMusicPlayStatus(
                    webView, gson, itemID, str, "0", itemID, "0");
        }
    }

    static boolean isDrareLiaCenter(UWNCWebActivity activity) {
        return activity.isDrareLiaCenter;
    }

    static boolean isUpdatingMusicPlayState(UWNCWebActivity activity) {
        return activity.updatingMusicPlayState;
    }

    static String getLoginCallbackWcmd(UWNCWebActivity activity) {
        return activity.loginCallbackWcmd;
    }

    static BPWebView getWebView(UWNCWebActivity activity) {
        return activity.webView;
    }

    static void setCurrentUrl(UWNCWebActivity activity, String currentUrl) {
        activity.currentUrl = currentUrl;
    }

    static void runNativeMessage(UWNCWebActivity uWNCWebActivity, String str, boolean fromNative) {
        uWNCWebActivity.handleNativeMessage(str, fromNative);
    }

    static void runUpdateNavigation(UWNCWebActivity uWNCWebActivity, NavigationBean navigationBean) {
        uWNCWebActivity.updateNavigation(navigationBean);
    }

    static void runSendPlayStatus(UWNCWebActivity uWNCWebActivity, Item item, String str) {
        uWNCWebActivity.sendPlayStatus(item, str);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Runs the command from the web view's message queue on the UI thread, where WebView methods
     * such as getUrl must be called. currentUrl is refreshed first because every handler's
     * checkLocalResource gate reads it; getOriginalUrl is the fallback when getUrl returns empty.
     * The command is then dispatched with fromNative set to true.
     */
    private void postNativeCommand(String str) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (getWebView(UWNCWebActivity.this) != null) {
                    setCurrentUrl(UWNCWebActivity.this, getWebView(UWNCWebActivity.this).getUrl());
                }

                if (TextUtils.isEmpty(getCurrentUrl(UWNCWebActivity.this)) && getWebView(UWNCWebActivity.this) != null) {
                    setCurrentUrl(UWNCWebActivity.this, getWebView(UWNCWebActivity.this).getOriginalUrl());
                }

                runNativeMessage(UWNCWebActivity.this, str, true);
            }
        });
    }

    /**
     * Returns true only when both CAMERA and RECORD_AUDIO are already granted. Otherwise it
     * requests just the missing ones with code 189 and returns false. The handler set in
     * onPermissionRequest looks for that code.
     */
    private boolean checkCameraPermission() {
        List<String> permissionsToRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, cameraPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(cameraPermissions[0]);
        }
        if (ContextCompat.checkSelfPermission(this, cameraPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(cameraPermissions[1]);
        }
        if (!permissionsToRequest.isEmpty()) {
            PermissionUtils2.requestPermissions(this, permissionsToRequest, 189);
            return false;
        }
        return true;
    }

    /**
     * Always checks CAMERA. On API 34 and above, if READ_MEDIA_VISUAL_USER_SELECTED is not
     * granted, it also requests READ_MEDIA_IMAGES, READ_MEDIA_AUDIO and that permission, all with
     * code 188. For example, on API 33 with the camera already granted the list stays empty and
     * the method returns true.
     */
    private boolean checkMediaPermission() {
        int sdkInt = Build.VERSION.SDK_INT;
        List<String> permissionsToRequest = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, cameraPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            permissionsToRequest.add(cameraPermissions[0]);
        }
        if (sdkInt >= 34) {
            String mediaVisualSelected = "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
            if (ContextCompat.checkSelfPermission(this, mediaVisualSelected) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_IMAGES);
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_AUDIO);
                permissionsToRequest.add(mediaVisualSelected);
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            PermissionUtils2.requestPermissions(this, permissionsToRequest, 188);
            return false;
        }
        return true;
    }

    /**
     * Answering null tells the WebView the pick ended with no file, which lets the page's file
     * input be used again. Nulling each callback afterwards keeps it from being answered twice.
     */
    private void clearFilePathCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    /**
     * The callback name is stored before WebControl.handleLogin runs, so the login-success
     * observer in registerListeners can reply under it. A payload that fails to parse, or a
     * currentUrl that fails the check, leaves the stored name unchanged.
     */
    private void handleLoginRequest(WebBean webBean, boolean z) {
        if (WebManager.parseWebLoginBean(webBean, gson) != null && WebManager.checkLocalResource(currentUrl)) {
            loginCallbackWcmd = webBean.getCallbackWcmd();
            WebControl.handleLogin(UWNCWebActivity.this, webView, gson, webBean);
        }
    }

    /**
     * The order matters. setupWebView reads the extras, sets up gson and runs the commands
     * embedded in the address before loadUrl starts the page. The click, event-bus and player
     * listeners are attached only after the load has been started.
     */
    private void init() {
        setupWebView();
        loadUrl();
        registerListeners();
        registerPlayerListener();
    }

    /**
     * Binds the layout views and applies the bp_bgc background, so url must already be set;
     * onCreate reads it before calling this. The starting height adjustment uses the same 85dp
     * offset as the COMMON layout.
     */
    private void initView() {
        rootView = findViewById(R.id.uwnc_root);
        webView = findViewById(R.id.bp_webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        errorLayoutStub = findViewById(R.id.error_layout_stub);
        progressBar = findViewById(com.facebook.R.id.progress_bar);
        progressBar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.drawable_webview_progress, getTheme()));
        navigationLayout = findViewById(R.id.mall_home_navigation_layout);
        titleTv = findViewById(R.id.tv_title);
        leftLayout = findViewById(R.id.left_layout);
        leftFirstButton = findViewById(R.id.left_first);
        leftSecondButton = findViewById(R.id.left_second);
        leftThirdButton = findViewById(R.id.left_third);
        rightFirstButton = findViewById(R.id.right_first);
        rightSecondButton = findViewById(R.id.right_second);
        rightThirdButton = findViewById(R.id.right_third);
        loadingLayoutStub = findViewById(R.id.loading_progressbar_stub);
        applyBackgroundColor();
        postAdjustWebViewHeight(CommonUtils.dpToPx(85.0f));
    }

    /**
     * Opens another instance of this activity on the given address, for result 6001. passData goes
     * along only when the page sets syncPassData. Both flags stay in fields so onActivityResult
     * can decide whether to reload this page when the child returns.
     */
    private void handleOpenNewWebView(WebBean webBean, boolean z) {
        NativeNewWebBean parseNativeNewWebBean = WebManager.parseNativeNewWebBean(webBean, gson);
        if (parseNativeNewWebBean != null && WebManager.checkLocalResource(currentUrl)) {
            String webUrl = parseNativeNewWebBean.getUrl();
            refreshCurrentWhenCloseNew = parseNativeNewWebBean.isRefreshCurrentWhenCloseNew();
            syncPassData = parseNativeNewWebBean.isSyncPassData();
            Intent intent = new Intent(this, UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", webUrl);
            if (syncPassData) {
                intent.putExtra("IS_SYNC_PASS_DATA", passData);
            }
            startActivityForResult(intent, 6001);
        }
    }

    /**
     * Uses the chooser's data URI when the result is RESULT_OK. Otherwise it falls back to the
     * camera file when that exists, broadcasting a media scan for it and marking it as this
     * activity's own file. A chooser URI equal to the camera file's FileProvider URI also counts
     * as own. A URI that is neither own nor a document or media URI is not delivered. For example,
     * a cancelled pick with no camera file returns early.
     */
    private void handleFileChooserResult(int resultCode, Intent data) {
        try {
            boolean uriFromResult = false;
            Uri result = (data != null && resultCode == Activity.RESULT_OK) ? data.getData() : null;
            if (result == null && !TextUtils.isEmpty(cameraImagePath)) {
                File cameraImage = new File(cameraImagePath);
                if (cameraImage.exists()) {
                    result = Uri.fromFile(cameraImage);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    uriFromResult = true;
                }
            }
            if (result == null) {
                return;
            }
            Uri contentUri = FileProvider.getUriForFile(this, FileProviderAuthority.getAuthority(this), new File(cameraImagePath));
            if (!uriFromResult && contentUri != null && TextUtils.equals(contentUri.toString(), result.toString())) {
                uriFromResult = true;
            }
            boolean handledInWeb = WebControl.isDocumentOrMediaUri(this, result);
            if (!handledInWeb && !uriFromResult) {
                return;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[] {result});
                filePathCallback = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including the early returns and swallowed exceptions, so
            // whatever callback was not answered with a real URI is answered with null.
            clearFilePathCallbacks();
        }
    }

    /**
     * Central dispatcher for one JSON command. Empty input is ignored, an unparsable or null bean
     * is dropped, and every command is dropped when currentUrl fails checkLocalResource. z is true
     * for page calls from postNativeCommand and false for commands embedded in the address from
     * runInitialCommands.
     */
    private void handleNativeMessage(String str, boolean z) {
        boolean back;
        String ncmd2;
        if (!TextUtils.isEmpty(str)) {
            try {
                if (gson == null) {
                    gson = new Gson();
                }

                WebBean webBean = gson.fromJson(str, new TypeToken<WebBean>() {
                }.getType());
                if (webBean == null) {
                    return;
                }
                back = WebManager.checkLocalResource(currentUrl);

                if (!back) {
                    return;
                }

                ncmd2 = webBean.getNcmd();
                // The first switch matches String.hashCode values and confirms each with equals,
                // since different strings can share a hash. It maps the command name to an index
                // for the second switch. An unknown name keeps -1 and falls to that switch's
                // default, which does nothing.
                int switchValue = -1;
                switch (ncmd2.hashCode()) {
                    case -1948631050:
                        if (ncmd2.equals("MpInsertNextMusic")) {
                            switchValue = 31;
                        }
                        break;
                    case -1779968692:
                        if (ncmd2.equals("LiveToFeedback")) {
                            switchValue = 54;
                        }
                        break;
                    case -1762325895:
                        if (ncmd2.equals("ShareToTwitter")) {
                            switchValue = 21;
                        }
                        break;
                    case -1631219715:
                        if (ncmd2.equals("PerformRemoteAction")) {
                            switchValue = 13;
                        }
                        break;
                    case -1408075617:
                        if (ncmd2.equals("LiveToChat")) {
                            switchValue = 55;
                        }
                        break;
                    case -1407962823:
                        if (ncmd2.equals("LiveToGame")) {
                            switchValue = 57;
                        }
                        break;
                    case -1393308173:
                        if (ncmd2.equals("MpPause")) {
                            switchValue = 33;
                        }
                        break;
                    case -1363642713:
                        if (ncmd2.equals("GoToMixedShare")) {
                            switchValue = 2;
                        }
                        break;
                    case -1351109426:
                        if (ncmd2.equals("MpPlayMusic")) {
                            switchValue = 25;
                        }
                        break;
                    case -1239040494:
                        if (ncmd2.equals("GoToNativeItemShare")) {
                            switchValue = 11;
                        }
                        break;
                    case -1160483786:
                        if (ncmd2.equals("MpEndUpdatingMusicPlayState")) {
                            switchValue = 27;
                        }
                        break;
                    case -1105122645:
                        if (ncmd2.equals("LiveEVLEvent")) {
                            switchValue = 47;
                        }
                        break;
                    case -1103330800:
                        if (ncmd2.equals("LiveUpdateDressInfo")) {
                            switchValue = 52;
                        }
                        break;
                    case -1083959359:
                        if (ncmd2.equals("LiveH5GetExtraInfo")) {
                            switchValue = 51;
                        }
                        break;
                    case -1081420945:
                        if (ncmd2.equals("SaveBase64Image")) {
                            switchValue = 19;
                        }
                        break;
                    case -951577502:
                        if (ncmd2.equals("LiveInAppPurchases")) {
                            switchValue = 46;
                        }
                        break;
                    case -853496111:
                        if (ncmd2.equals("LiveStartFaceIDDetect")) {
                            switchValue = 63;
                        }
                        break;
                    case -1247943466:
                        if (ncmd2.equals("CallUpJalrevoSDKCheck")) {
                            switchValue = 44;
                        }
                        break;
                    case -656524309:
                        if (ncmd2.equals("PaySubscribePlan")) {
                            switchValue = 40;
                        }
                        break;
                    case -585921379:
                        if (ncmd2.equals("MpPlayPrevItem")) {
                            switchValue = 36;
                        }
                        break;
                    case -352105155:
                        if (ncmd2.equals("MpStartUpdatingMusicPlayState")) {
                            switchValue = 26;
                        }
                        break;
                    case -324995094:
                        if (ncmd2.equals("LiveToAccountSetting")) {
                            switchValue = 62;
                        }
                        break;
                    case -314027748:
                        if (ncmd2.equals("NotifyUpdateSubInfo")) {
                            switchValue = 24;
                        }
                        break;
                    case -278020291:
                        if (ncmd2.equals("MpInsertNextMusics")) {
                            switchValue = 32;
                        }
                        break;
                    case -263799843:
                        if (ncmd2.equals("UpdateNavigation")) {
                            switchValue = 3;
                        }
                        break;
                    case -181985328:
                        if (ncmd2.equals("MpResume")) {
                            switchValue = 34;
                        }
                        break;
                    case 41565056:
                        if (ncmd2.equals("ShareToFacebook")) {
                            switchValue = 20;
                        }
                        break;
                    case 42702625:
                        if (ncmd2.equals("CloseWebView")) {
                            switchValue = 4;
                        }
                        break;
                    case 101088349:
                        if (ncmd2.equals("GetVisitHistoryList")) {
                            switchValue = 5;
                        }
                        break;
                    case 133687388:
                        if (ncmd2.equals("GoToNewWebView")) {
                            switchValue = 17;
                        }
                        break;
                    case 141495525:
                        if (ncmd2.equals("UpdateFollowUser")) {
                            switchValue = 38;
                        }
                        break;
                    case 323757790:
                        if (ncmd2.equals("LiveGetEventInfo")) {
                            switchValue = 48;
                        }
                        break;
                    case 350552776:
                        if (ncmd2.equals("MpGetAndPlayCol")) {
                            switchValue = 37;
                        }
                        break;
                    case 374651673:
                        if (ncmd2.equals("MpIsCurrentMusic")) {
                            switchValue = 30;
                        }
                        break;
                    case 433322346:
                        if (ncmd2.equals("GoToNativeUrlShare")) {
                            switchValue = 23;
                        }
                        break;
                    case 463728200:
                        if (ncmd2.equals("GoToFeedback")) {
                            switchValue = 12;
                        }
                        break;
                    case 575814044:
                        if (ncmd2.equals("LiveUserToLiveList")) {
                            switchValue = 50;
                        }
                        break;
                    case 577674685:
                        if (ncmd2.equals("SetPassData")) {
                            switchValue = 16;
                        }
                        break;
                    case 666254513:
                        if (ncmd2.equals("GetPassData")) {
                            switchValue = 15;
                        }
                        break;
                    case 741403487:
                        if (ncmd2.equals("GetUqCallbackDataList")) {
                            switchValue = 14;
                        }
                        break;
                    case 810300819:
                        if (ncmd2.equals("DownloadImage")) {
                            switchValue = 18;
                        }
                        break;
                    case 911870485:
                        if (ncmd2.equals("MpDownloadCol")) {
                            switchValue = 41;
                        }
                        break;
                    case 2121616374:
                        if (ncmd2.equals("CallUpJalrevoSDKPay")) {
                            switchValue = 42;
                        }
                        break;
                    case 2121619854:
                        if (ncmd2.equals("CallUpJalrevoSDKSub")) {
                            switchValue = 43;
                        }
                        break;
                    case 1021058785:
                        if (ncmd2.equals("LiveOpenGameHall")) {
                            switchValue = 56;
                        }
                        break;
                    case 1065280869:
                        if (ncmd2.equals("MpPlayMusics")) {
                            switchValue = 29;
                        }
                        break;
                    case 1134854647:
                        if (ncmd2.equals("LiveHostBroadcastEdit")) {
                            switchValue = 49;
                        }
                        break;
                    case 1139786252:
                        if (ncmd2.equals("GetLoginUserInfo")) {
                            switchValue = 7;
                        }
                        break;
                    case 1143767891:
                        if (ncmd2.equals("GetSystemInfo")) {
                            switchValue = 6;
                        }
                        break;
                    case 1190501254:
                        if (ncmd2.equals("GoToLogin")) {
                            switchValue = 10;
                        }
                        break;
                    case 1309126847:
                        if (ncmd2.equals("LiveHostQuizzes")) {
                            switchValue = 53;
                        }
                        break;
                    case 1399661844:
                        if (ncmd2.equals("LiveToVideoPreview")) {
                            switchValue = 59;
                        }
                        break;
                    case 1401931303:
                        if (ncmd2.equals("LiveToToastMessage")) {
                            switchValue = 58;
                        }
                        break;
                    case 1479184940:
                        if (ncmd2.equals("ShareToWhatsApp")) {
                            switchValue = 22;
                        }
                        break;
                    case 1586967164:
                        if (ncmd2.equals("LiveJumpToLiveRoom")) {
                            switchValue = 0;
                        }
                        break;
                    case 1592997420:
                        if (ncmd2.equals("QueryProducts")) {
                            switchValue = 39;
                        }
                        break;
                    case 1600098919:
                        if (ncmd2.equals("LiveToRefreshCashierOrderNum")) {
                            switchValue = 60;
                        }
                        break;
                    case 395589410:
                        if (ncmd2.equals("CallUpJalrevoSDKReturn")) {
                            switchValue = 45;
                        }
                        break;
                    case 1634175156:
                        if (ncmd2.equals("LiveVideoFaceVerified")) {
                            switchValue = 61;
                        }
                        break;
                    case 1830356137:
                        if (ncmd2.equals("LiveJumpToUserProfile")) {
                            switchValue = 1;
                        }
                        break;
                    case 1857391132:
                        if (ncmd2.equals("UpdateUserLoginState")) {
                            switchValue = 9;
                        }
                        break;
                    case 1882833184:
                        if (ncmd2.equals("AddEVLEvent")) {
                            switchValue = 8;
                        }
                        break;
                    case 1883192685:
                        if (ncmd2.equals("MpGetAndPlayMusic")) {
                            switchValue = 28;
                        }
                        break;
                    case 2112886109:
                        if (ncmd2.equals("MpPlayNextItem")) {
                            switchValue = 35;
                        }
                        break;
                    default:
                        break;
                }
                SubscribePageUtil.TrackPoint trackPoint;
                Intent intent;

                switch (switchValue) {
                    case 0:
                        // Live hosts stay on this page: the room and profile jumps run only when
                        // key_live_is_host was false.
                        if (!isLiveHost) {
                            handleLiveRoomJump(webBean);
                        }
                        break;

                    case 1:
                        if (!isLiveHost) {
                            handleBoomIdJump(webBean);
                        }
                        break;

                    case 2:
                        handleMixedShare(webBean);
                        break;

                    case 3:
                        handleUpdateNavigation(webBean, z);
                        break;

                    case 4:
                        WebControl.closeActivity(UWNCWebActivity.this, webBean, gson, currentUrl, z);
                        break;

                    case 5:
                        WebControl.sendVisitHistory(
                                webView, gson, visitHistoryList, systemInfoMap, currentUrl, webBean, z);
                        break;

                    case 6:
                        WebControl.sendSystemInfoChecked(webView, gson, systemInfoMap, currentUrl, webBean, z);
                        break;

                    case 7:
                        WebControl.sendLoginUserInfoChecked(webView, gson, systemInfoMap, currentUrl, webBean, z);
                        break;

                    case 8:
                        WebControl.handleEvlEvent(gson, currentUrl, webBean, z);
                        break;

                    case 9:
                        WebControl.handleLoginStatus(webView, gson, currentUrl, webBean, z);
                        break;

                    case 10:
                        handleLoginRequest(webBean, z);
                        break;

                    case 11:
                        // CommonUtils.isQuickClick suppresses repeated share requests arriving in
                        // quick succession, here and for GoToNativeUrlShare.
                        if (CommonUtils.isQuickClick()) {
                            break;
                        }
                        WebControl.shareItem(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 12:
                        WebControl.showFeedback(UWNCWebActivity.this, gson, currentUrl, webBean, z);
                        break;

                    case 13:
                        WebControl.handleRemoteAction(UWNCWebActivity.this, gson, currentUrl, webBean, z);
                        break;

                    case 14:
                        // Passes url, the address loadUrl loaded including its added parameters,
                        // where neighbouring cases pass currentUrl.
                        WebControl.sendQueryResults(webView, gson, url, systemInfoMap, webBean, z);
                        break;

                    case 15:
                        WebControl.sendVisitSource(webView, gson, visitParams, currentUrl, webBean, z);
                        break;

                    case 16:
                        savePassData(webBean, z);
                        break;

                    case 17:
                        handleOpenNewWebView(webBean, z);
                        break;

                    case 18:
                        WebControl.saveRemoteImage(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 19:
                        WebControl.saveBase64Image(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 20:
                        handleFacebookShare(webBean, z);
                        break;

                    case 21:
                        handleTwitterShare(webBean, z);
                        break;

                    case 22:
                        handleWhatsAppShare(webBean, z);
                        break;

                    case 23:
                        if (CommonUtils.isQuickClick()) {
                            break;
                        }
                        WebControl.shareUrl(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 24:
                        WebControl.fetchUserInfoSubscribed(disposables, webBean, z);
                        break;

                    case 25:
                        WebControl.playSingleMusic(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 26:
                        // Turning the flag on enables sendPlayStatus and the play-status observer,
                        // and the current status is sent once immediately.
                        // MpEndUpdatingMusicPlayState turns it off and replies 0 "SUCCEED".
                        updatingMusicPlayState = true;
                        WebControl.sendCurrentPlayStatus(webView, gson);
                        break;

                    case 27:
                        updatingMusicPlayState = false;
                        WebControl.sendBaseResult(
                                webView, gson, webBean.getCallbackWcmd(), 0, "SUCCEED");
                        break;

                    case 28:
                        WebControl.playMusicById(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 29:
                        WebControl.playMusicList(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 30:
                        WebControl.checkCurrentMusic(webView, gson, currentUrl, webBean, z);
                        break;

                    case 31:
                        WebControl.addMusicToQueue(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 32:
                        WebControl.insertMusicListToQueue(UWNCWebActivity.this, webView, gson, currentUrl, webBean, z);
                        break;

                    case 33:
                        WebControl.pausePlayback(webView, gson, webBean, z);
                        break;

                    case 34:
                        // The engine's setShuffle(false) plays the selected track on from where it
                        // stopped (PlayerService's "play" action): the resume.
                        WebControl.setShuffleOff(webView, gson, webBean, z);
                        break;

                    case 35:
                        WebControl.playNext(webView, gson, webBean, z);
                        break;

                    case 36:
                        // The engine's setMute goes to the previous track (PlayerService's "prev"
                        // action).
                        WebControl.preparePlayback(webView, gson, currentUrl, webBean, z);
                        break;

                    case 37:
                        WebControl.playColFromWeb(
                                UWNCWebActivity.this, webView, gson, disposables, currentUrl, webBean, z);
                        break;

                    case 38:
                        WebControl.followUsers(webView, gson, webBean, currentUrl);
                        break;

                    case 39:
                        WebControl.launchWebSubscribe(UWNCWebActivity.this, webView, gson, webBean, null);
                        break;

                    case 40:
                        // The track point is taken from the track_point extra only when it has the
                        // expected type; otherwise subscribeFromWeb receives null.
                        intent = getIntent();
                        trackPoint = null;
                        if (intent != null) {
                            Serializable serializableExtra = intent.getSerializableExtra("track_point");
                            if (serializableExtra instanceof SubscribePageUtil.TrackPoint) {
                                trackPoint = (SubscribePageUtil.TrackPoint) serializableExtra;
                            }
                        }

                        WebControl.subscribeFromWeb(UWNCWebActivity.this, webView, gson, webBean, trackPoint);
                        break;

                    case 41:
                        WebControl.loadColDetailForDownload(UWNCWebActivity.this, webView, gson, webBean, z);
                        break;

                    case 42:
                    default:
                        break;

                    case 43:
                        WebControl.handlePayment(UWNCWebActivity.this, webView, gson, webBean);
                        break;

                    case 44:
                        WebControl.callJalrevoSdkCheck(webView, gson, webBean);
                        break;

                    case 45:
                        WebControl.callJalrevoSdkReturn(webBean);
                        break;

                    case 46:
                        // A parsed purchase with a client product id starts a recharge through
                        // LiveRechargeManager. A parsed one without an id shows a not-found toast.
                        // A null parse or missing nparams does nothing.
                        if (webBean.getNparams() != null) {
                            LiveInAppPurchasesBean purchasesBean =
                                    JsonUtils.fromJson(webBean.getNparams().toString(), LiveInAppPurchasesBean.class);
                            if (purchasesBean != null && !TextUtils.isEmpty(purchasesBean.getClientProductId())) {
                                LiveRechargeManager.getInstance()
                                        .startRecharge(UWNCWebActivity.this, null, purchasesBean);
                            } else if (purchasesBean != null && TextUtils.isEmpty(purchasesBean.getClientProductId())) {
                                ToastUtils2.showToastByResId(R.string.subscription_not_find_product);
                            }
                        }
                        break;

                    case 47:
                        if (webBean.getNparams() != null) {
                            LiveH5EventParamsBean eventParamsBean =
                                    JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5EventParamsBean.class);
                            WebControl.trackLiveEvent(eventParamsBean);
                        }
                        break;

                    case 48:
                        intent = getIntent();
                        // Reuses the local back, whose earlier value is no longer needed, to hold
                        // KEY_IS_SET_CUR_PAGEID from the launching intent. The default is true
                        // when the extra is absent.
                        back = intent.getBooleanExtra("KEY_IS_SET_CUR_PAGEID", true);
                        WebControl.sendLiveEventInfoAll(
                                webView, back, gson, systemInfoMap, currentUrl, webBean, z);
                        break;

                    case 49:
                        LiveRoomEntryUtils.openCreateRoom(UWNCWebActivity.this);
                        break;

                    case 50:
                        // Posts 2 on Jump_to_the_home_key and closes this page.
                        LiveEventBus.get("Jump_to_the_home_key").post(2);
                        finish();
                        break;

                    case 51:
                        // The page receives the live user id from the intent and isFullScreen as
                        // true, added alongside systemInfoMap's data by sendEventMap.
                        HashMap extraInfo = new HashMap();
                        extraInfo.put("userId", liveUserId);
                        extraInfo.put("isFullScreen", true);
                        WebControl.sendEventMap(
                                webView, gson, systemInfoMap, currentUrl, webBean, z, extraInfo);
                        break;

                    case 52:
                        WebControl.notifyUserInfoChanged(gson, webBean);
                        break;

                    case 53:
                        WebControl.openQuiz(UWNCWebActivity.this, webView, gson, webBean);
                        break;

                    case 54:
                        // Feedback opens with issue type 0 unless nparams parses and supplies
                        // another value.
                        int issueType = 0;
                        if (webBean.getNparams() != null) {
                            LiveH5FeedbackParams feedbackParams =
                                    JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5FeedbackParams.class);
                            if (feedbackParams != null) {
                                issueType = feedbackParams.getIssueType();
                            }
                        }

                        LiveFeedBackActivity.start(UWNCWebActivity.this, issueType);
                        break;

                    case 55:
                        // The user object arrives as a JSON string inside the user field of
                        // nparams, so it is parsed a second time. The avatar URL is passed through
                        // ImageUrlUtils.getSizedUrl before the chat opens.
                        User user =
                                gson.fromJson(
                                        webBean.getNparams().get("user").getAsString(), User.class);
                        MessageChatDetailActivity.startChat(UWNCWebActivity.this,
                                new ChatUser("" + user.afid, user.userName, user.getName(), user.sex,
                                        ImageUrlUtils.getSizedUrl(user.getIconMagicUrl(), "_80_80.")));
                        break;

                    case 56:
                        LiveGameEvtParams gameEvtParams = null;
                        if (webBean.getNparams() != null) {
                            gameEvtParams =
                                    JsonUtils.fromJson(webBean.getNparams().toString(), LiveGameEvtParams.class);
                        }

                        // When nparams is missing, does not parse, or lacks an event source, the
                        // game hall opens with evtSource "activity".
                        if ((gameEvtParams == null || TextUtils.isEmpty(gameEvtParams.getEvtSource()))) {
                            gameEvtParams = new LiveGameEvtParams().setEvtSource("activity");
                        }

                        LiveGameHallActivity.start(UWNCWebActivity.this, gameEvtParams);
                        break;

                    case 57:
                        LiveGameListItemBean gameListItemBean =
                                WebManager.parseLiveGameListItemBean(webBean, gson);
                        if (gameListItemBean != null) {
                            LiveGameWebViewActivity.start(UWNCWebActivity.this, gameListItemBean);
                        }
                        break;

                    case 58:
                        if (webBean.getNparams() != null) {
                            LiveH5ToastMessageBean toastMessageBean =
                                    JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5ToastMessageBean.class);
                            if (toastMessageBean != null && !TextUtils.isEmpty(toastMessageBean.getMessage())) {
                                ToastUtils2.showToast(toastMessageBean.getMessage());
                            }
                        }
                        break;

                    case 59:
                        // Posts live_goto_start_video and then closes this page.
                        LiveEventBus.get("live_goto_start_video").post("");
                        finish();
                        break;

                    case 60:
                        LiveEventBus.get("live_to_refresh_cashier_order_num").post("");
                        break;

                    case 61:
                        LiveEventBus.get("live_to_refresh_video_face_verified").post("");
                        break;

                    case 62:
                        Intent settingIntent = new Intent(UWNCWebActivity.this, SettingActivity.class);
                        startActivity(settingIntent);
                        break;

                    case 63:
                        if (webBean.getNparams() != null) {
                            // The face-detection page opens only when nparams parses and has a
                            // config. toMegLiveDetectConfig converts it before UwncWebLauncher
                            // opens the given URL.
                            LiveFaceDetectBean faceDetectBean = JsonUtils.fromJson(webBean.getNparams().toString(), LiveFaceDetectBean.class);
                            if (faceDetectBean != null && faceDetectBean.getConfig() != null) {
                                UwncWebLauncher.openWebWithToken(UWNCWebActivity.this, faceDetectBean.getConfig().toMegLiveDetectConfig(), faceDetectBean.getUrl());
                            }
                        }
                        break;
                }

            } catch (Exception e2) {
            }
        }
    }

    /**
     * Records the slot's style and command for onClick, shows the view, and picks its look.
     * Recognised styles get a bundled icon, except OK and DONE, which show fixed text. Any other
     * style takes text, text colour and a remote icon from the bean. position values outside 1 to
     * 3 update no slot fields.
     */
    private void bindNavigationButton(
            NavigationBean.ButtonBean buttonBean, boolean isLeft, int position, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        Drawable drawable = null;
        String style = buttonBean.getStyle();
        String wcmd = buttonBean.getWcmd();
        if (isLeft) {
            if (position == 1) {
                leftFirstStyle = style;
                leftFirstWcmd = wcmd;
            } else if (position == 2) {
                leftSecondStyle = style;
                leftSecondWcmd = wcmd;
            } else if (position == 3) {
                leftThirdStyle = style;
                leftThirdWcmd = wcmd;
            }
        } else {
            if (position == 1) {
                rightFirstStyle = style;
                rightFirstWcmd = wcmd;
            } else {
                if (position == 2) {
                    rightSecondStyle = style;
                    rightSecondWcmd = wcmd;
                } else if (position == 3) {
                    rightThirdStyle = style;
                    rightThirdWcmd = wcmd;
                }
            }
        }

        if ("BACK".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.back);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("CLOSE".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.btn_download_delete_b);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("SHARE".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.music_play_share_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("OK".equals(style)) {
            textView.setText("OK");
        } else if ("DONE".equals(style)) {
            textView.setText("DONE");
        } else if ("FEEDBACK".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.icon_order_feedback);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("NOTICE".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.daily_detail_desc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("HOME".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.point_mall_home);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else if ("SHORTCUT".equals(style)) {
            textView.setText("");
            drawable = getResources().getDrawable(R.drawable.icon_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        } else {
            // For a custom style, a non-empty text with an optional colour goes on a transparent
            // background with no drawable. A non-empty icon then clears the text and loads the
            // image through WebControl.setDrawableFromUrl, so when both are set the icon wins.
            String text = buttonBean.getText();
            String icon = buttonBean.getIcon();
            if (!TextUtils.isEmpty(text)) {
                String color = buttonBean.getTextColor();
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                if (!TextUtils.isEmpty(color)) {
                    textView.setTextColor(Color.parseColor(color));
                }
                textView.setText(text);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            if (!TextUtils.isEmpty(icon)) {
                textView.setText("");
                WebControl.setDrawableFromUrl(textView, icon);
            }
        }

        // Only the bundled icons can be tinted. mutate() gives this drawable its own state, so the
        // colour filter does not change other users of the same resource. An iconColor that fails
        // to parse is ignored and the icon keeps its own colours.
        if (drawable != null) {
            String iconColor = buttonBean.getIconColor();
            if (!TextUtils.isEmpty(iconColor)) {
                try {
                    drawable.mutate().setColorFilter(Color.parseColor(iconColor), PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e2) {
                }
            }

            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    private boolean handleExternalUrl() {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            url = url.trim();
            if (!url.startsWith("https") && !url.startsWith("http") && !url.startsWith("www")) {
                CommonUtils.openIntentUrl(this, url);
                finish();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The value from WebManager.getBpBgcParam is taken without a leading #, so "ff0000" becomes
     * #ff0000. A value parseColor rejects leaves the root background unchanged.
     */
    private void applyBackgroundColor() {
        if (!TextUtils.isEmpty(url)) {
            String bgcValue = WebManager.getBpBgcParam(url);
            if (!TextUtils.isEmpty(bgcValue)) {
                try {
                    int color = Color.parseColor("#" + bgcValue);
                    rootView.setBackgroundColor(color);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The ISP rewrite happens before the live-center check, so that check sees the rewritten
     * address. Live-center pages register recharge events, retry pending recharges, start
     * LiveRechargeManager and read live_user_id. The remaining extras, bridge listeners and
     * third-party cookies are set up next. initDefaults runs last because the initial commands
     * need gson and the listeners in place.
     */
    private void setupWebView() {
        NetworkUtils2.onNetworkAvailable();
        if (IspConfig.bundleUser) {
            url = IspConfig.toIspUrl(url);
        }

        if (!TextUtils.isEmpty(url) && url.contains(ApiHosts.liveCenterHost)) {
            registerLiveEvents();
            LiveRechargeUtil.retryPendingRecharges();
            LiveRechargeManager.getInstance().startRecharge(this, null, null);
            liveUserId = getIntent().getStringExtra("live_user_id");
            if (url.contains("/drareLiaCenter")) {
                isDrareLiaCenter = true;
            }
        }

        passData = getIntent().getStringExtra("IS_SYNC_PASS_DATA");
        productId = getIntent().getIntExtra("KEY_PRODUCT_ID", -1);
        productName = getIntent().getStringExtra("KEY_PRODUCT_NAME");
        addVisitSourceParam();
        webView.setLoadProgress(progressBar);
        webView.setOnNativeListener(this);
        webView.setOpenFileChooserListener(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        gson = new Gson();
        initDefaults();
    }

    /**
     * Reads a JSON array of command strings from the address through WebManager.getBpNcmdsParam
     * and dispatches each with fromNative false. currentUrl is set to url first so the
     * checkLocalResource gate has an address before any page has loaded. Commands RoyalHostManager
     * flags for script keywords are skipped. A parse error stops the remaining commands. For
     * example, an UpdateNavigation entry ends with a single BACK button on the left.
     */
    private void runInitialCommands() {
        String ncmds = WebManager.getBpNcmdsParam(url);
        if (!TextUtils.isEmpty(ncmds)) {
            try {
                JSONArray jsonArray = new JSONArray(ncmds);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String ncmd = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(ncmd)) {
                        String nativeCommand = ncmd;
                        currentUrl = url;
                        if (RoyalHostManager.containsScriptKeyword(nativeCommand)) {
                            continue;
                        }
                        handleNativeMessage(nativeCommand, false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sets the BACK default before the initial commands run, so an UpdateNavigation among them can
     * still override the first left slot.
     */
    private void initDefaults() {
        leftFirstStyle = "BACK";
        runInitialCommands();
    }

    private void registerListeners() {
        leftFirstButton.setOnClickListener(this);
        leftSecondButton.setOnClickListener(this);
        leftThirdButton.setOnClickListener(this);
        rightFirstButton.setOnClickListener(this);
        rightSecondButton.setOnClickListener(this);
        rightThirdButton.setOnClickListener(this);
        // The subscription-status observer is added only when the address contains that exact path
        // and query. A change then reloads the page.
        if (!TextUtils.isEmpty(url) && url.contains("/client/app/free-time?bp_wvt=1&bp_noc=2")) {
            LiveEventBus.get("sub_status_change", Integer.class).observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    onSubStatusChanged(integer);
                }
            });
        }

        // On login success the page receives the login state under the name stored by the last
        // GoToLogin, which may be null if the page never sent one.
        LiveEventBus.get("mymusic.broadcast.filter.login.success", String.class).observe(this, new Observer<String>() {
            private void onLoginEvent(String event) {
                WebControl.sendLoginState(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), getLoginCallbackWcmd(UWNCWebActivity.this));
            }

            public void onChanged(String event) {
                onLoginEvent(event);
            }
        });
        // After logout only DrareLia-center pages close; other pages stay open.
        LiveEventBus.get("mymusic.broadcast.filter.user.log.out", String.class).observe(this, new Observer<String>() {
            public void onLogoutEvent(String event) {
                if (isDrareLiaCenter(UWNCWebActivity.this)) {
                    finish();
                }
            }

            @Override
            public void onChanged(String event) {
                onLogoutEvent(event);
            }
        });
        // Used only while updatingMusicPlayState is set, and only for WebUpdatePlayStatusBean
        // payloads. The loading ids from the event are sent as the playing ids, and the current
        // playlist's selected track as the selected music. The status is PLAYING only when the
        // fallback engine exists and reports playing; every other case, paused included, is sent
        // as STOPPED.
        LiveEventBus.get("notification_broadcast_action_uwnc_music_play_status", Object.class).observe(this, new Observer<Object>() {
            public void onChanged(Object o) {
                if (isUpdatingMusicPlayState(UWNCWebActivity.this)) {
                    if (o instanceof WebUpdatePlayStatusBean) {
                        WebUpdatePlayStatusBean webUpdatePlayStatusBean = (WebUpdatePlayStatusBean) o;
                        String playingColID = webUpdatePlayStatusBean.getLoadingColID();
                        String playingMusicID = webUpdatePlayStatusBean.getLoadingMusicID();
                        String selectedColID = webUpdatePlayStatusBean.getColID();
                        String selectedMusicID = null;
                        Playlist currentPlaylist = PlayManager.getInstance().getCurrentPlaylist();
                        if (currentPlaylist != null) {
                            Item selectedTrack = currentPlaylist.getSelectedTrack();
                            if (selectedTrack != null) {
                                selectedMusicID = selectedTrack.getItemID();
                            }
                        }

                        String statusText = "STOPPED";
                        if (PlayManager.getInstance().getFallbackEngine() != null && PlayManager.getInstance().getFallbackEngine().isPlaying()) {
                            statusText = "PLAYING";
                        }

                        WebControl.updateMusicPlayStatus(getWebView(UWNCWebActivity.this), getGson(UWNCWebActivity.this), selectedMusicID, statusText, selectedColID, playingMusicID, playingColID);
                    }
                }
            }
        });
    }

    /**
     * Maps player callbacks to play-status messages for the current selection: isItemPlayable and
     * onRetry report PLAYING, onLoadMore reports STOPPED and onRefresh reports PAUSED.
     * isItemPlayable reports for the item it is given and always returns false. Each report still
     * goes through sendPlayStatus, so nothing is sent while updatingMusicPlayState is off.
     */
    private void registerPlayerListener() {
        playerListener = new MallViewListener() {
            @Override
            public void setRefreshEnabled(boolean setEnabled) {
            }

            @Override
            public boolean isItemPlayable(Item item) {
                runSendPlayStatus(UWNCWebActivity.this, item, "PLAYING");
                return false;
            }

            @Override
            public void onItemRemoved(int i) {
            }

            @Override
            public void setSelectMode(boolean setEnabled) {
            }

            @Override
            public void onTabSelected(int i) {
            }

            @Override
            public void onItemClicked(int i) {
            }

            @Override
            public void onPositionChanged(int i) {
            }

            @Override
            public void onLoadMore() {
                Playlist currentPlaylist = PlayManager.getInstance().getCurrentPlaylist();
                if (currentPlaylist != null) {
                    Item selectedTrack = currentPlaylist.getSelectedTrack();
                    runSendPlayStatus(UWNCWebActivity.this, selectedTrack, "STOPPED");
                }
            }

            @Override
            public void onRefresh() {
                Playlist currentPlaylist = PlayManager.getInstance().getCurrentPlaylist();
                if (currentPlaylist != null) {
                    Item selectedTrack = currentPlaylist.getSelectedTrack();
                    runSendPlayStatus(UWNCWebActivity.this, selectedTrack, "PAUSED");
                }
            }

            @Override
            public void onRetry() {
                Playlist currentPlaylist = PlayManager.getInstance().getCurrentPlaylist();
                if (currentPlaylist != null) {
                    Item selectedTrack = currentPlaylist.getSelectedTrack();
                    runSendPlayStatus(UWNCWebActivity.this, selectedTrack, "PLAYING");
                }
            }
        };

        PlayerEventBroadcaster.getInstance().setListener(playerListener);
    }

    /**
     * Asks the API on an io thread whether this user may enter live rooms, and handles the answer
     * on the main thread. A true answer with a roomId opens that single room with visit source H5,
     * after posting live_event_from_other_room_join. A false answer shows the limitation toast. A
     * null response, a missing roomId or an API error does nothing.
     */
    private void handleLiveRoomJump(WebBean webBean) {
        ApiManager.getMainApi()
                .judgeLivePermission()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ApiObserver<BaseResponse<Boolean>>() {
                            protected void onDone(BaseResponse<Boolean> baseResponse) {
                                if (baseResponse != null && baseResponse.getData() != null) {
                                    boolean liveAlive = baseResponse.getData();
                                    if (liveAlive) {
                                        JsonObject nparams = webBean.getNparams();
                                        if (nparams != null) {
                                            JsonElement jsonElement = nparams.get("roomId");
                                            if (jsonElement != null) {
                                                ArrayList<String> roomIDs = new ArrayList(1);
                                                // A JSON primitive is read as its bare value, so
                                                // the number 123 and the string "123" both give
                                                // 123, without quotes.
                                                roomIDs.add(jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString());
                                                EnterLiveRoomOtherParams enterLiveRoomOtherParams =
                                                        new EnterLiveRoomOtherParams();
                                                enterLiveRoomOtherParams.setVisitSource("H5");
                                                LiveEventBus.get("live_event_from_other_room_join").post("");
                                                LantaRenActivity.startRoomWithLaunchFlag(
                                                        UWNCWebActivity.this,
                                                        roomIDs,
                                                        false,
                                                        -1,
                                                        false,
                                                        0,
                                                        0,
                                                        true,
                                                        enterLiveRoomOtherParams);
                                            }
                                        }
                                    } else {
                                        ToastUtils2.showToastByResId(R.string.Live_room_limitation);
                                    }
                                }
                            }

                            protected void onException(ResultException throwable) {
                            }
                        });
    }

    /**
     * Opens the profile for boomId, with visit source Other. A JSON primitive is read as its bare
     * value; other JSON is passed as its text.
     */
    private void handleBoomIdJump(WebBean webBean) {
        JsonObject nparams = webBean.getNparams();
        if (nparams != null) {
            JsonElement jsonElement = nparams.get("boomId");
            if (jsonElement != null) {
                SourceEvtData sourceEvtData = new SourceEvtData();
                sourceEvtData.setVisitSource("Other");
                NavigationUtils.openUserProfile(
                        this, jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : jsonElement.toString(), "", sourceEvtData);
            }
        }
    }

    /**
     * Receives sub_status_change for the free-time page and reloads it in place.
     */
    private void onSubStatusChanged(Integer integer) {
        webView.reload();
    }

    private void onReadyToInit(Integer integer) {
        init();
    }

    /**
     * Sets the web view's height to the visible window height minus the top offset, plus the
     * status bar height. The screen height is used when the visible frame is unavailable. For
     * example, a 2000px frame, a 255px offset and a 72px status bar give 2000 - 255 + 72 = 1817.
     * When the offset is at least the frame height, the height is left unchanged.
     */
    private void adjustWebViewHeight(int i) {
        if (webView == null || rootView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        int h = 0;
        if (getWindow() != null && getWindow().getDecorView() != null) {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            h = r.height();
        }
        int screenHeight;
        if (h <= 0) {
            screenHeight = ScreenMetrics.getScreenHeight(MusicApplication.getInstance());
        } else {
            screenHeight = h;
        }

        h = screenHeight - i;
        if (h > 0) {
            screenHeight = ScreenMetrics.getStatusBarHeight(this) + h;
            layoutParams.height = screenHeight;
            webView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates the error stub once, applying the skin and tinting its image. Showing it displays
     * the network settings bar, makes the web view INVISIBLE so it keeps its layout space, and
     * attaches the retry listener again, replacing the previous one. Hiding it restores the web
     * view.
     */
    public void showErrorLayout(boolean z) {
        if (errorLayout == null) {
            errorLayout = errorLayoutStub.inflate();
            SkinHelper.getInstance().applySkin(errorLayout);
            ImageView errorImg = errorLayout.findViewById(R.id.error_img);
            errorImg.setColorFilter(getResources().getColor(R.color.textColor6_b), PorterDuff.Mode.SRC_ATOP);
        }
        if (z) {
            ToastUtils2.showNetworkSettingBar(this);
            webView.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetryClick(view);
                }
            });
        } else {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only on API 34 and above: clears translucent-status and requests a stable, full-screen
     * layout with dark status-bar icons. onResume calls it, so it is applied again each time the
     * activity returns.
     */
    protected void applyFullscreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            Window mWindow = getWindow();
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            mWindow.getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Disables the closing animation, matching the zero transition set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The Facebook callback manager receives every result first. File-chooser results are handled
     * separately. The chain after that covers request 6001, which reloads only when RESULT_OK and
     * the refresh flag are set, then 6002 and 6003, which send the result code under the stored
     * share command, and 192, which passes the captured video URI or null to filePathCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        CallbackManager callbackManager;
        super.onActivityResult(requestCode, resultCode, intent);
        callbackManager = facebookCallbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, intent);
        }

        if (requestCode == fileChooserRequestCode) {
            handleFileChooserResult(resultCode, intent);
        }

        // 6001 is the child page opened by GoToNewWebView. This page reloads only if the child
        // returned RESULT_OK and asked for a refresh.
        if (requestCode == 6001 && resultCode == Activity.RESULT_OK) {
            if (refreshCurrentWhenCloseNew) {
                reloadPage();
            }
        } else if (requestCode == 6002) {
            WebControl.sendResultCode(webView, gson, twitterCallbackWcmd, resultCode);
        } else {
            if (requestCode == 6003) {
                WebControl.sendResultCode(webView, gson, whatsAppCallbackWcmd, resultCode);
                return;
            }

            if (requestCode == 192) {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    Uri capturedUri = intent.getData();
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[] {capturedUri});
                        filePathCallback = null;
                    }
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    /**
     * Called for each page command; postNativeCommand moves the work onto the UI thread before
     * dispatch.
     */
    @Override
    public void onCallNative(String str) {
        postNativeCommand(str);
    }

    /**
     * Every slot follows the same rule: a stored command goes to WebControl.handleNavAction
     * together with its style, otherwise the style alone goes to WebControl.handleBackOrClose.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_first:
                if (!TextUtils.isEmpty(leftFirstWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, leftFirstWcmd, leftFirstStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, leftFirstStyle);
                }
                break;
            case R.id.left_second:
                if (!TextUtils.isEmpty(leftSecondWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, leftSecondWcmd, leftSecondStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, leftSecondStyle);
                }
                break;
            case R.id.left_third:
                if (!TextUtils.isEmpty(leftThirdWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, leftThirdWcmd, leftThirdStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, leftThirdStyle);
                }
                break;
            case R.id.right_first:
                if (!TextUtils.isEmpty(rightFirstWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, rightFirstWcmd, rightFirstStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, rightFirstStyle);
                }
                break;
            case R.id.right_second:
                if (!TextUtils.isEmpty(rightSecondWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, rightSecondWcmd, rightSecondStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, rightSecondStyle);
                }
                break;
            case R.id.right_third:
                if (!TextUtils.isEmpty(rightThirdWcmd)) {
                    WebControl.handleNavAction(
                            UWNCWebActivity.this, webView, gson, rightThirdWcmd, rightThirdStyle);
                } else {
                    WebControl.handleBackOrClose(UWNCWebActivity.this, webView, rightThirdStyle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout is set inside a try block because inflating it fails when the device has no
     * WebView; the activity then finishes. Non-web addresses leave through handleExternalUrl
     * before any view is bound. Sub-center pages defer init until CashierHelper calls back, and
     * the returned Disposable is kept in disposables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        super.onLoadExtra();
        try {
            setContentView(R.layout.activity_mall_home_web);
        } catch (Exception e) {
            LogUtil.e("UWNCWebActivity --> WebView init error,not install WebView");
            finish();
            return;
        }

        webHelper = SoftInputAdjuster.attach(this);
        url = getIntent().getStringExtra("uwnc_web_key_url");
        isLiveHost = getIntent().getBooleanExtra("key_live_is_host", false);
        if (!handleExternalUrl()) {
            initView();
            if (isSubCenterUrl()) {
                Disposable disposable =
                        CashierHelper.initCashier(
                                MusicApplication.getInstance(), result -> onCashierReady(this, (Integer) result));
                if (disposable != null) {
                    disposables.add(disposable);
                }
            } else {
                init();
            }

        }
    }

    /**
     * Releases the recharge manager, posts null on the web_h5_reward_points channel, and recycles
     * the web view. It then nulls the shared collections and share objects, detaches the input
     * adjuster, and resets the launcher, the player listener and the subscribe helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveRechargeManager.getInstance().release();
        LiveEventBus.get("notification_broadcast_action_web_h5_reward_points").post(null);
        if (webView != null) {
            webView.recycle();
            webView = null;
        }
        if (visitHistoryList != null) {
            visitHistoryList.clear();
            visitHistoryList = null;
        }
        if (systemInfoMap != null) {
            systemInfoMap.clear();
            systemInfoMap = null;
        }
        if (visitParams != null) {
            visitParams.clear();
            visitParams = null;
        }
        if (facebookCallbackManager != null) {
            facebookCallbackManager = null;
        }
        if (facebookShareDialog != null) {
            facebookShareDialog = null;
        }
        if (webHelper != null) {
            webHelper.detach();
        }
        WebLauncher.getInstance().reset();
        PlayerEventBroadcaster.getInstance().clearListener();
        SubscribePageUtil.release();
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. When the web view has history,
     * WebControl.goBackOrFinish handles the key and false is returned. Otherwise
     * WebControl.finishWithResult runs first and the key is then passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == 4) {
            Uri parsedUrl = Uri.parse(url == null ? "" : url);
            if (!TextUtils.isEmpty(url)) {
                parsedUrl.getPath();
            }
            if (webView != null && this.webView.canGoBack()) {
                WebControl.goBackOrFinish(this, this.webView);
                return false;
            } else {
                WebControl.finishWithResult(UWNCWebActivity.this);
                return super.onKeyDown(i, keyEvent);
            }
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    /**
     * Denies web permission prompts from origins that fail checkLocalResource. When CAMERA and
     * RECORD_AUDIO are already granted, every requested resource is granted. Otherwise a handler
     * waits for request 189 and grants only if every requested permission came back granted. For
     * example, camera granted and audio denied counts 1 of 2, so the page's prompt is left
     * unanswered.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        if (!isPermittedOrigin(permissionRequest)) {
            permissionRequest.deny();
            return;
        }
        if (checkCameraPermission()) {
            permissionRequest.grant(permissionRequest.getResources());
            permissionRequest.getOrigin();
        } else {
            setPermissionHandler(
                    new PermissionRequester.ActivityResultListener() {
                        @Override
                        public void onRequestPermissionsResult(
                                int requestCode, String[] permissions, int[] grantResults) {
                            int grantedCount = 0;
                            if (requestCode == 189) {
                                for (int grantResult : grantResults) {
                                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                                        grantedCount++;
                                    }
                                }
                            }
                            if (grantedCount == permissions.length && permissionRequest != null) {
                                permissionRequest.grant(permissionRequest.getResources());
                                permissionRequest.getOrigin();
                            }
                        }

                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                        }
                    });
        }
    }

    /**
     * A missing origin counts as not permitted.
     */
    private boolean isPermittedOrigin(PermissionRequest permissionRequest) {
        Uri origin = permissionRequest.getOrigin();
        return origin != null && WebManager.checkLocalResource(origin.toString());
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    /**
     * Resumes the subscribe helper and applies the full-screen flags again each time the activity
     * comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SubscribePageUtil.resumeSubscribe();
        applyFullscreenFlags();
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        filePathCallback = valueCallback;
        if (WebControl.isFaceIdUrl(webView.getUrl())) {
            startVideoCapture();
        } else {
            String mimeType = "*/*";
            openImageChooser(
                    fileChooserParams != null
                            ? MimeTypeUtils.getMimeTypeForFiles(fileChooserParams.getAcceptTypes())
                            : mimeType);
        }
        return true;
    }

    /**
     * Single-Uri variant: the callback is held in uploadMessage and answered by
     * handleFileChooserResult or clearFilePathCallbacks.
     */
    @Override
    public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        openImageChooser(acceptType);
    }

    /**
     * Tints layer 1 of the progress drawable with the skin colour. When getMode returns a
     * non-negative value, that value is used as the top margin of every navigation-bar child.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        layerDrawable.getDrawable(1).setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
        int statusBarHeight = MusicApplication.getInstance().getMode();
        if (statusBarHeight >= 0) {
            for (int i = 0; i < navigationLayout.getChildCount(); i++) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationLayout.getChildAt(i).getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            }
        }
    }

    /**
     * True when the address contains SubCenter/index.html or the address WebUrls.getSubCenterUrl
     * returns; onCreate then waits for CashierHelper before running init.
     */
    public boolean isSubCenterUrl() {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return !url.contains("SubCenter/index.html") && !url.contains(WebUrls.getSubCenterUrl()) ? false : true;
        }
    }

    static {
        // Static initializer that sets TAG.
        TAG = "UWNCWebActivity";
    }
}
