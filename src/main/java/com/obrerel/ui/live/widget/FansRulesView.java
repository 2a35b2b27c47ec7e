/*
 * Slide-in panel that shows the fans club rules page in a BPWebView. It starts off-screen to the
 * right, and show() and hide() slide it in and out over 300 ms. If the page has not finished when
 * the slide-in ends, the loading view is shown until onPageFinished hides it. Commands from the
 * page arrive through the native listener and are queued onto the application handler. They are
 * parsed as JSON into a WebBean and routed by its ncmd to a login-info reply, a system-info reply
 * or closing the panel. On ON_DESTROY the web view is recycled and set to null, after which
 * commands and loadUrl do nothing.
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

import analytics.LiveEventTracker;
import analytics.Updatable;
import analytics.WeakRefStack;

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
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import skin.SkinHelper;

/**
 * 加入粉丝团规则
 */
public class FansRulesView extends ConstraintLayout implements LifecycleEventObserver, Updatable {
    private final Context context;
    protected WeakReference selfRef;

    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    private BPWebView webView;
    /**
     * The page address last read from the web view, passed with each reply to WebControl.
     */
    private String currentUrl;
    /**
     * The parameter map handed to every WebControl reply.
     */
    private final Map jsParams = new HashMap<>();
    /**
     * Created on the first command and reused after that.
     */
    private Gson gson;


    private ViewStub loadingStub;
    private View loadingView;
    private View rootView;
    /**
     * Set by onPageFinished and never reset in this class, so once any page has finished the show
     * animation no longer brings up loading.
     */
    private boolean pageLoaded;

    public FansRulesView(@NonNull Context context) {
        this(context, null);
    }

    public FansRulesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FansRulesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selfRef = new WeakReference<>(this);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        rootView = View.inflate(context, R.layout.layout_live_fans_rules, this);

        // translationX goes to the screen width to hide and to 0 to show.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", UIUtil.getScreenWidth(this.context));
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", 0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!pageLoaded) {
                    setLoadingLayout(true);
                }
            }
        });

        // A zero-length hide run puts the panel off-screen at construction.
        hideAnimator.setDuration(0L);
        hideAnimator.start();

        initWebView();
    }

    private void initWebView() {
        webView = rootView.findViewById(R.id.webView);
        loadingStub = rootView.findViewById(R.id.loading_progressbar_stub);
        // Clips the web view to an outline with 8 dp rounded corners. The outline reads the web
        // view's size each time it is requested, so it follows resizes.
        webView.setClipToOutline(true);
        ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, webView.getWidth(), webView.getHeight(), CommonUtils.dpToPx(8.0F));
            }
        };
        webView.setOutlineProvider(viewOutlineProvider);
        webView.setOnPageFinished(this::onPageFinished);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        webView.setBackgroundResource(android.R.color.transparent);
        // nativeListener is a field initializer, so it is already set when the constructor reaches
        // this call.
        webView.setOnNativeListener(nativeListener);
    }

    private final BPWebView.OnNativeListener nativeListener = this::postNativeCall;

    private void postNativeCall(String param) {
        // Commands that arrive after onDestroy are dropped. Others are posted to
        // MusicApplication's Handler rather than handled inside the web view callback.
        if (webView == null) {
            return;
        }
        MusicApplication.getHandler().post(() -> onNativeCall(param));
    }

    private void onPageFinished() {
        pageLoaded = true;
        setLoadingLayout(false);
    }

    private void onNativeCall(String command) {
        if (webView != null) {
            // Prefers the current URL and falls back to the original URL when that is empty. With
            // no web view the previous value is kept.
            currentUrl = webView.getUrl();
        }
        if (TextUtils.isEmpty(currentUrl)) {
            if (webView != null) {
                currentUrl = webView.getOriginalUrl();
            }
        }
        handleNativeCommand(command);
    }

    /**
     * 处理网页发来的原生命令
     */
    private void handleNativeCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            // Malformed JSON or a null ncmd throws inside the try, and the empty catch drops the
            // command. An ncmd that matches no case is ignored.
            WebBean webBean = gson.fromJson(command, new TypeToken<WebBean>() {
            }.getType());
            if (webBean != null) {
                String ncmd = webBean.getNcmd();
                switch (ncmd) {
                    case "GetLoginUserInfo":
                        // Each reply gets the web view, the shared Gson, jsParams, the current URL
                        // and the request's WebBean.
                        WebControl.sendLoginUserInfoChecked(webView, gson, jsParams, currentUrl, webBean, true);
                        break;
                    case "GetSystemInfo":
                        WebControl.sendSystemInfoChecked(webView, gson, jsParams, currentUrl, webBean, true);
                        break;
                    // Lets the page close the panel itself.
                    case "LiveBackToRank":
                        hide();
                        break;
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void setLoadingLayout(boolean show) {
        // The stub is inflated once and cached, with the skin applied only then. Later calls only
        // toggle visibility.
        if (loadingView == null) {
            loadingView = loadingStub.inflate();
            SkinHelper.getInstance().applySkin(loadingView);
        }
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 界面销毁时,资源释放
     */
    private void onDestroy() {
        if (webView != null) {
            LogUtil.log("live_tag", "destroy rules webView...");
            webView.recycle();
            // Nulling the field after recycling makes every later path see no web view.
            webView = null;
        }
    }

    /**
     * 上报统计事件
     */
    @Override
    public void onUpdate() {
        LiveEventTracker.getInstance().trackEvent(11052, 1);
    }

    /**
     * Cleans up only on ON_DESTROY, and runs only when this view is registered as an observer of a
     * lifecycle.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
        }
    }

    public void show() {
        WeakRefStack.getInstance().add(selfRef);
        setVisibility(VISIBLE);
        showAnimator.setDuration(300L);
        showAnimator.start();
    }

    /**
     * The panel stays VISIBLE and is moved off-screen by translation. The loading view is hidden
     * first.
     */
    public void hide() {
        WeakRefStack.getInstance().remove(selfRef, false);
        setLoadingLayout(false);
        setVisibility(VISIBLE);
        hideAnimator.setDuration(300L);
        hideAnimator.start();
    }

    /**
     * Makes the web view visible and loads the address. Returns this for chaining, and does
     * nothing after onDestroy.
     */
    public FansRulesView loadUrl(String realUrl) {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            LogUtil.log("live_tag", "load fans rules url: " + realUrl);
            webView.loadUrl(realUrl);
        }
        return this;
    }
}
