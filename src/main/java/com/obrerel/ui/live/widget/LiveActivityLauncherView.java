/*
 * A floating live-room activity widget: it inflates a layout holding a web view, loads the page
 * chosen by setData and acts on JSON commands that the page sends back. Commands come in through
 * onCallNative. dispatchNativeCall posts them to the main thread, handleNativeCall refreshes the
 * page URL, and handleWebMessage parses each one and routes it to bridge replies, room actions,
 * sharing, login or recharge. A tap on the click area opens the configured resource, and the close
 * icon toggles between a tall and a short size. setData must run for the page to load, and release
 * ends subscriptions and frees the web view.
 */
package com.obrerel.ui.live.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.obrerel.lib.util.DensityUtil;
import com.obrerel.lib.util.LogUtil;
import com.obrerel.lib.util.ObjectUtils;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.LiveRechargeDialog;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.model.bean.LiveResourceDetailBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.widget.shape.ShapeConstraintLayout;
import com.obrerel.ui.mall.activity.UWNCWebActivity;
import com.obrerel.ui.mall.control.ShareCallback;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.ui.share.ShareCallbacks;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NavigationUtils;
import com.obrerel.util.ToastUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import analytics.LiveEventTracker;
import analyticsevent.EventParamsBuilder;
import app.live.state.LiveRoomState;
import app.share.ShareDialog3;
import app.share.ShareHandlerRegistry;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveActivityLauncherView extends FrameLayout implements BPWebView.OnNativeListener {
  /**
   * Passed into every WebControl reply call made from handleWebMessage and cleared in release;
   * this class never reads it itself.
   */
  private final Map callbackCache = new HashMap();
  private ShapeConstraintLayout rootView;
  private BPWebView webView;
  private View clickView;
  private ImageView closeIcon;
  /**
   * Starts false. onCloseClick picks the tall size when it is true and the short size when it is
   * false, then flips it.
   */
  private boolean expanded;
  private LiveResourceDetailBean resourceDetail;
  private LantaRenDelegate roomDelegate;
  private ShareDialog3 shareDialog;
  private com.obrerel.ui.mall.control.ShareCallback shareListener;
  /**
   * Set on each share request and read by shareListener when a result comes back.
   */
  private String shareCallbackWcmd;
  private FragmentManager fragmentManager;
  private Activity activity;
  private Gson gson;
  /**
   * Starts as the rewritten link from setData, then becomes whatever the web view reports each
   * time a message arrives; the checks in handleGoToLogin and handleGoToMixedShare look at it.
   */
  private String currentUrl;
  /**
   * Supplied by the owner; the room jump subscription joins it and release disposes it.
   */
  public CompositeDisposable compositeDisposable;

  public LiveActivityLauncherView(@NonNull Context context) {
    this(context, null);
  }

  public LiveActivityLauncherView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveActivityLauncherView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // If inflating fails, for example when no system WebView is present, the constructor returns
    // before initViews. Every view field then stays null, and the null guards in
    // dispatchNativeCall and setData turn the widget into a no-op.
    try {
      LayoutInflater.from(context).inflate(R.layout.view_live_activity_launcher, this, true);
    } catch (Exception error) {
        if (error.getMessage()!=null&&error.getMessage().contains("WebView")) {
            LogUtil.e("LiveActivityLauncherView --> WebView init error,not install WebView");
        }
        return;
    }
    initViews();
  }

  BPWebView getWebView() {
    return webView;
  }

  private void dispatchNativeCall(String message) {
    // Without a web view there is nothing to reply to, so the message is dropped.
    if (webView == null) {
      return;
    }
    // View.post runs the handler on the main thread, where the web view and dialogs may be
    // touched.
    webView.post(() -> handleNativeCall(message));
  }

  private void handleGoToLogin(WebBean webBean) {
    if (webBean == null) {
      return;
    }

    // Stops when the parser returns nothing, and again when the current URL fails
    // WebManager.checkLocalResource, so login is started only for pages that pass that check.
    Object webViewLoginBean = WebManager.parseWebLoginBean(webBean, gson);
    if (webViewLoginBean == null) {
      return;
    }

    if (!WebManager.checkLocalResource(currentUrl)) {
      return;
    }

    WebControl.handleLogin(activity, webView, gson, webBean);
  }

  private void handleWebMessage(String message, boolean isNative) {
    if (TextUtils.isEmpty(message)) {
      return;
    }

    try {
      // Created lazily because setData never sets it; the share and login parsers reached from
      // here reuse this instance.
      if (gson == null) {
        gson = new Gson();
      }
      Type webBeanType = new TypeToken<WebBean>() {}.getType();
      WebBean webBean = gson.fromJson(message, webBeanType);

      if (webBean != null) {
        // Command names are matched exactly, and unknown names do nothing. A null name throws
        // inside the switch, and the catch below swallows that just like any JSON parse failure.
        switch (webBean.getNcmd()) {
          case "GetSystemInfo":
            WebControl.sendSystemInfoChecked(webView, gson, callbackCache, currentUrl, webBean, isNative);
            break;
          case "GetLoginUserInfo":
            WebControl.sendLoginUserInfoChecked(webView, gson, callbackCache, currentUrl, webBean, isNative);
            break;
          case "LiveEVLEvent":
            // Tracked only when the page sent params; they are turned back into JSON text and
            // parsed into LiveH5EventParamsBean.
            if (webBean.getNparams() != null) {
              WebControl.trackLiveEvent(
                  JsonUtils.fromJson(
                      webBean.getNparams().toString(), LiveH5EventParamsBean.class));
            }
            break;
          case "GoToMixedShare":
            handleGoToMixedShare(webBean);
            break;
          case "GoToLogin":
            handleGoToLogin(webBean);
            break;
          case "LiveToRecharge":
            showRechargeDialog();
            break;
          case "LiveSendMessage":
            // 弹出输入框，发送评论
            LiveEventBus.get("notification.live.show.input.soft").post("");
            break;
          case "LiveGetEventInfo":
            WebControl.sendLiveEventInfoAll(webView, true, gson, callbackCache, currentUrl, webBean, isNative);
            break;
          // Both load events only reveal the web view; neither of them hides it.
          case "WebViewLoadFinish":
            if (webView == null) {
              return;
            }
            webView.setVisibility(VISIBLE);
            break;
          case "WebViewLoadStart":
            if (webView != null) {
              webView.setVisibility(VISIBLE);
            }
            break;
          case "LiveFollowHost":
            if (roomDelegate != null) {
              roomDelegate.getFragment().followHost();
            }
            break;
          case "LiveShareRoom":
            if (roomDelegate != null) {
              roomDelegate.getFragment().showShareDialog();
            }
            break;
          case "LiveShowGiftListView":
            // Inside a room the delegate opens the gift panel directly; otherwise a bus event asks
            // any listener to show it.
            if (roomDelegate != null) {
              roomDelegate.openGiftPanel();
            } else {
              LiveEventBus.get("notification.live.show.gift.box").post("");
            }
            break;
          case "LiveJumpToLiveRoom":
            // Both jump commands are ignored while LiveRoomState marks the current user as the
            // room host.
            if (!LiveRoomState.getInstance().isRoomHost()) {
              jumpToLiveRoom(webBean);
            }
            break;
          case "LiveJumpToUserProfile":
            if (!LiveRoomState.getInstance().isRoomHost()) {
              jumpToUserProfile(webBean);
            }
            break;
        }
      }
    } catch (Exception e) {
    }
  }

  private void initViews() {
    rootView = findViewById(R.id.root_view);
    webView = findViewById(R.id.bp_webView);
    clickView = findViewById(R.id.click_view);
    closeIcon = findViewById(R.id.iv_close);
    if (clickView != null) {
      clickView.setOnClickListener(this::onOperateClick);
    }
    if (closeIcon != null) {
      closeIcon.setOnClickListener(this::onCloseClick);
    }
    if (webView != null) {
      // The transparent background lets the page draw over the room. Clipping to the outline
      // rounds the corners by 4dp, and the width and height are read each time the outline is
      // computed.
      webView.setBackgroundColor(0x00000000);
      webView.getBackground().setAlpha(0);
      webView.setOnNativeListener(this);
      webView.setClipToOutline(true);
      ViewOutlineProvider viewOutlineProvider =
          new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
              outline.setRoundRect(
                  0,
                  0,
                  webView.getWidth(),
                  webView.getHeight(),
                  CommonUtils.dpToPx(4.0F));
            }
          };

      webView.setOutlineProvider(viewOutlineProvider);
    }
  }

  /**
   * roomId is the plain value of a JSON number or string, so 123 and "123" both give 123. An
   * empty id, or the id of the room already open, does nothing. Otherwise the server permission
   * check decides between entering the room and showing a limitation toast.
   */
  private void jumpToLiveRoom(WebBean webBean) {
    JsonObject nparams = webBean.getNparams();
    JsonElement roomElement = null;
    if (nparams != null) {
      roomElement = nparams.get("roomId");
    }
    String roomId = "";
    if (roomElement != null) {
      roomId = roomElement.isJsonPrimitive() ? roomElement.getAsString() : roomElement.toString();
    }
    if (!TextUtils.isEmpty(roomId)
        && !TextUtils.equals(LiveRoomState.getInstance().getRoomCode(), roomId)) {
      String finalRoomId = roomId;
      ApiManager.getMainApi()
          .judgeLivePermission()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              new ApiObserver<BaseResponse<Boolean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                  super.onSubscribe(d);
                  // Adding the subscription to the owner's container lets release cancel a
                  // permission check that is still in flight.
                  if (compositeDisposable != null) {
                    compositeDisposable.add(d);
                  }
                }

                @Override
                protected void onDone(BaseResponse<Boolean> result) {
                  // A null response or a null flag gives neither the room nor the toast.
                  if (result != null && result.getData() != null) {
                    if (result.getData()) {
                      ArrayList<String> roomList = new ArrayList<>(1);
                      roomList.add(finalRoomId);
                      EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
                      otherParams.setVisitSource("H5");
                      LantaRenActivity.startRoomWithLaunchFlag(
                          activity, roomList, false, -1, false, 0, 0, true, otherParams);
                    } else {
                      ToastUtils2.showToastByResId(R.string.Live_room_limitation);
                    }
                  }
                }

                @Override
                protected void onException(ResultException e) {}
              });
    }
  }

  /**
   * boomId is read with the same rule as roomId, so a JSON string gives its text without quotes.
   * Missing params or a missing id do nothing.
   */
  private void jumpToUserProfile(WebBean webBean) {
    JsonObject nparams = webBean.getNparams();
    if (nparams != null) {
      JsonElement userIdElem = nparams.get("boomId");
      if (userIdElem != null) {
        SourceEvtData sourceEvtData = new SourceEvtData();
        // Profile visits from the page are tagged Other, while room jumps use H5.
        sourceEvtData.setVisitSource("Other");
        NavigationUtils.openUserProfile(
            activity, userIdElem.isJsonPrimitive() ? userIdElem.getAsString() : userIdElem.toString(), "", sourceEvtData);
      }
    }
  }

  private void handleNativeCall(String message) {
    // The URL is read from the web view on every message, falling back to the original URL when
    // getUrl is empty, so the checks see the page actually loaded rather than the link from
    // setData.
    if (webView != null) {
      currentUrl = webView.getUrl();
    }
    if (TextUtils.isEmpty(currentUrl) && webView != null) {
      currentUrl = webView.getOriginalUrl();
    }
    // true marks the message as coming through the native bridge and is passed on to the
    // WebControl reply calls.
    handleWebMessage(message, true);
  }

  private void onOperateClick(View view) {
    // Analytics are sent only when room info is available. With no resource detail the resource id
    // is 0 and the link is empty; rank is always 1.
    if (roomDelegate != null && roomDelegate.getRoomInfo() != null) {
      LiveEventTracker.getInstance()
          .trackBuoyClick(
              EventParamsBuilder.create()
                  .put("room_id", String.valueOf(roomDelegate.getRoomInfo().getRoomId()))
                  .put("room_number", String.valueOf(roomDelegate.getRoomInfo().getRoomNumber()))
                  .put(
                      "resource_id",
                      String.valueOf(
                          ObjectUtils.isNotEmpty(resourceDetail) ? resourceDetail.getId() : 0))
                  .put("resource_type", "operate")
                  .put(
                      "resource_link",
                      ObjectUtils.isNotEmpty(resourceDetail) ? resourceDetail.getLink() : "")
                  .put("rank", String.valueOf(1))
                  .setSource("roomPageRight1")
                  .build("resource_buoy_click", 3));
    }
    if (ObjectUtils.isNotEmpty(resourceDetail)
        && ObjectUtils.isValidString(resourceDetail.getResourceType())) {
      String resourceType = resourceDetail.getResourceType();
      String link = resourceDetail.getLink();
      // Type 1 enters the resource's room from the top activity. Types 2 and 3 open its link in
      // the web activity, adding the host flag when a room delegate exists. Any other type does
      // nothing beyond the tracking above.
      switch (resourceType) {
        case "1":
          int roomId = resourceDetail.getRoomId();
          ArrayList<String> roomList = new ArrayList<>();
          roomList.add(String.valueOf(roomId));
          EnterLiveRoomOtherParams otherParams = new EnterLiveRoomOtherParams();
          otherParams.setVisitSource("H5");
          LantaRenActivity.startRoomWithLaunchFlag(
              ActivityUtils.getTopActivity(), roomList, false, -1, false, 0, 0, true, otherParams);
          break;
        case "2":
        case "3":
          Intent intent = new Intent(getContext(), UWNCWebActivity.class);
          intent.putExtra("uwnc_web_key_url", link);
          if (roomDelegate != null) {
            intent.putExtra("key_live_is_host", roomDelegate.isHost());
          }
          ActivityUtils.startActivity(intent);
          break;
      }
    }
  }

  private void onCloseClick(View view) {
    FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    ConstraintLayout.LayoutParams webParams =
        (ConstraintLayout.LayoutParams) webView.getLayoutParams();
    // Width stays 76dp either way and the right margin is 6dp. With expanded false, as on the
    // first tap, the web view becomes 50dp tall inside a 70dp root pushed down 84dp, and the icon
    // switches to the open image. The next tap restores 134dp inside 154dp at the top with the
    // close image.
    rootParams.width = DensityUtil.dpToPx(MusicApplication.getInstance(),76);
    if (expanded) {
      webParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(),134);
      rootParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(),154);
      rootParams.setMargins(0, DensityUtil.dpToPx(MusicApplication.getInstance(),0), DensityUtil.dpToPx(MusicApplication.getInstance(),6), 0);
      closeIcon.setImageResource(R.drawable.icon_live_activity_close);
    } else {
      webParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(),50);
      rootParams.height = DensityUtil.dpToPx(MusicApplication.getInstance(),70);
      rootParams.setMargins(0, DensityUtil.dpToPx(MusicApplication.getInstance(),84), DensityUtil.dpToPx(MusicApplication.getInstance(),6), 0);
      closeIcon.setImageResource(R.drawable.icon_live_open);
    }
    // The page is told of the change before the new sizes are applied. A fresh Gson is used
    // because the shared one stays null until a message arrives.
    WebControl.callJsBridge(webView, new Gson(), "LiveActivityEntryChange", "", null);
    webView.setLayoutParams(webParams);
    rootView.setLayoutParams(rootParams);
    // Flipped after the sizes are set, so the next tap takes the other branch.
    expanded = !(expanded);

    webView.setClipToOutline(true);
    
    // The replacement provider reads the web view size through getWebView at outline time, which
    // keeps the 4dp corners for the new height.
    RoundOutlineProvider roundOutlineProvider = new RoundOutlineProvider(this);
    webView.setOutlineProvider(roundOutlineProvider);
  }

  private void handleGoToMixedShare(WebBean webBean) {
    String callbackWcmd = webBean.getCallbackWcmd();
    UWNCWebViewShareBean shareBean = WebManager.parseUWNCWebViewShareBean(webBean, gson);
    if (shareBean == null) {
      return;
    }
    // Same URL check as login: the share dialog opens only for pages that pass
    // WebManager.checkLocalResource.
    if (!WebManager.checkLocalResource(currentUrl)) {
      return;
    }
    showShareDialog(shareBean, callbackWcmd);
  }

  private void showShareDialog(UWNCWebViewShareBean shareBean, String callbackWcmd) {
    BaseActivity baseActivity = null;
    ShareHandlerRegistry shareHandlerRegistry = null;
    // The dialog needs a BaseActivity for its share handler registry. With any other activity no
    // dialog is ever built and the request is dropped.
    if (activity instanceof BaseActivity) {
      baseActivity = (BaseActivity) activity;
      shareHandlerRegistry = baseActivity.getHelper();
    }
    shareCallbackWcmd = callbackWcmd;
    // The dialog and its listeners are set up once and then reused; later shares only change
    // shareCallbackWcmd and the bean shown.
    if (shareDialog == null && shareHandlerRegistry != null) {
      shareDialog = new ShareDialog3(baseActivity, R.style.Share_Dialog_Fullscreen);
      DialogUtils2.setupDialogWindow(shareDialog, baseActivity, com.evvemex.csg.lv5.sdk.R.color.black);
      DialogUtils2.setWindowFlagsCompat(shareDialog);

      if (shareListener == null) {
        // Built only once; it reads the callbackWcmd of the latest share, so each result is
        // reported under the current name.
        shareListener =
            new com.obrerel.ui.mall.control.ShareCallback() {
              @Override
              public void onShareSuccess(ShareBean shareBean) {
                // Success reports code 0; the other outcomes report -1 with their own status text.
                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, 0, "SUCCEED");
              }

              @Override
              public void onShareCancelled(ShareBean shareBean) {
                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "CANCEL");
              }

              @Override
              public void onShareError(ShareBean shareBean) {
                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "ERROR");
              }

              @Override
              public void onShareUninstalled(ShareBean shareBean) {
                WebControl.sendShareResult(webView, gson, shareCallbackWcmd, -1, "UNINSTALL");
              }
            };
      }
      shareHandlerRegistry.setShareListener(
          ShareCallbacks.createDefaultCallback(shareDialog, "", "", shareListener));
      shareDialog.setSelectListener(shareHandlerRegistry);
      if (shareDialog.getWindow() != null)
        shareDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
    }
    if (shareDialog != null) {
      shareDialog.showShare(shareBean).show();
    }
  }

  private void showRechargeDialog() {
    // Signed-in users get the recharge dialog for the delegate's room; everyone else is asked to
    // log in instead.
    if (UserSessionManager.getInstance().isAuthenticated()) {
      LiveRechargeDialog.showDialog(roomDelegate.getRoomId(), fragmentManager);
    } else {
      DialogUtils2.showLoginDialogWithSource(activity, 0);
    }
  }

  public void release() {
    // Disposes the container handed in through setBaseCompositeDisposable, which also ends any
    // other subscriptions the owner put in it; a second call skips this because the container is
    // already disposed.
    if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
      compositeDisposable.dispose();
    }
    if (callbackCache != null) {
      callbackCache.clear();
    }
    if (webView != null) {
      webView.recycle();
    }
    if (roomDelegate != null) {
      roomDelegate.release();
    }

    shareListener = null;
  }

  /**
   * Bridge entry point from BPWebView; it only forwards the message, so all handling happens on
   * the main thread.
   */
  @Override
  public void onCallNative(String message) {
    dispatchNativeCall(message);
  }

  /**
   * Must be called before a room jump for that subscription to be tracked and later cancelled.
   */
  public void setBaseCompositeDisposable(CompositeDisposable disposable) {
    this.compositeDisposable = disposable;
  }

  public void setData(
      LiveResourceDetailBean resourceDetail,
      Activity liveActivity,
      LantaRenDelegate liveRoomDelegate,
      FragmentManager fragmentManager) {
    // Ends early when inflation failed, leaving every field unset.
    if (webView == null) {
      return;
    }
    this.resourceDetail = resourceDetail;
    this.currentUrl = resourceDetail.getWebviewLink();
    // When the link has a query, roomId goes first in it. Tracing page?a=1 with a delegate whose
    // room id is 9 gives page?roomId=9&a=1; with no delegate it stays page?a=1. A link ending in a
    // bare ? splits into one part and becomes the base plus ?.
    if (this.currentUrl.contains("?")) {
      String[] urls = this.currentUrl.split("\\?");
      String resultUrl = urls[0] + "?";
      if (ObjectUtils.isNotEmpty(urls) && urls.length > 1
          && ObjectUtils.isNotEmpty(liveRoomDelegate)) {
        resultUrl = urls[0] + "?roomId=" + liveRoomDelegate.getRoomId() + "&";
      }
      currentUrl = resultUrl + (urls.length > 1 ? urls[1] : "");
    }
    "setData: currentLoadUrl = ".concat(String.valueOf(currentUrl));
    // The activity and fragment manager are kept for the login, share, room and recharge actions
    // that the page may trigger later.
    this.activity = liveActivity;
    webView.loadUrl(currentUrl);
    this.roomDelegate = liveRoomDelegate;
    this.fragmentManager = fragmentManager;
    // The outline is set again, as in initViews, so a provider left by onCloseClick is replaced on
    // each new load.
    webView.setClipToOutline(true);
    ViewOutlineProvider viewOutlineProvider =
            new ViewOutlineProvider() {
              @Override
              public void getOutline(View view, Outline outline) {
                outline.setRoundRect(
                        0,
                        0,
                        webView.getWidth(),
                        webView.getHeight(),
                        CommonUtils.dpToPx(4.0F));
              }
            };

    webView.setOutlineProvider(viewOutlineProvider);
  }
}
