/*
 * A WebView subclass that loads pages with JavaScript and DOM storage on. It routes plain http(s)
 * GET resource loads through one static OkHttp client with a 100 MiB disk cache, and falls back to
 * WebView's own loading whenever that path declines or fails. loadUrl sets per-page flags
 * (isDontIntercept, isScoperGameAdLinkUrl) that the inner WebViewClient reads during the load. The
 * inner WebChromeClient forwards progress, dialogs, file choosers and permission prompts to
 * optional listeners. An adMaterialType other than -1 switches touch handling, SSL error reporting
 * and JS dialogs to ad mode, recycle tears the view down, and some load errors delete the shared
 * cache directory.
 */
package com.obrerel.ui.mall.view;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.blankj.utilcode.util.FileUtils;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiHosts;
import com.obrerel.common.network.dns.BpDnsResolver;
import com.drarelia.common.utils.MimeTypeMapUtils;
import com.obrerel.model.live.WebViewOnReceivedError;
import com.obrerel.storage.cache.CacheFileManager;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.StorageUtil;
import com.obrerel.util.ToastUtils2;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.belnelin.drarelia.R;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.ActivityStack;
import app.core.ChannelHub;
import app.image.ImageLoader;
import app.network2.HostFailoverInterceptor;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import network.isp.IspConfig;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public class BPWebView extends WebView
    implements CallAndroidListener, OtherJsWebToJsListener {

  /**
   * Shared by every instance and built lazily by initHttpClient; volatile so the double-checked
   * locking there publishes the fully built client to the loader threads that read it.
   */
  public static volatile OkHttpClient mHttpClient;

  /**
   * Source-retained annotation used only as a holder of int constants for loadState; setLoadState
   * accepts any int without checking it against these.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LoadState {
    int LOADING = 1;
    int SUCCESS = 2;
    int SHOWING = 3;
    int SUCCESS_AND_USED = 4;
    int FAILED = 5;
  }

  /**
   * Set only by the three-argument constructor; while false, adVisibleChange sends nothing to the
   * page.
   */
  private boolean isRenderByH5;

  public interface OnNativeListener {
    void onCallNative(String body);
  }

  /**
   * Written by loadUrl on the UI thread and read by shouldInterceptRequest on WebView's loader
   * thread; while true, every request skips the OkHttp path.
   */
  boolean isDontIntercept;
  private Gson gson;
  /**
   * True when the last loaded URL carried _new_tab=1; shouldOverrideUrlLoading then sends
   * cross-host navigations to a Custom Tab.
   */
  private boolean isScoperGameAdLinkUrl;
  Runnable onPageFinished;
  OnLoadListener onPageError;
  private OnNativeListener listener;
  private AndroidToJs androidToJs;

  private boolean isInnerWebScrolling;
  /**
   * Starts at LOADING; this class never changes it, only setLoadState does.
   */
  private int loadState = LoadState.LOADING;
  /**
   * -1 means non-ad mode: default touch handling, a toast on SSL errors and native JS dialogs. Any
   * other value enables the ad branches in onTouchEvent, onReceivedSslError and the JS dialog
   * callbacks.
   */
  private int adMaterialType = -1;

  /**
   * Set by deleteCacheFile and never cleared in this class, so the cache directory is deleted at
   * most once per instance.
   */
  private boolean isDeletingCache = false;
  private static final String DYNAMIC_WEBVIEW_CACHE = "dynamic_webview_cache";

  private Context mContext;

  private OnAdOperationCallback onAdOperationCallback;
  private OpenFileChooserListener openFileChooserListener;
  /**
   * Time of the last ACTION_UP in ad mode; only written in this class.
   */
  private long adTouchClickTime;

  private String adContainerUrl;
  /**
   * Created on the first deleteCacheFile call; cleared, not disposed, on detach so later
   * subscriptions can still be added.
   */
  public CompositeDisposable mBaseCompositeDisposable;

  public interface OnAdOperationCallback {

    void onAdRedirected();

    void onUserEarnedReward();
  }

  public interface OnAdRedirectCallback {
    void onAdRedirected();
  }

  public BPWebView(Context context) {
    super(context);
    initView(context);
  }

  public BPWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * The only constructor that sets ad mode and H5 rendering; both are assigned before initView
   * runs.
   */
  public BPWebView(Context context, int adMaterialType, boolean isRenderByH5) {
    super(context);
    this.adMaterialType = adMaterialType;
    this.isRenderByH5 = isRenderByH5;
    initView(context);
  }

  public BPWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public void setLoadState(int loadState) {
    this.loadState = loadState;
  }

  public int getLoadState() {
    return loadState;
  }

  /**
   * Builds a context from a freshly constructed Configuration rather than the passed context's
   * current one; not called inside this class.
   */
  public static Context getFixedContext(Context context) {
    return context.createConfigurationContext(new Configuration());
  }

  private void initView(Context context) {
    mContext = context;
    // On API 26+ marks the renderer important, and the false argument keeps that priority while
    // the view is invisible.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, false);
    }
    initWebViewSettings();
  }

  private void initWebViewSettings() {
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
    setHorizontalScrollBarEnabled(false);

    WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setMediaPlaybackRequiresUserGesture(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);

    // AndroidToJs receives this view and is exposed to page scripts as window.UWNC; recycle clears
    // its listener and drops the reference.
    androidToJs = new AndroidToJs(this);
    addJavascriptInterface(androidToJs, "UWNC");

    settings.setAllowFileAccess(true);
    settings.setUseWideViewPort(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(true);
    // The default user agent is read first so that the suffix from CommonUtils is appended to it
    // instead of replacing it.
    String ua = null;
    try {
      ua = settings.getUserAgentString();
    } catch (Exception e) {
    }

    settings.setDomStorageEnabled(true);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    // These later calls leave all file access off, overriding the earlier
    // setAllowFileAccess(true).
    settings.setAllowFileAccess(false);
    settings.setAllowFileAccessFromFileURLs(false);
    settings.setAllowUniversalAccessFromFileURLs(false);

    settings.setUserAgentString(ua + CommonUtils.getUserAgent(mContext));
    settings.setDatabaseEnabled(true);
    // Both clients are instance fields, initialised before any constructor body runs, so they are
    // non-null here.
    setWebViewClient(mWebViewClient);
    setWebChromeClient(mWebChromeClient);
  }

  /**
   * Listeners and pending handler messages are dropped first, so no callback reaches a caller
   * during teardown. The view then leaves its parent, loads a blank page, turns JavaScript off and
   * clears history and caches. destroy runs last because the WebView cannot be used after it, and
   * any exception in this sequence is swallowed.
   */
  public void recycle() {

    Handler handler = getHandler();
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    gson = null;
    onPageFinished = null;
    onPageError = null;
    openFileChooserListener = null;
    onAdOperationCallback = null;
    listener = null;

    if (androidToJs != null) {
      androidToJs.setListener(null);
      androidToJs = null;
    }
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
    removeAllViews();
    try {
      loadUrl("about:blank");
      WebSettings settings = getSettings();
      settings.setJavaScriptEnabled(false);
      stopLoading();
      clearHistory();
      clearAnimation();
      this.clearView();
      this.freeMemory();
      this.clearCache(true);

      this.destroy();
    } catch (Exception e) {
    }
  }

  /**
   * View's constructor calls this before the WebView is fully set up; exceptions such as a missing
   * WebView package are caught so construction does not crash.
   */
  @Override
  public void setOverScrollMode(int mode) {
    try {
      super.setOverScrollMode(mode);
    } catch (Exception e) {
      if (e.getMessage() != null) {
        if (e.getMessage().contains("No WebView installed")) {
        }
      }
    }
  }

  /**
   * Reads the outer fields at call time, so setters on this view affect later events without
   * re-registering the client.
   */
  WebViewClient mWebViewClient =
      new WebViewClient() {

        String TAG = "BpWebView";
        boolean debug = false;

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
          super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
          // deleteCache fills the model only for unknown, I/O or file errors on the live-center
          // host; for any other error onLoadFail receives an empty model.
          super.onReceivedError(view, request, error);
          WebViewOnReceivedError model = new WebViewOnReceivedError();
          deleteCache(request, error, model);
          if (onPageError != null) {
            onPageError.onLoadFail(model,request);
          }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

          // The handler is always cancelled, so a page with any certificate error is never loaded;
          // the branch only decides how the error is reported.
          handler.cancel();
          if (view != null) {
            if (adMaterialType == -1) {
              ToastUtils2.showToastByResId(R.string.webview_ssl_error_tip);
            } else {
              saveSSLErrorContent(view, error);
            }
          }
        }

          @Override
          public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (view == BPWebView.this) {
              if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(BPWebView.this);
              }
              destroy();
              return true;
            } else {
              return super.onRenderProcessGone(view, detail);
            }
          }

        /**
         * WebView 资源拦截
         */
        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
          // WebView calls this on a background thread, so the blocking OkHttp call is allowed;
          // returning null at any point lets WebView load the resource itself.
          Response response = null;
          try {
            // loadUrl sets this for bp_noc=2 pages and for every page on Android 10.
            if (isDontIntercept){
              return null;
            }
            long asd = System.currentTimeMillis();
            String schem = request.getUrl().getScheme().trim();
            String method = request.getMethod();
            Map<String, String> headers = request.getRequestHeaders();
            String tempUrl = request.getUrl().toString();

            // URLs matched by WebControl.containsScript get an empty text/plain response with no
            // body, so the resource is never fetched.
            if (WebControl.containsScript(tempUrl)) {
              return new WebResourceResponse("text/plain", "UTF-8", null);
            }
            // Per-request opt-out: a resource URL carrying bp_noc=2 is left to WebView even when
            // the page itself is intercepted.
            String noc = request.getUrl().getQueryParameter("bp_noc");
            if(TextUtils.equals(noc,"2")){
              return null;
            }
            if (debug) new StringBuilder().append(method).append(" url:").append(tempUrl);
            // Only plain GET requests over http(s) are loaded through the cached client
            if (schem.equalsIgnoreCase("http") || schem.equalsIgnoreCase("https")) {
              if (method.equalsIgnoreCase("get")) {
                // URLs that MimeTypeMapUtils excludes are also left to WebView.
                if (!MimeTypeMapUtils.isExcludedUrl(tempUrl)) {
                  Request.Builder builder = new Request.Builder().url(tempUrl);

                  // WebView's request headers are copied, and the cookie CookieManager holds for
                  // this URL is added, so the request carries the cookies WebView would send.
                  if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                      builder.addHeader(entry.getKey(), entry.getValue());
                    }
                  }
                  String cookie = CookieManager.getInstance().getCookie(tempUrl);
                  if (!TextUtils.isEmpty(cookie)) {
                    builder.addHeader("Cookie", cookie);
                  }
                  // Ensures the shared client exists; only the first call builds it, under the
                  // lock.
                  initHttpClient();
                  Request build = builder.build();
                  Call call = mHttpClient.newCall(build);
                  // Executed synchronously through the Firebase Performance wrapper so that the
                  // call is traced.
                  response = FirebasePerfOkHttpClient.execute(call);
                  // A response that sets cookies is discarded and null returned, so WebView
                  // fetches the resource again itself and stores the cookie; this costs a second
                  // request.
                  if (containCookie(response.headers().toMultimap())) {
                    response.close();
                    return null;
                  }
                  if (debug) {
                    Response cacheResponse = response.cacheResponse();
                    new StringBuilder().append("networkResponse :").append(response.networkResponse() != null).append(":").append(tempUrl);
                    new StringBuilder().append("cacheResponse :").append(cacheResponse != null).append(":").append(tempUrl);
                    new StringBuilder()
                        .append("response.code : ")
                        .append(response.code())
                        .append(":")
                        .append(tempUrl);
                  }
                  String contentType = response.header("Content-Type");
                  // Example: for "text/html; charset=UTF-8" mime is "text/html" and charset
                  // "UTF-8". Without a Content-Type header mime is null and the response is
                  // abandoned.
                  String mime = getMime(contentType);
                  String charset = getCharset(contentType);

                  if (TextUtils.isEmpty(mime)) {
                    response.close();
                    return null;
                  }

                  // The body stream is handed to WebView to read, so the response is not closed on
                  // this path; closing it would end the stream.
                  WebResourceResponse webResourceResponse =
                      new WebResourceResponse(mime, charset, response.body().byteStream());
                  // setStatusCodeAndReasonPhrase rejects an empty reason phrase and 3xx codes.
                  // Since this client does not follow redirects, a redirect throws there, and the
                  // catch closes the response so that WebView loads it.
                  String resHeader = response.message();
                  if (TextUtils.isEmpty(resHeader)) {
                    resHeader = "OK";
                  }
                  webResourceResponse.setStatusCodeAndReasonPhrase(response.code(), resHeader);
                  webResourceResponse.setResponseHeaders(multimapToSingle(response.headers().toMultimap()));
                  if (debug) {
                    new StringBuilder().append("response ok :").append(System.currentTimeMillis() - asd).append(":").append(tempUrl);
                  }
                  return webResourceResponse;
                }
              }
            }

          } catch (Exception e1) {
            // Any failure, whether network, parsing or a rejected status, closes the response if
            // one was received and falls through to return null.
            if (response != null) {
              response.close();
            }
          }
          return null;
        }

        // Looks for a header name containing set-cookie; the match is case-sensitive, which works
        // because OkHttp's toMultimap lowercases header names.
        private boolean containCookie(Map<String, List<String>> multimap) {
          for (Map.Entry<String, List<String>> stringListEntry : multimap.entrySet()) {
            String lowerCase = stringListEntry.getKey();
            if (lowerCase.contains("set-cookie")) {
              return true;
            }
          }

          return false;
        }

        // Returns everything before the first ';', untrimmed, so "image/png" gives "image/png"; it
        // is null only when the header is missing.
        private String getMime(String contentType) {
          if (contentType == null) {
            return null;
          }

          String mime = contentType.split(";")[0];
          return mime;
        }

        // Takes the second ';' segment and the text after its first '=': "text/html;
        // charset=utf-8" gives "utf-8", while "text/html" or "text/html; q" give null.
        private String getCharset(String contentType) {
          if (contentType == null) {
            return null;
          }
          String[] split = contentType.split(";");

          if (split.length <= 1) {
            return null;
          }

          String charset = split[1];
          if (charset.contains("=")) {
            charset = charset.substring(charset.indexOf("=") + 1);
          } else {
            return null;
          }
          return charset;
        }

      // WebResourceResponse takes one value per header name, so each header's values are joined
      // with ';'. For example {Vary: [Accept, Origin]} becomes Vary="Accept;Origin", and an empty
      // or null list gives "".
      public Map<String, String> multimapToSingle(Map<String, List<String>> multimap) {
        StringBuilder builder = new StringBuilder();
        List<String> values;
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : multimap.entrySet()) {
          String key = entry.getKey();
          // Content-Type and Content-Length are filtered out here.
          if ("Content-Type".equalsIgnoreCase(key) || "Content-Length".equalsIgnoreCase(key)) {
            continue;
          }

          values = entry.getValue();
          // The builder is reused across entries, so it is emptied before each header.
          builder.delete(0, builder.length());
          if (values != null && values.size() > 0) {
            for (String v : values) {
              builder.append(v).append(";");
            }
          }

          // Removes the trailing ';' left by the loop.
          if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
          }

          map.put(entry.getKey(), builder.toString());
        }
        return map;
      }

        /**
         * Non-http(s) URLs are handed over to the system.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          // Legacy overload: URLs starting with http keep the default handling. Anything else,
          // including an empty URL, goes to CommonUtils.openIntentUrl and returns true so WebView
          // does not try to load it.
          if (!TextUtils.isEmpty(url) && (url.startsWith("https") || url.startsWith("http")))
            return super.shouldOverrideUrlLoading(view, url);
          CommonUtils.openIntentUrl(mContext, url);
          return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          try {
            // Only for pages loaded with _new_tab=1: navigation within the current host stays in
            // this view. Other hosts open in a Custom Tab on the top activity, or get default
            // handling when that activity is invalid.
            if (isScoperGameAdLinkUrl
                && request != null
                && request.getUrl() != null) {
              String host;
              try {
                host = new URL(view.getUrl()).getHost();
              } catch (MalformedURLException e) {
                // A null or unparsable current URL makes new URL throw, and WebView then loads the
                // request itself.
                return false;
              }
              if (host.equals(request.getUrl().getHost())) return false;
              else {
                if (ImageLoader.isContextInvalid(
                    ActivityStack.getInstance().getTopActivity())) {
                  return super.shouldOverrideUrlLoading(view, request);
                } else {
                  CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                  builder.build().launchUrl(ActivityStack.getInstance().getTopActivity(), request.getUrl());
                  return true;
                }
              }
            }

          } catch (Exception e) {
          }
          // Reached when the flag is off, the request or its URL is null, or an exception
          // occurred.
          return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
          super.onPageFinished(view, url);
          // Runs on the UI thread after each finished page load; the URL is not passed to the
          // callback.
          if (onPageFinished != null) {
            onPageFinished.run();
          }
        }
      };

  /**
   * Listeners are read at call time, and each callback falls back to default handling or does
   * nothing when its listener is null.
   */
  WebChromeClient mWebChromeClient =
      new WebChromeClient() {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
          return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(
            WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
          // The popup is a new BPWebView on the application context, so it gets the same settings
          // and clients. It is handed back through the transport, sendToTarget completes the
          // window creation, and nothing here attaches it to a layout.
          WebView webView = new BPWebView(MusicApplication.getInstance());
          WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
          transport.setWebView(webView);
          resultMsg.sendToTarget();
          return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
          super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
          // Ad mode and a MusicApplication context, such as the one onCreateWindow gives popups,
          // use WebView's default handling; an AlertDialog needs an activity context.
          if (adMaterialType != -1
              || mContext instanceof MusicApplication) {
            return super.onJsAlert(view, url, message, result);
          }
          // 构建一个Builder来显示网页中的对话框
          AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
          // Returning true makes this dialog responsible for the JsResult: OK confirms and
          // cancelling calls cancel, so the page's script is released either way.
          builder
              .setMessage(message)
              .setPositiveButton(
                  android.R.string.ok,
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      result.confirm();
                    }
                  })
              .setOnCancelListener(
                  new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                      result.cancel();
                    }
                  });
          builder.create().show();
          return true;
        }

        @Override
        public boolean onJsConfirm(
            WebView view, String url, String message, final JsResult result) {
          if (adMaterialType != -1
              || mContext instanceof MusicApplication) {
            return super.onJsConfirm(view, url, message, result);
          }
          // Same routing as onJsAlert. Here OK confirms and Cancel or dismissal cancels, so
          // JavaScript confirm() gets true or false.
          AlertDialog.Builder b = new AlertDialog.Builder(mContext);
          b.setMessage(message);
          // 设置按钮
          b.setPositiveButton(
                  android.R.string.ok,
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      result.confirm();
                    }
                  })
              .setNegativeButton(
                  android.R.string.cancel,
                  new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      result.cancel();
                    }
                  })
              .setOnCancelListener(
                  new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                      result.cancel();
                    }
                  });
          b.create().show();
          return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
          super.onProgressChanged(view, newProgress);
          // The bar set by setLoadProgress is hidden at 100 and shown for any lower value, so it
          // reappears when a new load starts.
          if (progressBar != null) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
              progressBar.setVisibility(GONE);
            } else {
              progressBar.setVisibility(VISIBLE);
            }
          }
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
          // Without a listener the permission request is neither granted nor denied here.
          if (openFileChooserListener != null) {
            openFileChooserListener.onPermissionRequest(request);
          }
        }

        // Not an override of a public WebChromeClient method; it only forwards to the listener.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String value) {
          if (openFileChooserListener != null) {
            openFileChooserListener.openFileChooser(uploadMsg, acceptType, value);
          }
        }

        @Override
        public boolean onShowFileChooser(
            WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
          // Returning true means the listener must eventually invoke filePathCallback; false lets
          // WebView cancel the chooser itself.
          if (openFileChooserListener != null) {
            openFileChooserListener
                .onShowFileChooser(webView, filePathCallback, fileChooserParams);
            return true;
          }
          return false;
        }
      };

  private ProgressBar progressBar;

  public void setLoadProgress(ProgressBar progressBar) {
    this.progressBar = progressBar;
  }

  /**
   * Sends visibility to the page through WebControl only when the view renders H5 content; gson is
   * null until setGson is called and again after recycle.
   */
  public void adVisibleChange(int visible) {
    if(!isRenderByH5){
      return;
    }
    WebControl.sendAdVisible(this, gson, visible);
  }

  public void setGson(Gson gson) {
    this.gson = gson;
  }

  /**
   * In ad mode each gesture starts by stopping parents from intercepting, so the page gets it.
   * During a move the parent may intercept only after the last over-scroll hit an edge, and
   * ACTION_UP records adTouchClickTime and releases the parent.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (adMaterialType == -1) {
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        isInnerWebScrolling = false;
        requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        requestDisallowInterceptTouchEvent(!isInnerWebScrolling);
        break;
      case MotionEvent.ACTION_UP:
        adTouchClickTime = System.currentTimeMillis();
        requestDisallowInterceptTouchEvent(false);
        break;
      default:
        requestDisallowInterceptTouchEvent(false);
        break;
    }
    return super.onTouchEvent(event);
  }

  @Override
  protected void onOverScrolled(
      int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    // True when the last scroll was clamped at a content edge; onTouchEvent then lets the parent
    // take over the gesture.
    isInnerWebScrolling = (clampedX || clampedY);
  }

  /**
   * Every load passes through here, including recycle's about:blank. A file: URL turns JavaScript
   * off, and it stays off for later loads since nothing here turns it back on.
   */
  @Override
  public void loadUrl(@NonNull String url) {
    WebSettings settings = getSettings();
    Uri uri = Uri.parse(url);
    if (uri != null
        && uri.getScheme() != null
        && uri.getScheme().equalsIgnoreCase("file")) {
      settings.setJavaScriptEnabled(false);
    }
    // The ISP rewrite happens before the flags are parsed, so the flags come from the rewritten
    // URL.
    if(IspConfig.bundleUser){
      url = IspConfig.toIspUrl(url);
    }

    // getQueryParameter throws for non-hierarchical URIs such as mailto:; both flags then keep
    // their previous values.
    try {
      String noc = Uri.parse(url).getQueryParameter("bp_noc");
      isScoperGameAdLinkUrl = TextUtils.equals(Uri.parse(url).getQueryParameter("_new_tab"), "1");
      // On Android 10 interception is turned off for every page, whatever its query.
      isDontIntercept = TextUtils.equals(noc,"2") || android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q;
    } catch (Exception e) {
    }
    super.loadUrl(url);
  }

  public void setAdContainerUrl(String containerUrl) {
    this.adContainerUrl = containerUrl;
  }

  /**
   * The body is passed unchanged to the OnNativeListener, and dropped when none is set.
   */
  @Override
  public void onCallAndroid(String body) {
    if (listener != null) {
      listener.onCallNative(body);
    }
  }

  public OnNativeListener getOnNativeListener() {
    return this.listener;
  }

  public void setOnNativeListener(OnNativeListener listener) {
    this.listener = listener;
  }

  public void setOpenFileChooserListener(OpenFileChooserListener openFileChooserListener) {
    this.openFileChooserListener = openFileChooserListener;
  }

  public void setOnAdOperationCallback(OnAdOperationCallback callback) {
    this.onAdOperationCallback = callback;
  }

  public OnAdOperationCallback getOnAdOperationCallback() {
    return onAdOperationCallback;
  }

  public void setOnPageError(OnLoadListener onPageError) {
    this.onPageError = onPageError;
  }

  public void setOnPageFinished(Runnable onPageFinished) {
    this.onPageFinished = onPageFinished;
  }

  private OtherJsWebToJsListener mJsToNativeListener;

  public void setJsToNativeListener(OtherJsWebToJsListener otherJsWebToJsListener) {
    mJsToNativeListener = otherJsWebToJsListener;
  }

  /**
   * Relays to the listener from setJsToNativeListener; nothing happens when none is set.
   */
  @Override
  public void onCallNativeWeb(String body) {
    if (mJsToNativeListener != null) {
      mJsToNativeListener.onCallNativeWeb(body);
    }
  }

  /**
   * Exposes a second bridge as window.BPNativeWeb; like any added interface, it takes effect from
   * the next page load.
   */
  public void setBPNativeWebAddJavascriptInterface() {
    OtherJsToNative bpNativeWeb = new OtherJsToNative(this);
    this.addJavascriptInterface(bpNativeWeb, "BPNativeWeb");
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Clearing disposes the pending cache-deletion subscription; an io task that has already
    // started is not awaited.
    if (mBaseCompositeDisposable != null) {
      mBaseCompositeDisposable.clear();
    }
  }

  /**
   * Deletes the OkHttp disk cache directory on an io thread, ignoring the result; errors end in
   * the empty onError. The shared client's Cache keeps pointing at the same directory.
   */
  public void deleteCacheFile() {
    if (isDeletingCache) return;
    if (mBaseCompositeDisposable == null) {
      mBaseCompositeDisposable = new CompositeDisposable();
    }
    isDeletingCache = true;
    Observable.<Integer>create(
            e -> {
              FileUtils.delete(
                  new File(
                      CacheFileManager.getAppCacheDir(),
                      DYNAMIC_WEBVIEW_CACHE));
              e.onNext(0);
              e.onComplete();
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Observer<Integer>() {
              @Override
              public void onError(Throwable e) {}

              @Override
              public void onComplete() {}

              @Override
              public void onNext(Integer o) {}

              @Override
              public void onSubscribe(Disposable d) {
                if (mBaseCompositeDisposable != null) {
                  mBaseCompositeDisposable.add(d);
                }
              }
            });
  }

  /**
   * Double-checked locking: the outer check skips the lock once the client exists, and the inner
   * check stops two threads that both passed the outer one from building two clients.
   */
  public static void initHttpClient() {
    if (mHttpClient == null) {
      synchronized (lock) {
        if (mHttpClient == null) {
          // 100 * 1024 * 1024 = 104,857,600 bytes of disk cache, kept in the dynamic_webview_cache
          // directory that deleteCacheFile removes.
          Cache cache =
              new Cache(
                  new File(CacheFileManager.getAppCacheDir(), DYNAMIC_WEBVIEW_CACHE),
                  100 * 1024 * 1024);
          // Starts from the shared default client so its settings carry over, then overrides the
          // cache, timeouts, DNS and retry. Redirects are not followed, so 3xx responses reach
          // shouldInterceptRequest and end in WebView's own load.
          mHttpClient =
              new OkHttpClient.Builder(ChannelHub.getInstance().getDefaultHttpClient())
                  .cache(cache)
                  .connectTimeout(30, TimeUnit.SECONDS)
                  .readTimeout(30, TimeUnit.SECONDS)
                  .dns(new BpDnsResolver())
                  .retryOnConnectionFailure(false)
                  .followRedirects(false)
                  .addInterceptor(new HostFailoverInterceptor())
                  .build();
        }
      }
    }
  }

  /**
   * Monitor for initHttpClient; being static, it is initialised with the class, before any call to
   * initHttpClient can use it.
   */
  public static final Object lock = new Object();

  /**
   * Maps the primary SSL error code to a Chinese label, then writes the code, label, URL,
   * certificate validity dates and issuer and subject names to the crash log through StorageUtil.
   */
  private void saveSSLErrorContent(View view, SslError error) {
    String message;
    switch (error.getPrimaryError()) {
      case SslError.SSL_DATE_INVALID:
        // 日期不正确
        message = "日期不正确";
        break;
      case SslError.SSL_EXPIRED:
        //证书日期过期
        message = "证书日期过期";
        break;
      case SslError.SSL_IDMISMATCH:
        // 根证书不匹配
        message = "根证书不匹配";
        break;
      case SslError.SSL_INVALID:
        // 证书无效
        message = "证书无效";
        break;
      case SslError.SSL_NOTYETVALID:
        // 证书当前不可用
        message = "证书当前不可用";
        break;
      case SslError.SSL_UNTRUSTED:
        // 根证书丢失
        message = "根证书丢失";
        break;
      default:
        // 证书其它异常
        message = "证书其它异常";
        break;
    }
    if (adMaterialType == -1) {
      ToastUtils2.showToast(message);
    }
    String content = "ErrorCode："+error.getPrimaryError();
    content += "\n\nErrorMessage："+message;
    content += "\n\nUrl Site："+error.getUrl();
    SslCertificate certificate = error.getCertificate();
    // The validity dates are formatted in the device's default time zone.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String before = simpleDateFormat.format(certificate.getValidNotBeforeDate());
    String after = simpleDateFormat.format(certificate.getValidNotAfterDate());
    content +="\n\nNotBeforeDate："+before;
    content +="\n\nNotAfterDate："+after;
    SslCertificate.DName Issued = certificate.getIssuedBy();
    SslCertificate.DName To = certificate.getIssuedTo();
    content +="\n\nIssued By："
            +"\nDName is : " +Issued.getDName()
            +"\nCName is : " +Issued.getCName()
            +"\nOName is : " +Issued.getOName()
            +"\nUName is : " +Issued.getUName();
    content +="\n\nIssued To："
            +"\nDName is : " +To.getDName()
            +"\nCName is : " +To.getCName()
            +"\nOName is : " +To.getOName()
            +"\nUName is : " +To.getUName();
    StorageUtil.writeCrashLog(content);
  }

  /**
   * Only unknown, I/O and file errors on URLs containing ApiHosts.liveCenterHost fill the model
   * and delete the cache, with a null description stored as "". Exceptions are swallowed so
   * onReceivedError still reaches onPageError.
   */
  private void deleteCache(WebResourceRequest request,WebResourceError error, WebViewOnReceivedError model){
    try {
      if (error != null &&( error.getErrorCode() == WebViewClient.ERROR_UNKNOWN || error.getErrorCode() == WebViewClient.ERROR_IO || error.getErrorCode() == WebViewClient.ERROR_FILE)
              && request != null && request.getUrl() != null  && !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().contains(ApiHosts.liveCenterHost)) {
        model.setCode(error.getErrorCode());
        model.setUrl(request.getUrl().toString());
        model.setDesc(error.getDescription() == null ? "" : error.getDescription().toString());
        deleteCacheFile();
      }
    }catch (Exception e){
    }
  }
}
