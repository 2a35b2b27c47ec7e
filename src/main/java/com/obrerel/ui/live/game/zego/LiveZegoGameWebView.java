/*
 * Loads a game whose final URL comes from the server, not from the caller. load stores the game
 * parameters and calls getGameConfig. getGameConfig requests the config and loads the returned
 * game URL on the main thread. setJavascriptInterface installs a WebViewClient that reports the
 * first finished page, a default WebChromeClient, storage and cache settings, and a JsBridge
 * exposed as "app". onGameExit opens the wallet.
 */
package com.obrerel.ui.live.game.zego;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveLeaderCCGameConfig;
import com.obrerel.ui.live.model.bean.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jsbridge2.JsBridge;
import jsbridge2.ZegoGameHost;
import app.live.state.LiveRoomState;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveZegoGameWebView extends LiveGameBaseWebView implements ZegoGameHost {

  private JsBridge jsBridge;

  public LiveZegoGameWebView(@NonNull Context context) {
    this(context, null);
  }

  public LiveZegoGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LiveZegoGameWebView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void load(
      String url, String gameId, int gameType, int screenType, LiveGameEvtParams evtParams) {
    loaded = false;
    // The given URL is stored but not loaded; only a non-empty URL from the config response gets
    // loaded.
    gameUrl = url;
    this.gameId = gameId;
    this.gameType = gameType;
    this.screenMode = screenType;
    this.evtParams = evtParams;
    getGameConfig();
  }

  @Override
  public void onGameExit() {
    openWalletAsync();
  }

  public void getGameConfig() {
    // When LiveRoomState reports a launch intent, the room id is sent as ""; otherwise the current
    // room id from LiveRoomState is sent, not getRoomId().
    ApiManager.getMainApi()
        .getZegoGameConfig(
            gameId,
            LiveRoomState.getInstance().hasLaunchIntent()
                ? ""
                : LiveRoomState.getInstance().getRoomId(),
            gameType,
            screenMode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<LiveLeaderCCGameConfig>>() {
              @Override
              protected void onDone(BaseResponse<LiveLeaderCCGameConfig> value) {
                // Both data and success are checked before the config URL is used.
                if (value != null && value.data != null && value.isSuccess()) {
                  // An empty config URL leaves the WebView on whatever page it already shows.
                  if (!TextUtils.isEmpty(value.data.getGameUrl())) {
                    gameUrl = value.data.getGameUrl();
                    loadUrl(gameUrl);
                  }
                }
              }

              // The subscription is kept in disposables when that collection exists.
              @Override
              public void onSubscribe(Disposable d) {
                if (disposables != null) {
                  disposables.add(d);
                }
              }

              @Override
              protected void onException(ResultException ae) {}
            });
  }

  @Override
  public void setJavascriptInterface(WebSettings settings) {

    setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Fires the secondary action once per load call, because load resets loaded to false.
            if (operationListener != null && !loaded) {
              loaded = true;
              operationListener.onSecondaryAction();
            }
          }
        });
    setWebChromeClient(new WebChromeClient());
    // With null settings, only the clients and the bridge are set up.
    if (settings != null) {
      settings.setDatabaseEnabled(true);
      settings.setBuiltInZoomControls(true);
      settings.setDomStorageEnabled(true);
      // Cached resources are used even when expired, and the network only when nothing is cached.
      settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      // Compatibility mode lets a secure page load some insecure content, such as images, while
      // blocking the rest.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    jsBridge = new JsBridge(this);
    // The page reaches the ZegoGameHost methods as window.app.
    addJavascriptInterface(jsBridge, "app");
  }
}
