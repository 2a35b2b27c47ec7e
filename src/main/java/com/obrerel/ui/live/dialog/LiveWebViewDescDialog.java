/*
 * Shows a web page in a bottom sheet and answers JSON commands that the page sends to native code.
 * setupContentView loads the "load_url" argument while the web view and top bar are invisible.
 * They are revealed 600 ms after the page-finished callback, or at once when the page sends
 * "WebViewLoadFinish". A 30-second timer closes the sheet if it is still open. onCallNative posts
 * each message to the UI thread, refreshes currentUrl, and parses it with Gson into a WebBean
 * whose ncmd picks the reply. Dismissal cancels the timer, and onDismiss recycles and nulls the
 * web view, so later posts exit early.
 */
package com.obrerel.ui.live.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.image.ImageLoader;
import app.sheet.BaseBottomSheetDialog;
import app.sheet.LoadingBottomSheetDialog;

import com.obrerel.lib.util.DensityUtil;
import com.obrerel.model.NavigationBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.mall.view.BPWebView;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import java.util.HashMap;
import java.util.Map;

public class LiveWebViewDescDialog extends LoadingBottomSheetDialog
    implements BPWebView.OnNativeListener, View.OnClickListener {
  private BPWebView webView;
  private View topBar;
  private View webContainer;
  private String currentUrl;
  /**
   * The same map is handed to every WebControl reply call.
   */
  private final Map params = new HashMap<>();
  private TextView titleView;
  private Gson gson;
  Runnable timeoutRunnable;
  /**
   * Set true by whichever reveal path runs.
   */
  boolean pageLoaded = false;

  private void dispatchNativeCall(String msg) {
    // After onDismiss nulls webView, late messages from the page are dropped.
    if (webView == null) {
      return;
    }
    webView.post(() -> processNativeCall(msg));
  }

  private void handleNativeMessage(String msg) {
    if (TextUtils.isEmpty(msg)) return;
    try {
      if (gson == null) {
        // Created on first use and then reused for parsing and for every WebControl reply.
        gson = new Gson();
      }
      // The TypeToken subclass supplies WebBean's type to Gson. Malformed JSON throws, and the
      // catch below swallows it.
      WebBean webBean = gson.fromJson(msg, new WebBeanTypeToken().getType());
      if (webBean != null) {
        // A null ncmd makes the string switch throw. The catch swallows that, so such a message is
        // ignored.
        switch (webBean.getNcmd()) {
          case "GetSystemInfo":
            WebControl.sendSystemInfoChecked(webView, gson, params, currentUrl, webBean, true);
            break;
          case "GetLoginUserInfo":
            WebControl.sendLoginUserInfoChecked(webView, gson, params, currentUrl, webBean, true);
            break;
          case "UpdateNavigation":
            // 通知更新title
            NavigationBean navigationBean = WebManager.parseNavigationBean(webBean, gson);
            // The title only changes when the page supplies a non-empty one.
            if (navigationBean != null && !TextUtils.isEmpty(navigationBean.getTitle())) {
              titleView.setText(navigationBean.getTitle());
            }
            break;
          case "LiveGetEventInfo":
            WebControl.sendLiveEventInfoAll(webView, true, gson, params, currentUrl, webBean, true);
            break;
          case "LiveEVLEvent": {
            // Without params there is nothing to parse, so no event is tracked.
            if (webBean.getNparams() == null) {
              break;
            }
            LiveH5EventParamsBean eventParamsBean = JsonUtils.parseJson(webBean.getNparams().toString(), LiveH5EventParamsBean.class);
            WebControl.trackLiveEvent(eventParamsBean);
            break;
          }
          case "WebViewLoadFinish":
            // This reveal has no delay. The page-finished runnable may still run later and repeat
            // it.
            webView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            pageLoaded = true;
            break;
          default:
            break;
        }
      }
    } catch (Exception ignored) {
    }
  }

  private void processNativeCall(String msg) {
    // Replies carry the URL the view shows now, not the one first loaded. getOriginalUrl is the
    // fallback when getUrl is empty.
    if (webView != null) {
      currentUrl = webView.getUrl();
    }
    if (TextUtils.isEmpty(currentUrl) && webView != null) {
      currentUrl = webView.getOriginalUrl();
    }
    handleNativeMessage(msg);
  }

  public static void showLiveWebViewDesc(FragmentActivity activity, String url) {
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
      return;
    }

    FragmentManager fm = activity.getSupportFragmentManager();
    // While any fragment under BaseBottomSheetDialog.TAG is still attached, no new sheet is
    // opened.
    Fragment preFragment = fm.findFragmentByTag(BaseBottomSheetDialog.TAG);
    if (preFragment != null && !preFragment.isDetached()) {
      return;
    }
    LiveWebViewDescDialog dialog = new LiveWebViewDescDialog();
    Bundle bundle = new Bundle();
    bundle.putString("load_url", url);
    dialog.setArguments(bundle);
    dialog.showDialog(fm);
  }

  @Override
  public void setupContentView() {
    super.setupContentView();
    View view = getView();
    if (view == null) {
      dismissAllowingStateLoss();
      return;
    }

    webView = view.findViewById(R.id.bp_webView);
    webContainer = view.findViewById(R.id.fl_web_view);
    topBar = view.findViewById(R.id.rl_top);
    titleView = view.findViewById(R.id.tv_title);
    view.findViewById(R.id.iv_back).setOnClickListener(this);
    view.findViewById(R.id.iv_close).setOnClickListener(this);

    // Both stay hidden until one of the reveal paths runs.
    webView.setVisibility(View.INVISIBLE);
    topBar.setVisibility(View.INVISIBLE);

    webView.setBackgroundColor(Color.TRANSPARENT);
    webView.getBackground().setAlpha(0);
    webView.setOnNativeListener(this);
    Bundle bundle = getArguments();
    // Without arguments nothing is loaded, but the timeout still closes the sheet after 30 s.
    if (bundle != null) {
      currentUrl = bundle.getString("load_url");
      webView.loadUrl(currentUrl);
    }
    // The field initializer has already built showContentRunnable, so it is non-null here.
    webView.setOnPageFinished(showContentRunnable);

    // Closes the dialog if it is still open after the timeout
    timeoutRunnable =
        new Runnable() {

          @Override
          public void run() {
            // Skipped when the host activity is unusable or the dialog no longer exists.
            if (!ImageLoader.isContextInvalid(getHostActivity()) && getDialog() != null) {
              try {
                dismissAllowingStateLoss();
              } catch (Exception ignore) {
              }
            }
          }
        };
    // 30 * 1000 = 30000 ms. Both dismiss overrides remove this callback before closing.
    webView.postDelayed(timeoutRunnable, 30 * 1000);
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (webView != null) {
      // Nulling webView makes dispatchNativeCall and showContent return early if they run after
      // dismissal.
      webView.recycle();
      webView = null;
    }
    showContentRunnable = null;
    super.onDismiss(dialog);
  }

  @Override
  public int getContentHeight() {
    if (getHostActivity() != null) {
      // 530 dp while attached to an activity, otherwise 0.
      return DensityUtil.dpToPx(getHostActivity(), 530);
    }
    return 0;
  }

  @Override
  public void dismiss() {
    if (webView != null) {
      webView.removeCallbacks(timeoutRunnable);
    }
    super.dismiss();
  }

  @Override
  public void dismissAllowingStateLoss() {
    // Every exception is swallowed. The parent dismiss still runs when the web view is unset.
    try {
      if (webView != null) {
        webView.removeCallbacks(timeoutRunnable);
      }
      super.dismissAllowingStateLoss();
    } catch (Exception e) {
    }
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.dialog_live_webview_desc;
  }

  @Override
  public void onCallNative(String msg) {
    dispatchNativeCall(msg);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Back and close behave the same: both dismiss the whole sheet.
    if (id == R.id.iv_back || id == R.id.iv_close) {
      dismissAllowingStateLoss();
    }
  }

  private Runnable showContentRunnable =
      new Runnable() {
        private void showContent() {
          if (isDetached() || webView == null) return;
          webView.setVisibility(View.VISIBLE);
          topBar.setVisibility(View.VISIBLE);
          // Clearing the listener means later page-finished callbacks do not schedule another
          // reveal.
          webView.setOnPageFinished(null);
          pageLoaded = true;
        }

        @Override
        public void run() {
          // Delays the reveal by 600 ms. If the sheet is dismissed meanwhile, showContent finds
          // webView null and stops.
          webContainer.postDelayed(this::showContent, 600);
        }
      };
}
