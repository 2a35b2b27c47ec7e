/*
 * Hosts a web game whose real URL comes from the server. load stores the game parameters,
 * registers a bridge once under an interface name chosen by game type (4 or 5), and then
 * getGameConfig fetches the URL and loads it on the main thread. Bridge events map to closing,
 * opening the wallet (type 5 only) and signalling readiness. The config request is added to the
 * base class's disposables, so clearing them cancels it. Teardown detaches the bridge and wipes
 * form data and the page's Cache Storage before the base cleanup runs.
 */
package com.obrerel.ui.live.game.leadercc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dalranex.GameEventListener;
import app.dalranex.GameJsBridge;

import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveLeaderCCGameConfig;
import com.obrerel.ui.live.model.bean.BaseResponse;

import io.reactivex.disposables.Disposable;
import app.live.state.LiveRoomState;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LeaderCCGameWebView extends LiveGameBaseWebView implements GameEventListener {
    private GameJsBridge jsBridge;

    public LeaderCCGameWebView(@NonNull Context context) {
        this(context, null);
    }

    public LeaderCCGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeaderCCGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * loaded is reset so notifyGameReady can fire again for this load. The gameUrl argument is
     * kept only until the config response replaces it.
     */
    @Override
    public void load(String gameUrl, String gameId, int gameType, int screenMode, LiveGameEvtParams evtParams) {
        this.loaded = false;
        this.gameId = gameId;
        this.gameType = gameType;
        this.screenMode = screenMode;
        this.evtParams = evtParams;
        this.gameUrl = gameUrl;

        // The bridge and its interface name are fixed on the first load. For example, a first load
        // with type 4 registers "lxgame", and a later load with type 5 still finds jsBridge set,
        // so it never adds "LingxianAndroid". A first load of any other type creates a bridge but
        // registers no interface.
        if (jsBridge == null) {
            jsBridge = new GameJsBridge(this);

            // 游戏类型 4 与 5 使用不同的 JS 接口名
            if (gameType == 4) {
                addJavascriptInterface(jsBridge, "lxgame");
            } else if (gameType == 5) {
                addJavascriptInterface(jsBridge, "LingxianAndroid");
            }
        }

        getGameConfig();
    }

    @Override
    public void updateBalance(int balance) {
        // Only type 5 pages are told to refresh coins, through updateCoin with an empty argument.
        // For other types this does nothing.
        if (gameType == 5) {
            callJavascript("", "updateCoin");
        }
    }

    /**
     * Steps run in order: detach the listener, clear form data, empty the caches, then run base
     * teardown. An exception in any step skips the steps after it.
     */
    @Override
    public void destroyWebView() {
        try {
            if (jsBridge != null) {
                jsBridge.setListener(null);
                jsBridge = null;
            }
            clearFormData();
            // The script deletes every named cache in the page's Cache Storage. It runs
            // asynchronously with no result callback.
            evaluateJavascript("caches.keys().then(function(k){k.forEach(function(n){caches.delete(n);});})", null);
            super.destroyWebView();
        }catch (Exception e){

        }
    }

    /**
     * Asks the page to leave the microphone by calling lx_sdk.leaveMicrophone. Only type 4 games
     * receive this call.
     */
    public void leaveMicrophone() {
        if (gameType == 4){
            callJavascript("", "lx_sdk.leaveMicrophone");
        }
    }

    @Override
    public void onCloseGame() {
        requestClose();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onUpdateCoin() {
    }

    @Override
    public void onPay() {
        // The wallet opens only for type 5 games. Pay requests from other types are dropped.
        if (gameType == 5) {
            openWalletAsync();
        }
    }

    @Override
    public void onNotLeave() {
    }

    @Override
    public void setJavascriptInterface(WebSettings settings) {
        // Any WebViewClient makes link navigation load inside this WebView instead of handing it
        // to an outside browser.
        setWebViewClient(new WebViewClient());

        // Unlike the null check in setJavascriptInterface implementations elsewhere, settings is
        // dereferenced directly here, so it must not be null.
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(MusicApplication.getInstance().getFilesDir().getAbsolutePath());
        settings.setMediaPlaybackRequiresUserGesture(true);
    }

    /**
     * The room id is sent as "" when LiveRoomState reports a launch intent, and as the current
     * room id otherwise.
     */
    public void getGameConfig() {
        ApiManager.getMainApi().getLeaderCCGameConfig(gameId, LiveRoomState.getInstance().hasLaunchIntent() ? "" : LiveRoomState.getInstance().getRoomId(), gameType, screenMode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {
                    @Override
                    protected void onDone(BaseResponse response) {
                        // A null response, missing data, a failure flag or an empty URL leaves the
                        // page unloaded. onException also does nothing, so no URL is ever loaded
                        // for these outcomes.
                        if (null == response || null == response.data || !response.isSuccess() ||
                                TextUtils.isEmpty(((LiveLeaderCCGameConfig) response.data).getGameUrl())) {
                            return;
                        }

                        // 获取到游戏地址后，加载游戏
                        gameUrl = ((LiveLeaderCCGameConfig) response.data).getGameUrl();
                        loadUrl(gameUrl);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription lets an owner cancel it by clearing the base
                        // disposables. If that container is null, the request runs untracked.
                        CompositeDisposable disposables = LeaderCCGameWebView.this.disposables;
                        if (disposables != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {
                    }
                });
    }

    @Override
    public void onLoadComplete() {
        // Bridge callbacks can arrive off the UI thread, so readiness is posted onto it.
        post(() -> notifyGameReady());
    }

    private void notifyGameReady() {
        // Notifies at most once per load. load resets loaded for the next one.
        if (operationListener != null && !loaded) {
            loaded = true;
            operationListener.onSecondaryAction();
        }
    }
}
