/*
 * Hosts a game page in a WebView and answers the requests that page makes through a JavaScript
 * bridge exposed as "androidJsbridge". load stores the game parameters, adds a "lang" query
 * parameter to the URL and loads it. The first finished page load fires the listener's secondary
 * action. The user id, version and sign requests each reply by calling the named JavaScript
 * callback with a small JSON object. getSign either sends a cached authorization code or fetches
 * one from the server first, and a code is cleared once sent, so the next getSign triggers a new
 * request.
 */
package com.obrerel.ui.live.game.tt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.game.UrlQueryUtil;
import com.obrerel.ui.live.model.LiveGameEvtParams;
import com.obrerel.ui.live.model.LiveTTGameAuthorizationCode;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.util.DeviceUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.webbridge.JavascriptBridge;
import app.webbridge.WebCallbackListener;

import java.util.HashMap;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TTGameWebView extends LiveGameBaseWebView implements WebCallbackListener {

  /**
   * Created in setJavascriptInterface and detached again in destroyWebView.
   */
  private JavascriptBridge jsBridge;
  /**
   * Holds a fetched code until it is delivered; an empty or null value means no code is pending.
   */
  private String authCode;

  public TTGameWebView(@NonNull Context context) {
    this(context, null);
  }

  public TTGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TTGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private String appendLanguageParam(String url) {
    // A null or empty URL is returned unchanged, with no lang parameter.
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    // Map the app language to one the game supports, falling back to English
    String language = DeviceUtil.getCurrentLanguage();
    // For example "in" becomes "id", while any language outside ar, tr, hi and in, such as "fr",
    // becomes "en".
    String gameLanguage =
        TextUtils.equals(language, "ar")
            ? "ar"
            : TextUtils.equals(language, "tr")
                ? "tr"
                : TextUtils.equals(language, "hi")
                    ? "hi"
                    : TextUtils.equals(language, "in") ? "id" : "en";
    HashMap<String, String> params = new HashMap<>();
    params.put("lang", gameLanguage);
    // The URL built here is the one load stores in gameUrl, so later reloads keep the same lang
    // value.
    return UrlQueryUtil.INSTANCE.replaceQueryParams(url, params);
  }

  private void loadGameUrl() {
    // gameUrl already carries the lang parameter from load.
    loadUrl(gameUrl);
  }

  /**
   * The request runs on the io scheduler and its result is handled on the main thread, so
   * callJavascript in sendAuthCode runs there.
   */
  private void requestAuthCode(String callback) {
    ApiManager.getMainApi()
        .getAuthorizeCode(gameId, getRoomId(), gameType, 1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new ApiObserver<BaseResponse<LiveTTGameAuthorizationCode>>() {
              @Override
              public void onSubscribe(Disposable d) {
                if (disposables != null) {
                  disposables.add(d);
                }
              }

              @Override
              protected void onDone(BaseResponse<LiveTTGameAuthorizationCode> value) {
                // A failed response, or one without data, stores nothing, and the page's callback
                // gets no reply.
                if (value != null && value.isSuccess() && value.getData() != null) {
                  // Locks the same monitor as the synchronized sendAuthCode, so storing the code
                  // and sending it happen as one step.
                  synchronized (TTGameWebView.this) {
                    authCode = value.getData().getAuthorizationCode();
                    sendAuthCode(callback);
                  }
                }
              }

              @Override
              protected void onException(ResultException ae) {
                // A network or server error closes the game rather than leaving the page waiting
                // for a code.
                requestClose();
              }
            });
  }

  /**
   * Sends only when both the code and the callback name are non-empty; otherwise the code stays
   * cached for a later getSign.
   */
  private synchronized void sendAuthCode(String callback) {
    if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(callback)) {
      HashMap<String, Object> data = new HashMap<>();
      data.put("code", authCode);
      String json = JsonUtils.toJson(data);
      callJavascript(json, callback);
      // Clearing the code makes each code single-use.
      authCode = "";
    }
  }

  @Override
  public void load(
      String url, String gameId, int gameType, int screenType, LiveGameEvtParams params) {
    // Resetting loaded lets onPageFinished fire the secondary action again for the new game.
    loaded = false;
    gameUrl = appendLanguageParam(url);
    this.gameType = gameType;
    this.gameId = gameId;
    this.screenMode = screenType;
    this.evtParams = params;
    loadUrl(gameUrl);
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
  public void openBalance(String obj, String callback) {
    openWalletAsync();
  }

  @Override
  public void closeWebview(String obj, String callback) {
    requestClose();
  }

  @Override
  public void openAppLayer(String obj, String callback) {}

  @Override
  public void getUserId(String obj, String callback) {
    // A null callback gets no reply; getVersion below does no such check.
    if (callback != null) {
      HashMap<String, Object> params = new HashMap<>();
      params.put("userId", UserSessionManager.getInstance().getUidIfLoggedIn());
      String json = JsonUtils.toJson(params);
      callJavascript(json, callback);
    }
  }

  @Override
  public void getVersion(String obj, String callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("version", DeviceUtil.getVersionCode());
    String json = JsonUtils.toJson(params);
    callJavascript(json, callback);
  }

  @Override
  public void getSign(String obj, String callback) {
    // This check reads authCode without holding the lock that sendAuthCode takes.
    if (!TextUtils.isEmpty(authCode)) {
      sendAuthCode(callback);
    } else {
      requestAuthCode(callback);
    }
  }

  @Override
  public void reloadGame(String obj, String callback) {
    // Posted so that loadUrl runs on the UI thread, because JavaScript-interface methods are
    // called on a WebView background thread.
    post(this::loadGameUrl);
  }

  @Override
  public void setJavascriptInterface(WebSettings settings) {
    jsBridge = new JavascriptBridge(this);
    // The page reaches these methods as window.androidJsbridge.
    addJavascriptInterface(jsBridge, "androidJsbridge");
  }

  @Override
  public void onInitialized() {
    setWebViewClient(
        new WebViewClient() {
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loaded flag makes the action fire once per load call, not on every page finish.
            if (operationListener != null && !loaded) {
              loaded = true;
              operationListener.onSecondaryAction();
            }
          }
        });
  }
}
