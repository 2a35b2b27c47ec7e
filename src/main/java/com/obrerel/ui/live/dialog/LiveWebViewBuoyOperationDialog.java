/*
 * Hosts a web page in a live-room bottom sheet and turns JSON commands sent by the page into
 * native actions. showInFragment creates the sheet with the URL under "load_url". setupContentView
 * wires the views and starts the load, and onCallNative posts each page message to the main
 * thread, where handleH5CallNative parses a WebBean and switches on its ncmd. The handlers share
 * currentUrl, which load-error matching, retries and the login and share checks all read. They
 * also share a lazily built Gson and a CompositeDisposable of request subscriptions. onDismiss
 * recycles and nulls the web view, so later callbacks check it for null first.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obrerel.biz.evl.model.SourceEvtData;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.kit.function.DialogUtils2;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.entity.share.UWNCWebViewShareBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.live.WebViewOnReceivedError;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.game.LiveGameLauncher;
import com.obrerel.ui.live.model.EnterLiveRoomOtherParams;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveGameListItemBean;
import com.obrerel.ui.live.model.LiveH5ToastMessageBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.model.bean.LiveH5ScrollHeightBean;
import com.obrerel.ui.live.model.bean.LiveQuitFanWebDataBean;
import com.obrerel.ui.live.room.LantaRenActivity;
import com.obrerel.ui.live.room.LantaRenDelegate;
import com.obrerel.ui.live.util.JsonUtils;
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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.live.state.LiveRoomState;
import app.share.ShareDialog3;
import app.share.ShareHandlerRegistry;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveWebViewBuoyOperationDialog extends BaseBottomSheetDialog
    implements BPWebView.OnNativeListener {

  private BPWebView webView;
  private FrameLayout webViewContainer;
  private ViewStub loadingStub;
  private View loadingView;
  private ViewStub errorStub;
  private View errorView;
  private String currentUrl;
  /**
   * Raw map handed to each WebControl reply call (system info, login user info, event info), so
   * those calls share one map for the dialog's lifetime.
   */
  private Map callbackParams = new HashMap();
  /**
   * Built on the first share and reused for later shares.
   */
  private ShareCallback shareCallback;

  /**
   * Created once, on the first share whose host activity supplies a handler registry, and reused
   * after that.
   */
  private ShareDialog3 shareDialog;
  /**
   * Created in setupContentView if absent. onDismiss clears it, which disposes every subscription
   * held so far and leaves the container usable.
   */
  public CompositeDisposable compositeDisposable;
  /**
   * Live-room delegate taken from LiveRoomState. It may be null, so most uses check it first.
   */
  private LantaRenDelegate lantaRenDelegate;
  /**
   * Created on the first page command. handleGoToLogin and handleMixedShare only run from that
   * switch, so it exists by the time they pass it on.
   */
  private Gson gson;

  public LiveWebViewBuoyOperationDialog() {
    super(R.layout.dialog_live_webview_buoy_operation);
  }

  @Override
  public void setupContentView() {
    // Without an inflated view nothing can be wired, so the sheet closes instead of showing empty.
    View contentView = getView();
    if (contentView == null) {
      dismiss();
      return;
    }
    // Only created when missing, so a second setup keeps subscriptions already added.
    if (compositeDisposable == null) {
      compositeDisposable = new CompositeDisposable();
    }
    if (lantaRenDelegate == null) {
      lantaRenDelegate = LiveRoomState.getInstance().getDelegate();
    }
    webViewContainer = contentView.findViewById(R.id.fl_web_view);
    webView = contentView.findViewById(R.id.bp_webView);
    loadingStub = contentView.findViewById(R.id.loading_progressbar_stub);
    errorStub = contentView.findViewById(R.id.net_error);
    // The zero colour and zero background alpha make the web view transparent, so the page's own
    // background shows over the sheet.
    webView.setBackgroundColor(0);
    webView.getBackground().setAlpha(0);
    webView.setOnNativeListener(this);
    // The loading view stays up until WebViewLoadFinish or a matching load error hides it.
    showLoadingView(true);
    // The error listener is attached before loadUrl so a failure of the first load is reported
    // too.
    webView.setOnPageError(loadListener);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Stored so onLoadFail can tell a main-page failure from others and loadPage can retry. With
      // no arguments nothing loads and the loading view stays visible.
      currentUrl = arguments.getString("load_url");
      webView.loadUrl(currentUrl);
    }
    // Clips the web view to a rounded rectangle with 8dp corners, sized from its width and height
    // when the outline is queried.
    webView.setClipToOutline(true);
    webView.setOutlineProvider(
        new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), CommonUtils.dpToPx(8.0F));
          }
        });
  }

  @Override
  public void onUpdate() {}

  @Override
  public void onCallNative(String json) {
    handleCallNative(json);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Recycling and nulling the web view makes posted commands and share results see null and skip
    // page work.
    if (webView != null) {
      webView.recycle();
      webView = null;
    }
    if (compositeDisposable != null) {
      // Clearing cancels a pending room-permission request, so its answer cannot start a room from
      // a closed sheet.
      compositeDisposable.clear();
    }
    super.onDismiss(dialog);
  }

  private void handleCallNative(String json) {
    // The command is posted to the view's queue so it runs on the main thread in arrival order.
    // The web view is checked again inside because the sheet may be dismissed before the runnable
    // runs.
    if (webView != null && getView() != null) {
      getView()
          .post(
              new Runnable() {
                @Override
                public void run() {
                  if (webView != null) {
                    // currentUrl is refreshed from the page for every command, so navigation
                    // inside the page changes which URL the later checks use. getOriginalUrl is
                    // the fallback when getUrl is empty.
                    currentUrl = webView.getUrl();
                  }
                  if (TextUtils.isEmpty(currentUrl) && webView != null) {
                    currentUrl = webView.getOriginalUrl();
                  }
                  handleH5CallNative(json, true);
                }
              });
    }
  }

  private void handleH5CallNative(String json, boolean isFromSystem) {
    new StringBuilder().append("handlerH5CallNative: json = ").append(json);
    // Empty or null messages are ignored before any parsing.
    if (TextUtils.isEmpty(json)) {
      return;
    }
    try {
      if (gson == null) {
        gson = new Gson();
      }
      WebBean webBean = gson.fromJson(json, new com.google.gson.reflect.TypeToken<WebBean>() {}.getType());
      if (webBean != null) {
        String ncmd = webBean.getNcmd();
        switch (ncmd) {
          // The gift panel opens through the delegate when one exists, and otherwise through an
          // event-bus notification. Either way the sheet closes.
          case "LiveShowGiftListView":
            if (lantaRenDelegate != null) {
              lantaRenDelegate.openGiftPanel();
            } else {
              LiveEventBus.get("notification.live.show.gift.box")
                      .post("");
            }
            dismiss();
            break;
          // The sheet closes before the soft-input request is broadcast.
          case "LiveSendMessage":
            dismiss();
            LiveEventBus.get("notification.live.show.input.soft")
                    .post("");
            break;
          case "LiveShareRoom":
            if (lantaRenDelegate != null) {
              lantaRenDelegate.getFragment().showShareDialog();
            }
            dismiss();
            break;
          case "LiveFollowHost":
            if (lantaRenDelegate != null) {
              lantaRenDelegate.getFragment().followHost();
            }
            dismiss();
            break;
          // goToRecharge closes the sheet itself.
          case "LiveToRecharge":
            goToRecharge();
            break;
          case "LiveEVLEvent":
              // Forwards the event with the page URL read just before this command.
              WebControl.handleEvlEvent(gson, currentUrl, webBean, isFromSystem);
              break;
          case "LiveGetEventInfo":
            WebControl.sendLiveEventInfoAll(
                webView, true, gson, callbackParams, currentUrl, webBean, isFromSystem);
            break;
          // Load start only reveals the web view; the loading view stays until load finish.
          case "WebViewLoadStart":
            if (webView != null) {
              webView.setVisibility(View.VISIBLE);
            }

            break;
          case "WebViewLoadFinish":
            // Returning here ends the command, and any later finish message is handled in the same
            // way.
            if (isDetached() || webView == null) {
              return;
            }
            showLoadingView(false);
            webView.setVisibility(View.VISIBLE);
            break;
          case "GetSystemInfo":
            WebControl.sendSystemInfo(
                webView, gson, callbackParams, webBean, isFromSystem);
            break;
          case "GetLoginUserInfo":
            WebControl.sendLoginUserInfo(
                webView, gson, callbackParams, webBean, isFromSystem);
            break;
          case "GoToMixedShare":
            handleMixedShare(webBean);
            break;
          case "LiveShowQuitLordeRioView":
            showQuitLordeRioView(webBean);
            break;
            // Profile and room jumps are ignored while the current user is the room host.
            case "LiveJumpToUserProfile":
              if (!LiveRoomState.getInstance().isRoomHost()) {
                jumpToUserProfile(webBean);
              }
              break;
            case "LiveJumpToLiveRoom":
              if (!LiveRoomState.getInstance().isRoomHost()) {
                jumpToLiveRoom(webBean);
              }
              break;
          case "LiveBackToRank":
            dismiss();
            break;
          case "LiveOpenGameHall":
            // The game hall gets the page's params, but gets new params with source "activity"
            // when nparams is absent or gives an empty source. For example, nparams {"a":1} parses
            // to params with no source, so "activity" is used.
            LiveGameEvtParams evtParams = null;
            if (webBean.getNparams() != null) {
              evtParams = JsonUtils.fromJson(webBean.getNparams().toString(), LiveGameEvtParams.class);
            }
            LiveGameHallDialog.newInstance((evtParams == null|| TextUtils.isEmpty(evtParams.getEvtSource())) ? new LiveGameEvtParams().setEvtSource("activity") : evtParams).showDialog(getParentFragmentManager());
            break;
          // The page can resize the sheet through this command.
          case "LiveH5ScrollEnable":
            handleScrollEnable(webBean);
            break;
            case "LiveUpdateDressInfo":
              WebControl.notifyUserInfoChanged(gson, webBean);
              break;
            case "LiveToGame":
              // The game is launched only when the bean parses. The dialog's context is cast to
              // FragmentActivity for the launch.
              LiveGameListItemBean liveGameListItemBean = WebManager.parseLiveGameListItemBean(webBean, gson);
              if (liveGameListItemBean != null) {
                LiveGameLauncher.launchGame(liveGameListItemBean,(FragmentActivity) getContext());
              }
              break;
            case "GoToLogin":
              handleGoToLogin(webBean);
              break;
            case "LiveToToastMessage":
              // A toast is shown only when nparams parses to a non-empty message.
              if (webBean.getNparams() != null) {
                LiveH5ToastMessageBean toastBean = JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5ToastMessageBean.class);
                if (toastBean != null && !TextUtils.isEmpty(toastBean.getMessage())) {
                  ToastUtil.showToast(toastBean.getMessage());
                }
              }
              break;
            case "LiveToVideoPreview":
              // Posts true on the host-leave channel and leaves the sheet open.
              LiveEventBus.get("live_host_leave_room")
                  .post(true);
            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * Reads roomId from nparams and does nothing when it is empty or equals the current room code.
   * Otherwise it asks the server for live permission. A true answer enters that room with visit
   * source "H5" and closes the sheet, and a false answer shows the limitation toast.
   */
  private void jumpToLiveRoom(WebBean webBean) {
    JsonObject paramsObject = webBean.getNparams();
    JsonElement roomIdObj = null;
    if (paramsObject != null) {
      roomIdObj = paramsObject.get("roomId");
    }
    String roomId = "";
    if (roomIdObj != null) {
      // A JSON primitive is read as its bare value, so the number 123 and the string "123" both
      // give 123 for the room-code comparison below.
      roomId = roomIdObj.isJsonPrimitive() ? roomIdObj.getAsString() : roomIdObj.toString();
    }
    if (!TextUtils.isEmpty(roomId) && !TextUtils.equals(LiveRoomState.getInstance().getRoomCode(), roomId)) {
      String finalRoomId = roomId;
      ApiManager.getApi()
          .judgeLivePermission()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
        @Override
        protected void onDone(BaseResponse<Boolean> data) {
          // A response with null data does nothing.
          if (data != null && data.getData() != null) {
            if (data.getData()) {
              // The room launcher takes a list, so the single target code is wrapped in a
              // one-element list.
              ArrayList<String> roomCodes=new ArrayList<>(1);
              roomCodes.add(finalRoomId);
              EnterLiveRoomOtherParams params = new EnterLiveRoomOtherParams();
              params.setVisitSource("H5");
              LantaRenActivity.startRoomWithLaunchFlag(getHostActivity(), roomCodes, false, -1, false, 0, 0, true, params);
              dismiss();
            } else {
              ToastUtil.showToastByResId(R.string.Live_room_limitation);
            }
          }
        }

        @Override
        protected void onException(ResultException e) {

        }

        @Override
        public void onSubscribe(Disposable d) {
          super.onSubscribe(d);
          // Adding the subscription lets onDismiss cancel it.
          if (compositeDisposable != null) {
            compositeDisposable.add(d);
          }
        }
      });
    }
  }

  /**
   * Opens the profile for the id under key "boomId" in nparams with visit source "Other", and does
   * nothing when that key is missing. A primitive id is passed as its bare value, and any other
   * JSON as its text.
   */
  private void jumpToUserProfile(WebBean webBean) {
    JsonObject paramsObject = webBean.getNparams();
    JsonElement userObject = null;
    if (paramsObject != null) {
      userObject = paramsObject.get("boomId");
    }
    if (userObject != null) {
      SourceEvtData sourceEvtData = new SourceEvtData();
      sourceEvtData.setVisitSource("Other");
      NavigationUtils.openUserProfile(getHostActivity(),
          userObject.isJsonPrimitive() ? userObject.getAsString() : userObject.toString(), "", sourceEvtData);
    }
  }

  /**
   * Only failures of the main page count: a request whose URL differs from currentUrl, such as an
   * image or script, is ignored. A main-page failure loads about:blank to drop the broken page,
   * hides the web view and shows the retry view in place of the loading view.
   */
  private OnLoadListener loadListener =
          new OnLoadListener() {
            @Override
            public void onLoadFail(WebViewOnReceivedError error, WebResourceRequest request) {
              if (request == null
                      || request.getUrl() == null
                      || !TextUtils.equals(request.getUrl().toString(), currentUrl)) {
                return;
              }

              if (webView != null) {
                webView.loadUrl("about:blank");
                webView.setVisibility(View.INVISIBLE);
              }
              showErrorView(true);
              showLoadingView(false);
            }
          };

    /**
     * Login runs only when the page sends a parsable login bean and currentUrl passes
     * WebManager.checkLocalResource.
     */
    private void handleGoToLogin(WebBean webBean) {
        if (webBean == null) {
            return;
        }
        if (WebManager.parseWebLoginBean(webBean, gson) != null && WebManager.checkLocalResource(currentUrl)) {
            WebControl.handleLogin(getHostActivity(), webView, gson, webBean);
        }
    }

  /**
   * Retry from the error view. It shows loading, hides the error, reattaches the error listener
   * and reloads currentUrl. It is a no-op once the web view is recycled.
   */
  private void loadPage() {
    if (webView != null) {
      showLoadingView(true);
      showErrorView(false);
      webView.setOnPageError(loadListener);
      webView.loadUrl(currentUrl);
    }
  }

  /**
   * Resizes the sheet to the height sent by the page, in dp, giving the web view 8dp more than its
   * container. For example, scrollHeight 300 sets the web view to dpToPx(308) and the container to
   * dpToPx(300). Zero or negative heights, a missing bean and a detached dialog leave the sizes
   * unchanged.
   */
  private void handleScrollEnable(WebBean webBean) {
    if (webBean == null || webBean.getNparams() == null) {
      return;
    }
    LiveH5ScrollHeightBean scrollHeightBean = JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5ScrollHeightBean.class);
    if (scrollHeightBean != null && scrollHeightBean.getScrollHeight() > 0 && webView != null && webViewContainer != null) {
      if (isDetached()) {
        return;
      }
      ViewGroup.LayoutParams webViewParams = webView.getLayoutParams();
      webViewParams.height =  CommonUtils.dpToPx(scrollHeightBean.getScrollHeight() + 8);
      webView.setLayoutParams(webViewParams);
      ViewGroup.LayoutParams containerParams = webViewContainer.getLayoutParams();
      containerParams.height = CommonUtils.dpToPx(scrollHeightBean.getScrollHeight());
      webViewContainer.setLayoutParams(containerParams);
    }
  }

  /**
   * A ViewStub can be inflated only once, so the error view is inflated and skinned on the first
   * call and then reused. Its retry button calls loadPage. A first call with false still inflates
   * it, then hides it.
   */
  private void showErrorView(boolean show) {
    if (errorView == null) {
      errorView = errorStub.inflate();
      SkinHelper.getInstance().applySkin(errorView);
      errorView
          .findViewById(R.id.tv_click)
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  loadPage();
                }
              });
    }
    errorView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Inflated and skinned on the first call, then only toggled on later calls.
   */
  private void showLoadingView(boolean show) {
    if (loadingView == null) {
      loadingView = loadingStub.inflate();
      SkinHelper.getInstance().applySkin(loadingView);
    }
    loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Parses nparams into the quit data, adds the host id and passes the data as the serializable
   * "RECOMMEND_DATA" argument to a child dialog. Any quit action from that dialog closes this
   * sheet.
   */
  private void showQuitLordeRioView(WebBean webBean) {
    LiveQuitFanWebDataBean webViewDataBean = JsonUtils.fromJson(webBean.getNparams().toString(), LiveQuitFanWebDataBean.class);
    if (webViewDataBean != null) {
      LiveQuitLordeRioDialog liveQuitLordeRioDialog = new LiveQuitLordeRioDialog();
      Bundle bundle = new Bundle();
      // This needs lantaRenDelegate set and a host user id that parses as an int. Otherwise the
      // exception ends the command in handleH5CallNative's catch.
      webViewDataBean.setHostId(Integer.parseInt(lantaRenDelegate.getHostUserId()));
      bundle.putSerializable("RECOMMEND_DATA", webViewDataBean);
      liveQuitLordeRioDialog.setArguments(bundle);
      liveQuitLordeRioDialog.show(getChildFragmentManager(),"LiveQuitLordeRioDialog");
      liveQuitLordeRioDialog.setOnQuitListener(this::onQuitLordeRioAction);
    }
  }

  /**
   * The action value is not used; every action closes the sheet.
   */
  private void onQuitLordeRioAction(int action) {
    dismiss();
  }
  /**
   * Sharing is offered only when the bean parses and currentUrl passes the local-resource check.
   * callbackWcmd names the page command that receives the share result.
   */
  private void handleMixedShare(WebBean webBean) {
    final String callbackWcmd = webBean.getCallbackWcmd();
    UWNCWebViewShareBean mShareBean =
        WebManager.parseUWNCWebViewShareBean(webBean, gson);
    if (mShareBean != null && WebManager.checkLocalResource(currentUrl)) {
      showShareDialog(mShareBean, callbackWcmd);
    }
  }

  /**
   * Builds the share dialog only when the host activity is a BaseActivity, whose helper supplies
   * the handler registry. Otherwise it shows only a dialog built earlier. Each result is sent back
   * to the page: success as 0 with "SUCCEED", and uninstalled, error or cancel as -1 with
   * "UNINSTALL", "ERROR" or "CANCEL".
   */
  private void showShareDialog(UWNCWebViewShareBean mShareBean,String callbackWcmd) {
      BaseActivity activity = null;
      ShareHandlerRegistry handlerRegistry = null;
      if (getHostActivity() instanceof BaseActivity) {
          activity = (BaseActivity)getHostActivity();
          handlerRegistry = activity.getHelper();
      }
      if (shareDialog == null && handlerRegistry != null) {
          shareDialog =new ShareDialog3(activity, R.style.Share_Dialog_Fullscreen);
          DialogUtils2.setupDialogWindow(shareDialog, activity, com.evvemex.csg.lv5.sdk.R.color.black);
          DialogUtils2.setWindowFlagsCompat(shareDialog);
          if (shareCallback == null) {
              shareCallback = new ShareCallback() {
                  @Override
                  public void onShareUninstalled(ShareBean shareBean) {
                      WebControl.sendShareResult(webView,gson,callbackWcmd, -1, "UNINSTALL");
                  }

                  @Override
                  public void onShareError(ShareBean shareBean) {
                      WebControl.sendShareResult(webView,gson,callbackWcmd, -1, "ERROR");
                  }

                  @Override
                  public void onShareCancelled(ShareBean shareBean) {
                      WebControl.sendShareResult(webView,gson,callbackWcmd, -1, "CANCEL");
                  }

                  @Override
                  public void onShareSuccess(ShareBean shareBean) {
                      WebControl.sendShareResult(webView,gson,callbackWcmd, 0, "SUCCEED");

                  }
              };
          }
          // The registry carries the callback, and the dialog sends its channel selection to the
          // registry.
          handlerRegistry.setShareListener(
                  ShareCallbacks.createDefaultCallback(shareDialog, "", "", shareCallback));
          shareDialog.setSelectListener(handlerRegistry);
          Window window = shareDialog.getWindow();
          if (window != null) {
              window.setWindowAnimations(R.style.AnimBottom);
          }
      }
      if (shareDialog != null) {
          // showShare loads the bean into the dialog before it is shown.
          shareDialog.showShare(mShareBean).show();
      }
  }

  /**
   * Does nothing for a null, detached or unattached fragment. The sheet is shown on the fragment's
   * parent manager, and only when no fragment with this tag is there or the one found is detached,
   * so repeated calls don't stack sheets.
   */
  public static void showInFragment(Fragment fragment, String loadUrl) {
    if (fragment==null||fragment.isDetached()||!fragment.isAdded()) {
      return;
    }
    LiveWebViewBuoyOperationDialog dialog = new LiveWebViewBuoyOperationDialog();
    FragmentManager fragmentManager = fragment.getParentFragmentManager();
    Fragment frg = fragmentManager.findFragmentByTag("LiveWebViewBuoyOperationDialog");
    if (frg == null || frg.isDetached()) {
      Bundle bundle = new Bundle();
      bundle.putString("load_url", loadUrl);
      dialog.setArguments(bundle);
      dialog.show(fragmentManager, "LiveWebViewBuoyOperationDialog");
    }
  }

  private void goToRecharge() {
    // Logged-in users get the recharge dialog when a live-room delegate is set, and others get the
    // login prompt. The sheet is dismissed in both cases.
    if (UserSessionManager.getInstance().isAuthenticated()) {
      // The delegate is looked up again if it was still null, since setup may have found none.
      if (lantaRenDelegate == null) {
        lantaRenDelegate = LiveRoomState.getInstance().getDelegate();
      }
      if (lantaRenDelegate != null) {
        LiveRechargeDialog.showDialog(lantaRenDelegate.getRoomId(),getParentFragmentManager());
      }
    } else {
      DialogUtils2.showLoginDialogWithSource(getHostActivity(), 0);
    }
    dismiss();
  }
}
