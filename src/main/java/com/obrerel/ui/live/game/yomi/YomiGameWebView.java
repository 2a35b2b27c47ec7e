/*
 * Hosts a game page that talks to the app through a GameJsBridge exposed as "yomi", with this view
 * as the bridge's listener. The page can close the game, hide its splash, report an insufficient
 * balance and ask for its config. updateBalance pushes a balance back into the page. getConfig
 * answers with the server's authorization config as JSON, using a synchronous request, or with an
 * empty string.
 */
package com.obrerel.ui.live.game.yomi;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.JsonUtils;

import app.game.DalraNexListener;
import app.game.GameJsBridge;

public class YomiGameWebView extends LiveGameBaseWebView implements DalraNexListener {

  private GameJsBridge jsBridge;

  public YomiGameWebView(@NonNull Context context) {
    this(context, null);
  }

  public YomiGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public YomiGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void notifyLoaded() {
    // The loaded flag keeps the secondary action to a single call until loaded is reset.
    if (operationListener != null && !loaded) {
      loaded = true;
      operationListener.onSecondaryAction();
    }
  }

  // Performs a blocking request, so it only runs off the main thread
  private String getYomiAuthorizeConfig() {
    // When called on the main thread, the method makes no request and returns "".
    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
      try {
        BaseResponse<Object> response =
            ApiManager.getMainApi()
                .getYomiAuthorizeConfig(gameId, getRoomId(), gameType, 1)
                .execute()
                .body();
        // A null body, a failed response, null data or any exception all return "".
        if (response != null && response.isSuccess()) {
          if (response.getData() != null) {
            return JsonUtils.toJson(response.getData());
          }
        }
      } catch (Exception e) {
        return "";
      }
    }
    return "";
  }

  @Override
  public void updateBalance(int balance) {
    // The balance is passed as its decimal text, so 150 becomes the argument "150" to
    // window.onBalanceUpdate.
    callJavascript(String.valueOf(balance), "window.onBalanceUpdate");
  }

  @Override
  public void destroyWebView() {
    if (jsBridge != null) {
      jsBridge.setListener(null);
      jsBridge = null;
    }
    super.destroyWebView();
  }

  @Override
  public void closeGame() {
    requestClose();
  }

  @Override
  public void hideSplash() {
    // Posted to the UI thread, since the bridge invokes this callback from a WebView background
    // thread.
    post(this::notifyLoaded);
  }

  @Override
  public String getConfig() {
    return getYomiAuthorizeConfig();
  }

  @Override
  public void showInsufficient() {
    openWalletAsync();
  }

  @Override
  public void setJavascriptInterface(WebSettings settings) {
    jsBridge = new GameJsBridge(this);
    addJavascriptInterface(jsBridge, "yomi");
  }
}
