/*
 * Bottom-sheet dialog that hosts a web view for the URL passed in its arguments and answers
 * commands sent from the page. The page stays invisible behind a loading view until the
 * page-finished hook (plus 600 ms) or a WebViewLoadFinish command marks it loaded; if neither
 * happens within 30 seconds, the timeout closes the dialog. Page calls arrive in onCallNative, are
 * posted onto the web view's queue, refresh currentUrl and are parsed into a WebBean whose command
 * name picks the action. Purchases go to LiveRechargeManager with a listener that holds the dialog
 * weakly. onDismiss recycles and nulls the web view, and later callbacks check for that null
 * before touching it.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.model.bean.LiveH5ScrollHeightBean;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.ToastUtil;
import app.image.ImageLoader;
import app.live.listener.BaseResponseListener;
import app.sheet.BaseBottomSheetDialog;
import skin.SkinHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LiveWebViewActivityDialog extends BaseBottomSheetDialog
    implements BPWebView.OnNativeListener {
  private BPWebView webView;
  private View loadingView;
  /**
   * Set by either load signal; the timeout reads it to decide whether to dismiss.
   */
  boolean pageLoaded = false;
  private FrameLayout webContainer;

  private ViewStub loadingViewStub;

  Runnable timeoutRunnable;
  private Runnable pageFinishedRunnable =
      new Runnable() {
        // Skipped once the web view has been nulled in onDismiss or the fragment is detached.
        // Clearing the hook set in setupContentView keeps the page-finished handling from being
        // scheduled again.
        private void onPageLoaded() {
          if (!isDetached() && webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.setOnPageFinished(null);
            LiveWebViewActivityDialog.this.showLoading(false);
            pageLoaded = true;
          }
        }

        @Override
        public void run() {
          // Reveals the page 600 ms after the finish signal rather than at once.
          webContainer.postDelayed(() -> onPageLoaded(), 600L);
        }
      };
  private Gson gson;

  private String currentUrl;

  public LiveWebViewActivityDialog() {
    super(R.layout.dialog_live_webview_activity);
  }

  /**
   * Nothing is queued once the web view is gone. Posting runs the command on the view's UI queue,
   * whichever thread the page callback came from.
   */
  private void postNativeCall(String nativeStr) {
    if (webView == null) {
      return;
    }
    webView.post(() -> handleCall(nativeStr));
  }

  /**
   * Passed unchanged to every WebControl reply helper.
   */
  private final Map callParams = new HashMap<>();

  private void handleNativeCommand(String params) {
    if (TextUtils.isEmpty(params)) {
      return;
    }
    try {
      if (gson == null) {
        gson = new Gson();
      }
      // Any parse or dispatch exception, including a switch on a null command name, is swallowed
      // by the catch below, so a bad message is dropped without effect.
      WebBean webBean = gson.fromJson(params, new TypeToken<WebBean>() {}.getType());
      if (webBean != null) {
        switch (webBean.getNcmd()) {
          case "GetSystemInfo":
            WebControl.sendSystemInfoChecked(webView, gson, callParams, currentUrl, webBean, true);
            break;
          case "GetLoginUserInfo":
            WebControl.sendLoginUserInfoChecked(webView, gson, callParams, currentUrl, webBean, true);
            break;
          case "LiveInAppPurchases":
            if (webBean.getNparams() != null) {
              LiveInAppPurchasesBean purchasesBean =
                  JsonUtils.fromJson(
                      webBean.getNparams().toString(), LiveInAppPurchasesBean.class);
              // A product id starts the purchase flow. An empty id shows a toast and closes the
              // dialog. An unparsable body does neither, but the loading view is still hidden
              // below.
              if (purchasesBean != null
                  && !TextUtils.isEmpty(purchasesBean.getClientProductId())) {
                LiveRechargeManager.getInstance()
                    .startRecharge(getActivity(), rechargeCallback, purchasesBean);
              } else if (purchasesBean != null
                  && TextUtils.isEmpty(purchasesBean.getClientProductId())) {
                ToastUtil.showToastByResId(R.string.subscription_not_find_product);
                dismissAllowingStateLoss();
              }
            }
            showLoading(false);
            break;
          case "WebViewLoadFinish":
            showLoading(false);
            pageLoaded = true;
            break;
          case "LiveEVLEvent":
            if (webBean.getNparams() != null) {
              LiveH5EventParamsBean jsEventParams =
                  JsonUtils.fromJson(
                      webBean.getNparams().toString(), LiveH5EventParamsBean.class);
              WebControl.trackLiveEvent(jsEventParams);
            }
            break;
          case "LiveGetEventInfo":
            WebControl.sendLiveEventInfoAll(webView, true, gson, callParams, currentUrl, webBean, true);
            break;
          case "LiveShowGiftListView":
            // The gift box is requested through the event bus, then this sheet closes.
            LiveEventBus.get("notification.live.show.gift.box").post("");
            dismissAllowingStateLoss();
            break;
          case "LiveH5ScrollEnable":
            updateScrollHeight(webBean);
            break;
          default:
            break;
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Resizes the page to the height the page reports. Non-positive heights, missing views or a
   * detached fragment leave the layout unchanged.
   */
  private void updateScrollHeight(WebBean webBean) {
    if (webBean == null || webBean.getNparams() == null) {
      return;
    }
    LiveH5ScrollHeightBean scrollHeightBean =
        JsonUtils.fromJson(
            webBean.getNparams().toString(), LiveH5ScrollHeightBean.class);
    if (scrollHeightBean == null
        || scrollHeightBean.getScrollHeight() <= 0
        || webView == null
        || webContainer == null
        || isDetached()) {
      return;
    }
    ViewGroup.LayoutParams webViewLayoutParams = webView.getLayoutParams();
    // The web view is made 8 dp taller than its container. For example, a reported height of 300
    // gives 308 dp for the web view and 300 dp for the container.
    webViewLayoutParams.height = CommonUtils.dpToPx(8 + scrollHeightBean.getScrollHeight());
    webView.setLayoutParams(webViewLayoutParams);

    ViewGroup.LayoutParams containerLayoutParams = webContainer.getLayoutParams();
    containerLayoutParams.height = CommonUtils.dpToPx(scrollHeightBean.getScrollHeight());
    webContainer.setLayoutParams(containerLayoutParams);
  }

  private RechargeListener rechargeCallback;

  /**
   * Static, with a weak reference, so a pending recharge does not keep the dialog reachable. On a
   * response it dismisses the dialog if the dialog still exists and always posts the response data
   * as a recharge-success event.
   */
  private static class RechargeListener implements BaseResponseListener {

    private final WeakReference<LiveWebViewActivityDialog> dialogRef;

    public RechargeListener(LiveWebViewActivityDialog dialog) {
      this.dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void onResponse(BaseResponse rspVo) {
      if (dialogRef.get() != null) {
        dialogRef.get().dismiss();
      }
      LiveEventBus.get("notification.live.recharge.success").post(rspVo.data);
    }
  }

  /**
   * Reply helpers get the live URL, falling back to the original URL when the current one is
   * empty.
   */
  private void handleCall(String params) {
    if (webView != null) {
      currentUrl = webView.getUrl();
    }
    if (TextUtils.isEmpty(currentUrl) && webView != null) {
      currentUrl = webView.getOriginalUrl();
    }
    handleNativeCommand(params);
  }

  /**
   * Skipped for a null, finishing or destroyed activity, and when a fragment is already attached
   * under the shared bottom-sheet tag.
   */
  public static void show(FragmentActivity context, String url) {
    if (context == null || context.isDestroyed() || context.isFinishing()) {
      return;
    }
    FragmentManager fragmentManager = context.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(BaseBottomSheetDialog.TAG);
    if (fragment == null || fragment.isDetached()) {
      LiveWebViewActivityDialog dialog = new LiveWebViewActivityDialog();
      Bundle bundle = new Bundle();
      bundle.putString("load_url", url);
      dialog.setArguments(bundle);
      dialog.showDialog(fragmentManager);
    }
  }

  @Override
  public void setupContentView() {
    // Without a root view nothing can be bound, so the dialog closes immediately.
    View rootView = getView();
    if (rootView == null) {
      dismiss();
      return;
    }
    loadingViewStub = rootView.findViewById(R.id.loading_view_stub);

    webView = rootView.findViewById(R.id.bp_webView);
    webContainer = rootView.findViewById(R.id.fl_web_view);
    // Hidden until loaded, with a transparent background, so only the loading view shows
    // meanwhile.
    webView.setVisibility(View.INVISIBLE);
    webView.setBackgroundColor(Color.parseColor("#00000000"));
    webView.getBackground().setAlpha(0);
    webView.setOnNativeListener(this);
    showLoading(true);
    Bundle argument = getArguments();
    if (argument != null) {
      currentUrl = argument.getString("load_url");
      webView.loadUrl(currentUrl);
    }
    // The hook is installed after loadUrl is called. The page can also end loading through the
    // WebViewLoadFinish command.
    webView.setOnPageFinished(pageFinishedRunnable);
    webView.setClipToOutline(true);
    ViewOutlineProvider viewOutlineProvider =
        new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            // Clips the web view to an 8 dp rounded rectangle that matches its current size.
            outline.setRoundRect(
                0, 0, webView.getWidth(), webView.getHeight(), CommonUtils.dpToPx(8.0F));
          }
        };
    webView.setOutlineProvider(viewOutlineProvider);

    rechargeCallback = new RechargeListener(this);
    // Close the dialog if the page has not finished loading within the timeout
    timeoutRunnable =
        new Runnable() {
          @Override
          public void run() {
            // Does nothing once the activity is invalid or the dialog is gone.
            if (ImageLoader.isContextInvalid(getActivity()) || getDialog() == null) {
              return;
            }

            if (!pageLoaded) {
              try {
                dismissAllowingStateLoss();
              } catch (Exception e) {
              }
            }
          }
        };

    // 30 * 1000 ms gives the page 30 seconds to load.
    webView.postDelayed(timeoutRunnable, 30 * 1000);
  }

  @Override
  public void dismiss() {
    if (webView != null) {
      // Cancels the pending timeout so it cannot fire after an explicit close.
      webView.removeCallbacks(timeoutRunnable);
    }
    super.dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    try {
      // Any exception here, including from a web view already nulled by onDismiss, is swallowed,
      // and the super call is then skipped.
      webView.removeCallbacks(timeoutRunnable);
      super.dismissAllowingStateLoss();
    } catch (Exception e) {
    }
  }

  @Override
  public void onUpdate() {}

  public void showLoading(boolean show) {
    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
      return;
    }
    // A ViewStub can be inflated only once, so the inflated view is cached and reused for later
    // toggles.
    if (loadingView == null) {
      loadingView = loadingViewStub.inflate();
      SkinHelper.getInstance().applySkin(loadingView);
    }
    if (loadingView != null) {

      loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onCallNative(String params) {
    postNativeCall(params);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Recycling and nulling the web view makes the queued page-load, command and resize paths bail
    // out on their null checks.
    if (webView != null) {
      webView.recycle();
      webView = null;
    }
    pageFinishedRunnable = null;
    super.onDismiss(dialog);
  }
}
