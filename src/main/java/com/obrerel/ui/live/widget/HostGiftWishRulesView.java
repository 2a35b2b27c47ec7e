/*
 * A panel that slides in from the right to show a rules page in a BPWebView, and answers a few
 * JSON commands that the page sends back. The constructor inflates the layout, moves the view
 * off-screen at once with a zero-length hide animation, and wires the web view's page-finished and
 * native-message callbacks. show() slides the panel to x = 0 and, if the page has not finished
 * loading, reveals a loading layout that is inflated on first use; hide() slides the panel back
 * out. Page messages are posted to the application handler, parsed into a WebBean and routed by
 * command name. A lifecycle ON_DESTROY recycles the web view, after which message posting and
 * loadRulesUrl do nothing.
 */
package com.obrerel.ui.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.lib.util.LogUtil;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.util.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelin.drarelia.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import analytics.Updatable;
import skin.SkinHelper;

public class HostGiftWishRulesView extends ConstraintLayout
    implements LifecycleEventObserver, Updatable {

  private final Context context;
  private View rootView;

  private BPWebView webView;
  private ViewStub loadingStub;
  private View loadingLayout;
  private Gson gson;

  private ObjectAnimator hideAnimator;
  private ObjectAnimator showAnimator;
  /**
   * Passed unchanged into each WebControl reply; this class never adds entries itself.
   */
  private final Map params = new HashMap();

  /**
   * Set by onPageFinished and never reset in this class, so after the first finished load, show()
   * no longer brings up the loading layout.
   */
  private boolean pageFinished;

  private final BPWebView.OnNativeListener nativeListener = this::postNativeCommand;

  private String currentUrl;
  protected WeakReference selfRef = new WeakReference(this);

  public HostGiftWishRulesView(@NonNull Context context) {
    this(context, null);
  }

  public HostGiftWishRulesView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HostGiftWishRulesView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init(context);
  }

  private void onDestroy() {
    if (webView != null) {
      LogUtil.log("live_tag", "destroy rules webView...");
      webView.recycle();
      webView = null;
    }
  }

  /**
   * The handling runs on the application handler instead of the caller's thread. It is dropped
   * once onDestroy has nulled the web view.
   */
  private void postNativeCommand(String message) {
    if (webView == null) {
      return;
    }
    MusicApplication.getHandler().post(() -> this.onNativeMessage(message));
  }

  private void dispatchNativeCommand(String cmdStr) {
    if (TextUtils.isEmpty(cmdStr)) {
      return;
    }
    // Any failure is logged and swallowed, including malformed JSON and a null command name
    // (switching on a null String throws). Unknown command names are ignored.
    try {
      // Created lazily and then reused for parsing and for the replies WebControl builds.
      if (gson == null) {
        gson = new Gson();
      }
      Type type = new TypeToken<WebBean>() {}.getType();
      WebBean webBean = gson.fromJson(cmdStr, type);
      if (webBean == null) {
        return;
      }

      switch (webBean.getNcmd()) {
        case "GetSystemInfo":
          WebControl.sendSystemInfo(webView, gson, params, webBean, true);
          break;
        case "GetLoginUserInfo":
          WebControl.sendLoginUserInfo(webView, gson, params, webBean, true);
          break;
        case "LiveBackToRank":
          hide();
          break;
      }
    } catch (Exception e) {
      LogUtil.log("live_tag", "dispatch native command failed: " + e);
    }
  }

  private void setLoadingLayout(boolean visibility) {
    // A ViewStub can be inflated only once, so the inflated layout is cached here, and the skin is
    // applied just that one time.
    if (loadingLayout == null) {
      loadingLayout = loadingStub.inflate();
      SkinHelper.getInstance().applyTo(loadingLayout);
    }
    loadingLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  private void init(Context context) {
    rootView = inflate(context, R.layout.layout_live_host_gift_wish_rules, this);

    // Targets x equal to the screen width, which parks the view just past the right edge. Started
    // with duration 0 below, it hides the view before anything is loaded.
    hideAnimator =
        ObjectAnimator.ofFloat(
            this, "translationX", new float[] {UIUtil.getScreenWidth(this.context)});

    showAnimator = ObjectAnimator.ofFloat(this, "translationX", new float[] {0f});

    showAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Runs only when a slide-in ends, including one ended by cancel(), and only while the
            // page is still loading.
            if (!pageFinished) {
              setLoadingLayout(true);
            }
          }
        });
    hideAnimator.setDuration(0);
    hideAnimator.start();
    setupWebView();
  }

  private void setupWebView() {
    this.webView = rootView.findViewById(R.id.webView);
    this.loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
    // Clips the web view to the rounded outline below. getOutline reads the current width and
    // height, so the 8 dp corners follow layout changes.
    webView.setClipToOutline(true);
    ViewOutlineProvider viewOutlineProvider =
        new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            outline.setRoundRect(
                0, 0, webView.getWidth(), webView.getHeight(), CommonUtils.dpToPx(8f));
          }
        };
    webView.setOutlineProvider(viewOutlineProvider);
    webView.setOnPageFinished(this::onPageFinished);
    webView.setBackgroundColor(getResources().getColor(R.color.transparent));
    webView.setBackgroundResource(android.R.color.transparent);
    webView.setOnNativeListener(nativeListener);
  }

  private void onNativeMessage(String message) {
    if (webView != null) {
      // Prefers the current URL and falls back to the original URL when the current one is empty,
      // before the command is handled.
      currentUrl = webView.getUrl();
    }
    if (TextUtils.isEmpty(currentUrl) && webView != null) {
      currentUrl = webView.getOriginalUrl();
    }
    dispatchNativeCommand(message);
  }

  private void onPageFinished() {
    this.pageFinished = true;
    setLoadingLayout(false);
  }

  @Override
  public void onUpdate() {}

  @Override
  public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
    if (Lifecycle.Event.ON_DESTROY == event) {
      onDestroy();
    }
  }

  /**
   * Visibility is set first so the 300 ms slide-in to x = 0 is visible.
   */
  public void show() {
    this.setVisibility(VISIBLE);
    showAnimator.setDuration(300);
    showAnimator.start();
  }

  public void hide() {
    // Cancelling fires the show listener's onAnimationEnd, which may turn the loading layout on.
    // The next line turns it off again, so the order matters.
    showAnimator.cancel();
    setLoadingLayout(false);
    // The panel stays VISIBLE; it is hidden only by translating it off-screen.
    this.setVisibility(VISIBLE);
    hideAnimator.setDuration(300);
    hideAnimator.start();
  }

  /**
   * Returns this for chaining. Does nothing after onDestroy.
   */
  public HostGiftWishRulesView loadRulesUrl(String wishRulesUrl) {
    if (webView != null) {
      webView.setVisibility(VISIBLE);
      LogUtil.log("live_tag", "load host wish rules url: " + wishRulesUrl);
      webView.loadUrl(wishRulesUrl);
    }
    return this;
  }
}
