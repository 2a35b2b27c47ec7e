/*
 * Provides the shared base for game web views shown in live rooms. It configures WebSettings at
 * construction, lets subclasses install their JavaScript bridge, loads a game URL with its
 * identifying data, and tears itself down when its lifecycle owner is destroyed. Work that touches
 * the view or starts other activities is posted to the view's message queue, and destroyWebView
 * clears that queue so nothing posted runs after teardown. Callbacks to the host go through
 * operationListener: requestClose invokes it, and teardown sets it to null.
 */
package com.obrerel.ui.live.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.ActivityStack;
import app.image.ImageLoader;
import app.live.state.LiveRoomState;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.mall.activity.UWNCWebActivity;

import io.reactivex.disposables.CompositeDisposable;

public abstract class LiveGameBaseWebView extends WebView implements LifecycleEventObserver {

    /**
     * Created during construction, so it is non-null by the time destroyWebView clears it.
     */
    public CompositeDisposable disposables;
    /**
     * Reset to false by each load call.
     */
    protected boolean loaded;
    protected String gameUrl;
    protected String gameId;
    protected int gameType;
    protected int screenMode;
    protected LiveGameEvtParams evtParams;
    protected LiveGameCallback operationListener;

    public LiveGameBaseWebView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGameBaseWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGameBaseWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebSettings();
    }

    /**
     * Runs from the constructor, so the subclass hooks setJavascriptInterface and onInitialized
     * execute before any subclass field initializers have run.
     */
    private void setupWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        setJavascriptInterface(settings);

        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        onInitialized();
    }

    private void loadUrlInternal(String url) {
        loadUrl(url);
    }

    /**
     * Subclasses install their JavaScript bridge here. It is called once from setupWebSettings,
     * after the settings above are applied.
     */
    public abstract void setJavascriptInterface(WebSettings settings);

    public void onInitialized() {
        // override in subclass
    }

    /**
     * Stores the game's identity and event params before loading, so subclasses can read them
     * while the page runs. LiveGameWebViewActivity always passes 1 as screenMode.
     */
    public void load(String url, String gameId, int gameType, int screenMode, LiveGameEvtParams evtParams) {
        this.loaded = false;
        this.gameUrl = url;
        this.gameId = gameId;
        this.gameType = gameType;
        this.screenMode = screenMode;
        this.evtParams = evtParams;
        loadUrl(url);
    }

    public void updateBalance(int bridge) {

    }

    /**
     * Posting defers openWallet to the UI thread, so this can be called from a JavaScript bridge
     * thread.
     */
    public void openWalletAsync() {
        post(this::openWallet);
    }

    private void onCloseRequested() {
        if (operationListener != null) {
            operationListener.onPrimaryAction();
        }
    }

    private void openWallet() {
        try {
            // Launches from the top activity rather than this view's context, and returns early if
            // that activity is unusable.
            Activity activity = ActivityStack.getInstance().getTopActivity();
            if (ImageLoader.isContextInvalid(activity)) {
                return;
            }

            String url = ApiHosts.webHost + "?bp_wvt=1&bp_noc=1#/myWallet";
            Intent intent = new Intent(getContext(), UWNCWebActivity.class);
            intent.putExtra("uwnc_web_key_url", url);
            activity.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Ends in the listener's onPrimaryAction on the UI thread, where LiveGameWebViewActivity
     * finishes itself.
     */
    public void requestClose() {
        post(this::onCloseRequested);
    }

    /**
     * Also invoked by onStateChanged on ON_DESTROY. Removing queued callbacks first keeps posted
     * wallet, close or JavaScript calls from running against a destroyed view, and nulling the
     * listener stops further callbacks to the host.
     */
    public void destroyWebView() {
        disposables.clear();

        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        gameUrl = "";
        operationListener = null;
        getSettings().setJavaScriptEnabled(false);
        stopLoading();
        clearHistory();
        clearAnimation();
        clearView();
        loadUrl("about:blank");
        freeMemory();
        clearCache(true);
        // Android requires a WebView to be detached from the view hierarchy before destroy() is
        // called.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * Returns an empty room id while LiveRoomState reports a launch intent, otherwise the current
     * room code.
     */
    protected String getRoomId() {
        return LiveRoomState.getInstance().hasLaunchIntent() ? "" : LiveRoomState.getInstance().getRoomCode();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyWebView();
        }
    }

    public void setOperationListener(LiveGameCallback operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Builds a javascript: URL: funcName "setBalance" with param "100" gives
     * "javascript:setBalance(100)". The param is inserted verbatim, so string arguments must
     * arrive already quoted. The load is posted so it runs on the UI thread.
     */
    protected void callJavascript(String param, String funcName) {
        String url = "javascript:" + funcName + "(" + param + ")";
        post(() -> loadUrlInternal(url));
    }
}
