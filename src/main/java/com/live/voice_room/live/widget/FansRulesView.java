/*
 * A panel that slides in from the right to show a fan club rules web page and answer commands sent
 * by that page. show() and hide() move it with translationX and add or remove a weak
 * self-reference in WeakRefStack. loadRulesUrl starts the page load; the page-finished callback
 * sets pageLoaded and clears the loading indicator, and a slide-in that ends before that shows the
 * indicator. Messages from the page are posted to the main thread, the current URL is recorded,
 * and the JSON command is dispatched to hide the panel or to H5CallHandler. ON_DESTROY destroys
 * the web view and clears the field, after which message posting and URL loading do nothing.
 */
package com.live.voice_room.live.widget;

import com.blankj.utilcode.util.SizeUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.web.view.BPWebView;
import com.drarelia.module.room.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;


import analytics.LiveEventTracker;
import analytics.WeakRefStack;
import analytics.Updatable;

import h5bridge.H5CallHandler;


import com.blankj.utilcode.util.ScreenUtils;

/**
 * 加入粉丝团时的粉丝团规则 H5页面
 */
public class FansRulesView extends ConstraintLayout implements LifecycleEventObserver, Updatable {
    public final Context context;
    /**
     * Refreshed from the web view before each command, and passed to H5CallHandler with it.
     */
    public String currentUrl;
    public View rootView;
    public BPWebView webView;
    public ViewStub loadingStub;
    public View loadingView;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    /**
     * Set by the page-finished callback and never reset, so later slide-ins do not show the
     * indicator again.
     */
    public boolean pageLoaded;
    /**
     * Created on the first command and reused for later ones.
     */
    public Gson gson;
    /**
     * The same map instance goes to every H5CallHandler call.
     */
    public final Map<String, Object> bridgeParams = new HashMap<>();

    public WeakReference<Updatable> selfRef = new WeakReference<>(this);

    public FansRulesView(Context context) {
        this(context, null);
    }

    public FansRulesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansRulesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void onPageLoaded() {
        pageLoaded = true;
        setLoadingLayout(false);
    }

    /**
     * Registers selfRef and then runs the 300 ms slide-in; the end listener shows loading only
     * while the page is still unfinished.
     */
    public void show() {
        WeakRefStack.getInstance().add(selfRef);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300);
        showAnimator.start();
    }

    /**
     * Visibility stays VISIBLE, and the panel leaves the screen only by translationX. The loading
     * indicator is cleared so it does not linger off screen.
     */
    public void hide() {
        WeakRefStack.getInstance().remove(selfRef, false);
        setLoadingLayout(false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300);
        hideAnimator.start();
    }

    public final void initView(Context context) {
        rootView = inflate(context, R.layout.layout_live_fans_rules, this);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX",
                ScreenUtils.getScreenWidth());
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0f);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!pageLoaded) {
                    setLoadingLayout(true);
                }
            }
        });
        // A zero-length run places the panel off screen at once when it is built.
        hideAnimator.setDuration(0);
        hideAnimator.start();

        bindViews();
    }

    public final void bindViews() {
        webView = rootView.findViewById(R.id.webView);
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        // Clipping to an outline gives the web view 8 dp rounded corners. The outline is computed
        // from the web view's current size each time it is requested.
        webView.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), SizeUtils.dp2px(8.0F));
            }
        };
        webView.setOutlineProvider(viewOutlineProvider);
        webView.setOnPageFinished(() -> onPageLoaded());
        // Both calls set a transparent background, so the page is drawn over whatever lies behind
        // the panel.
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setBackgroundResource(android.R.color.transparent);
        webView.setOnNativeListener(nativeListener);
    }

    /**
     * Field initializers run after super() and before the rest of the constructor, so this is
     * already set when initView and bindViews read it.
     */
    public final BPWebView.NativeListener nativeListener = this::postNativeMessage;

    /**
     * Posting to the main looper means handleNativeMessage always runs on the main thread,
     * whichever thread delivered the message. Messages that arrive after destroyWebView are
     * dropped.
     */
    public final void postNativeMessage(final String msg) {
        if (webView == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> handleNativeMessage(msg));
    }

    /**
     * getUrl is tried first, and getOriginalUrl is the fallback when that is empty. If the web
     * view is gone, the last recorded URL is kept.
     */
    private void handleNativeMessage(String message) {
        if (webView != null) {
            currentUrl = webView.getUrl();
        }

        if (TextUtils.isEmpty(currentUrl)) {
            if (webView != null) {
                currentUrl = webView.getOriginalUrl();
            }
        }
        dispatchBridgeCommand(message);
    }

    private void setLoadingLayout(boolean show) {
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
        }
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Returns this so it can be chained. After destroyWebView it only returns.
     */
    public FansRulesView loadRulesUrl(String url) {
        if (webView != null) {
            webView.setVisibility(VISIBLE);
            LogUtils.i("live_tag", "load fans rules url: " + url);
            webView.loadUrl(url);
        }
        return this;
    }

    /**
     * Callbacks are detached first so no page-finished or page message arrives during teardown.
     * Loading then stops, history and cache are cleared, and pending handler messages are removed.
     * The view is detached from its parent before destroy(), and clearing the field makes later
     * calls skip it.
     */
    public final void destroyWebView() {
        if (webView != null) {
            LogUtils.i("live_tag", "destroy rules webView...");
            webView.setOnPageFinished(null);
            webView.setOnNativeListener(null);
            webView.setOpenFileChooserListener(null);
            webView.stopLoading();
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearView();
            webView.clearCache(true);
            Handler handler = webView.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyWebView();
        }
    }

    /**
     * Empty messages are ignored. The message is parsed as a WebBean, and only its getNcmd value
     * selects an action: LiveBackToRank closes the panel, the two Get commands are answered
     * through H5CallHandler, and any other command is ignored. Parse errors, and a null command
     * that fails in the switch, are caught and printed.
     */
    public final void dispatchBridgeCommand(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            WebBean jsData = gson.fromJson(message, new TypeToken<WebBean>() {
            }.getType());
            if (jsData != null) {
                switch (jsData.getNcmd()) {
                    case "LiveBackToRank":
                        hide();
                        break;
                    case "GetSystemInfo":
                        H5CallHandler.handleGetSystemInfo(webView, gson, bridgeParams, currentUrl, jsData, true);
                        break;
                    case "GetLoginUserInfo":
                        H5CallHandler.handleGetLoginUserInfo(webView, gson, bridgeParams, currentUrl, jsData, true);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackPageVisitByIds(11052, 1);
    }
}
