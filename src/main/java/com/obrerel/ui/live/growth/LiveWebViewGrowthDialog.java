/*
 * Shows a bottom-sheet dialog that hosts the live room's growth-task web page and acts on JSON
 * commands the page sends through the native bridge. On setup it loads the host or the user task
 * URL from the preload manager, depending on isHost. Each bridge call is posted to the view's
 * thread, where it records the page address in currentUrl and is routed by handleWebCommand by its
 * ncmd name. A command may send a reply through WebControl, act on the room through the delegate,
 * post to LiveEventBus or open another screen. currentUrl is shared state: it decides which load
 * failure counts as a page failure, and it gates login and share requests through
 * checkLocalResource. Dismissing recycles and nulls webView, which is why later callbacks check it
 * for null.
 */
package com.obrerel.ui.live.growth;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.kit.function.DialogUtils2;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.live.WebViewOnReceivedError;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.manager.LiveWebViewPreloadManager;
import com.obrerel.ui.live.model.LiveH5ToastMessageBean;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.ui.mall.view.OnLoadListener;
import com.obrerel.ui.share.ShareCallbacks;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.Map;

import app.share.ShareDialog3;
import app.share.ShareHandlerRegistry;

import app.sheet.BaseBottomSheetDialog;

import skin.SkinHelper;

public class LiveWebViewGrowthDialog extends BaseBottomSheetDialog
        implements BPWebView.OnNativeListener {

    private BPWebView webView;
    private ViewStub loadingStub;
    private View loadingView;
    /**
     * Passed unchanged to every WebControl reply call; this class adds no entries to it.
     */
    private Map webParams = new HashMap<String, String>();
    private ViewStub netErrorStub;
    /**
     * Set only on the view's thread in dispatchNativeCall, from getUrl with a fallback to
     * getOriginalUrl, so it stays null until the page makes its first bridge call.
     */
    private String currentUrl;
    private View netErrorView;
    /**
     * Created lazily on the first command in handleWebCommand; the login, share and reply paths
     * all run after that point, so it is set by the time they read it.
     */
    private Gson gson;
    private LantaRenDelegate roomDelegate;
    private ShareCallback shareListener;
    private ShareDialog3 shareDialog;
    /**
     * Overwritten on each share request, and read by the reused share listener only when the share
     * outcome arrives.
     */
    private String shareCallbackWcmd;
    private boolean isHost;
    private String userId;

    /**
     * Reacts only when the failed request is the page held in currentUrl, so subresource failures
     * leave the page as is. Before the page's first bridge call sets currentUrl, a failure of the
     * main frame is treated as the page failing.
     */
    private OnLoadListener pageLoadListener =
            new OnLoadListener() {
                @Override
                public void onLoadFail(WebViewOnReceivedError error, WebResourceRequest request) {
                    if (request != null
                            && request.getUrl() != null
                            && (TextUtils.isEmpty(currentUrl)
                                    ? request.isForMainFrame()
                                    : TextUtils.equals(request.getUrl().toString(), currentUrl))) {
                        if (webView != null) {
                            // Loading about:blank replaces whatever the failed page showed, and
                            // the view stays hidden until the reloaded page sends WebViewLoadStart
                            // or WebViewLoadFinish.
                            webView.loadUrl("about:blank");
                            webView.setVisibility(View.INVISIBLE);
                        }

                        showNetError(true);
                        showLoading(false);
                    }
                }
            };

    /**
     * Used when the framework re-creates the fragment; roomDelegate is then null, so
     * setupContentView dismisses straight away.
     */
    public LiveWebViewGrowthDialog() {}

    public LiveWebViewGrowthDialog(LantaRenDelegate delegate, boolean isHost, String userId) {
        super(R.layout.dialog_live_webview_growth);
        this.roomDelegate = delegate;
        this.isHost = isHost;
        this.userId = userId;
    }

    /**
     * With no view or no delegate, the dialog dismisses instead of loading. Otherwise the loading
     * view is shown and the error listener is attached before loadUrl, so failures early in the
     * load are still caught.
     */
    @Override
    public void setupContentView() {
        View contentView = getView();
        if (contentView != null && roomDelegate != null) {
            webView = contentView.findViewById(R.id.bp_webView);
            loadingStub = contentView.findViewById(R.id.loading_progressbar_stub);
            netErrorStub = contentView.findViewById(R.id.net_error);
            // The transparent background and zero alpha let the sheet behind show through until
            // the page draws its own content.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getBackground().setAlpha(0);
            webView.setOnNativeListener(this);
            showLoading(true);
            webView.setOnPageError(pageLoadListener);
            String url;
            if (isHost) {
                url = LiveWebViewPreloadManager.getInstance().getHostTaskUrl();
            } else {
                url = LiveWebViewPreloadManager.getInstance().getUserTaskInAppUrl();
            }
            webView.loadUrl(url);

            // Clipping to the outline cuts the page to an 8dp rounded rectangle; the provider
            // reads the web view's size each time the outline is computed, so it follows layout
            // changes.
            webView.setClipToOutline(true);
            ViewOutlineProvider roundedCornerOutline =
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(
                                    0,
                                    0,
                                    webView.getWidth(),
                                    webView.getHeight(),
                                    CommonUtils.dpToPx(8.0F));
                        }
                    };
            webView.setOutlineProvider(roundedCornerOutline);
        } else {
            dismiss();
        }
    }

    @Override
    public void onUpdate() {}

    /**
     * The bridge may call in on a thread other than the UI thread, so the work is handed to
     * dispatchNativeCall, which posts it to the view.
     */
    @Override
    public void onCallNative(String param) {
        dispatchNativeCall(param);
    }

    private void dispatchNativeCall(final String param) {
        // No view means the dialog is gone or not laid out, and the command is dropped.
        if (webView == null || getView() == null) {
            return;
        }
        getView()
                .post(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The null check runs again inside the Runnable because onDismiss
                                // can null webView between post and run.
                                if (webView != null) {
                                    currentUrl = webView.getUrl();
                                }
                                if (TextUtils.isEmpty(currentUrl) && webView != null) {
                                    currentUrl = webView.getOriginalUrl();
                                }
                                handleWebCommand(param, true);
                            }
                        });
    }

    /**
     * The web view is recycled and cleared before the base class handles dismissal, so any command
     * still queued finds webView null.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (webView != null) {
            webView.recycle();
            webView = null;
        }
        super.onDismiss(dialogInterface);
    }

    /**
     * Login is handed to WebControl only if the request parses into a login bean and the current
     * page passes checkLocalResource; if either check fails, the request is ignored.
     */
    private void goToLogin(WebBean webBean) {
        if (webBean == null) {
            return;
        }

        if (WebManager.parseWebLoginBean(webBean, gson) != null && WebManager.checkLocalResource(currentUrl)) {
            WebControl.handleLogin(getActivity(), webView, gson, webBean);
        }
    }

    /**
     * isCallback is always true on the only path here. Any exception is swallowed, so malformed
     * JSON, a null command name or a failing handler ends the command silently. For example, a
     * bean whose ncmd is "LiveToToast" with a delegate present shows the host or the user notice.
     */
    private void handleWebCommand(String nativeParams, boolean isCallback) {
        if (TextUtils.isEmpty(nativeParams)) {
            return;
        }

        try {
            if (gson == null) {
                gson = new Gson();
            }
            WebBean webBean = gson.fromJson(nativeParams, new TypeToken<WebBean>() {}.getType());

            if (webBean != null) {
                // A switch on a null string throws NullPointerException, which the catch below
                // absorbs; names not listed fall through with no effect.
                switch (webBean.getNcmd()) {
                    case "GetSystemInfo":
                        WebControl.sendSystemInfoChecked(
                                webView, gson, webParams, currentUrl, webBean, isCallback);
                        break;
                    case "GetLoginUserInfo":
                        WebControl.sendLoginUserInfoChecked(
                                webView, gson, webParams, currentUrl, webBean, isCallback);
                        break;
                    case "LiveEVLEvent":
                        if (webBean.getNparams() != null) {
                            LiveH5EventParamsBean eventParamsBean =
                                    JsonUtils.fromJson(
                                            webBean.getNparams().toString(),
                                            LiveH5EventParamsBean.class);
                            // The event is forwarded even if parsing returns null, because no null
                            // check comes between the two steps.
                            WebControl.trackLiveEvent(eventParamsBean);
                        }
                        break;
                    case "LiveGetEventInfo":
                        WebControl.sendLiveEventInfoAll(
                                webView, true, gson, webParams, currentUrl, webBean, isCallback);
                        break;
                    case "GoToMixedShare":
                        openMixedShare(webBean);
                        break;
                    case "GoToLogin":
                        goToLogin(webBean);
                        break;
                    case "WebViewLoadStart":
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "WebViewLoadFinish":
                        // Returning here has the same effect as breaking, since nothing follows
                        // the switch.
                        if (isDetached() || webView == null) {
                            return;
                        }
                        showLoading(false);
                        webView.setVisibility(View.VISIBLE);
                        break;
                    // The commands that hand off to the room close this sheet afterwards, and they
                    // close it even when roomDelegate is null.
                    case "LiveFollowHost":
                        if (roomDelegate != null) {
                            roomDelegate.getFragment().followHost();
                        }
                        dismiss();
                        break;
                    case "LiveJumpToUserProfile":
                        // For a host the profile jump is skipped, but the sheet still closes.
                        if (!isHost) {
                            openUserProfile(webBean);
                        }
                        dismiss();
                        break;
                    case "LiveSendMessage":
                        // The sheet is dismissed before the event asking the room to show the soft
                        // input is posted.
                        dismiss();
                        LiveEventBus.get("notification.live.show.input.soft").post("");
                        break;
                    case "LiveShowGiftListView":
                        if (roomDelegate != null) {
                            roomDelegate.openGiftPanel();
                        }
                        dismiss();
                        break;
                    case "LiveShareRoom":
                        if (roomDelegate != null) {
                            roomDelegate.getFragment().showShareDialog();
                        }
                        dismiss();
                        break;
                    case "LiveToRecharge":
                        openRecharge();
                        break;
                    case "LiveToToast":
                        // A toast appears only while a room delegate is present, and its text
                        // depends on the viewer's role.
                        if (roomDelegate != null) {
                            ToastUtil.showToastByResId(
                                    isHost
                                            ? R.string.Live_room_hostgrowth_notice
                                            : R.string.Live_room_mytask_notice);
                        }
                        break;

                    case "LiveToGrowthRule":
                        openGrowthRules();
                        break;
                    case "LiveToToastMessage":
                        if (webBean.getNparams() != null) {
                            LiveH5ToastMessageBean messageBean = JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5ToastMessageBean.class);
                            if (messageBean != null && !TextUtils.isEmpty(messageBean.getMessage())) {
                                ToastUtil.showToast(messageBean.getMessage());
                            }
                        }
                        break;
                    case "LiveToVideoPreview":
                        // Posts TRUE on the host leave-room channel; the dialog stays open.
                        LiveEventBus.get("live_host_leave_room").post(Boolean.TRUE);
                        break;
                    case "LiveH5GetExtraInfo":
                        // The reply map has a single entry, userId, taken from the constructor or
                        // from the session fallback in showGrowthDialog.
                        HashMap extra = new HashMap();
                        extra.put("userId", userId);
                        WebControl.sendEventMap(
                                webView,
                                gson,
                                webParams,
                                currentUrl,
                                webBean,
                                isCallback, extra);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens a profile only when nparams carries boomId. A primitive value becomes its string form,
     * so 42 and "42" both give "42"; an object or array is passed as its JSON text.
     */
    private void openUserProfile(WebBean webBean) {
        JsonObject nparams = webBean.getNparams();
        if (nparams == null) {
            return;
        }
        JsonElement boomId = nparams.get("boomId");
        if (boomId == null) {
            return;
        }
        SourceEvtData sourceEvtData = new SourceEvtData();
        sourceEvtData.setVisitSource("Other");
        NavigationUtils.openUserProfile(getActivity(),
                boomId.isJsonPrimitive() ? boomId.getAsString() : boomId.toString(), "", sourceEvtData);
    }

    /**
     * The share sheet opens only if the request parses into a share bean and the current page
     * passes checkLocalResource. Otherwise the request is ignored and the page gets no reply.
     */
    private void openMixedShare(WebBean webBean) {
        String callBackWcmd = webBean.getCallbackWcmd();
        UWNCWebViewShareBean shareBean = WebManager.parseUWNCWebViewShareBean(webBean, gson);

        if (shareBean == null || !WebManager.checkLocalResource(currentUrl)) {
            return;
        }

        showShareDialog(shareBean, callBackWcmd);
    }

    /**
     * Retry path from the error view: it hides the error, shows the loading view, re-attaches the
     * failure listener and loads the same role-based URL as setupContentView.
     */
    private void loadPage() {
        if (webView != null) {
            showLoading(true);
            showNetError(false);
            webView.setOnPageError(pageLoadListener);

            String url;
            if (isHost) {
                url = LiveWebViewPreloadManager.getInstance().getHostTaskUrl();
            } else {
                url = LiveWebViewPreloadManager.getInstance().getUserTaskInAppUrl();
            }
            webView.loadUrl(url);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached and only its visibility
     * changes after that. Its retry button calls loadPage.
     */
    private void showNetError(boolean show) {
        if (netErrorView == null) {
            netErrorView = netErrorStub.inflate();
            SkinHelper.getInstance().applySkin(netErrorView);
            View tvClick = netErrorView.findViewById(R.id.tv_click);
            tvClick.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage();
                        }
                    });
        }
        netErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Inflates the loading stub on first use and caches it, like showNetError; setupContentView
     * must run first so that loadingStub is set.
     */
    private void showLoading(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns null when the activity is gone or finishing. If userId is empty, the logged-in
     * user's id is used instead. When a non-detached dialog with this tag already exists, the new
     * instance is returned without being shown, so callers can receive a dialog that never
     * appears.
     */
    public static LiveWebViewGrowthDialog showGrowthDialog(FragmentActivity activity, LantaRenDelegate delegate, boolean isHost, String userId) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return null;
        }
        if (TextUtils.isEmpty(userId)) {
            userId = UserSessionManager.getInstance().getUidIfLoggedIn();
        }
        LiveWebViewGrowthDialog webViewDialog = new LiveWebViewGrowthDialog(delegate, isHost, userId);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("LiveWebViewGrowthDialog");
        if (fragment == null || fragment.isDetached()) {
            webViewDialog.show(fragmentManager, "LiveWebViewGrowthDialog");
        }
        return webViewDialog;
    }

    /**
     * The share sheet and its listener are built once and reused, and later requests only swap the
     * bean. Building needs a BaseActivity that supplies a helper; without one, and with no earlier
     * sheet, nothing is shown.
     */
    private void showShareDialog(UWNCWebViewShareBean shareBean, String callBackWcmd) {
        shareCallbackWcmd = callBackWcmd;
        BaseActivity activity = null;
        ShareHandlerRegistry helper = null;
        if (getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
            helper = activity.getHelper();
        }
        if (shareDialog == null && helper != null) {
            shareDialog =
                    new ShareDialog3(activity, com.belnelin.drarelia.R.style.Share_Dialog_Fullscreen);
            DialogUtils2.setupDialogWindow(shareDialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
            DialogUtils2.setWindowFlagsCompat(shareDialog);
            if (shareListener == null) {
                // Each outcome goes back to the page under the latest request's callback name: 0
                // with "SUCCEED", or -1 with the reason.
                shareListener =
                        new ShareCallback() {
                            @Override
                            public void onShareUninstalled(ShareBean shareBean) {
                                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "UNINSTALL");
                            }

                            @Override
                            public void onShareError(ShareBean shareBean) {
                                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "ERROR");
                            }

                            @Override
                            public void onShareCancelled(ShareBean shareBean) {
                                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "CANCEL");
                            }

                            @Override
                            public void onShareSuccess(ShareBean shareBean) {
                                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, 0, "SUCCEED");
                            }
                        };
            }
            // The helper's listener wraps shareListener, so share outcomes reach the page through
            // WebControl.sendShareResult.
            helper.setShareListener(
                    ShareCallbacks.createDefaultCallback(shareDialog, "", "", shareListener));
            shareDialog.setSelectListener(helper);
            if (shareDialog.getWindow() != null) {
                shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            }
        }
        if (shareDialog != null) {
            shareDialog.showShare(shareBean).show();
        }
    }

    /**
     * Builds liveCenterHost + "?" + route; for a host this gives
     * "…?bp_wvt=1&bp_noc=1#/hostGrowthRules", and for a user the route ends in "#/myGrowthRules".
     * The page opens in UWNCWebActivity.
     */
    private void openGrowthRules() {
        // 是否是主播
        String route = "bp_wvt=1&bp_noc=1#/hostGrowthRules";
        if (!isHost) {
            // 用户
            route = "bp_wvt=1&bp_noc=1#/myGrowthRules";
        }
        String url = ApiHosts.liveCenterHost + "?" + route;
        Intent intent = new Intent(getContext(), UWNCWebActivity.class);
        intent.putExtra("uwnc_web_key_url", url);
        startActivity(intent);
    }

    /**
     * A logged-in user gets the recharge dialog for the delegate's room; anyone else gets a login
     * prompt with source 0. In both cases the sheet then closes.
     */
    private void openRecharge() {
        // 是否登录
        if (UserSessionManager.getInstance().isAuthenticated()) {
            LiveRechargeDialog.showDialog(roomDelegate.getRoomId(), getParentFragmentManager());
        } else {
            DialogUtils2.showLoginDialogWithSource(getActivity(), 0);
        }
        dismiss();
    }
}
