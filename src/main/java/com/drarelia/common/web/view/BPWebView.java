/*
 * A WebView that serves the page's http and https GET loads through a shared, disk-cached OkHttp
 * client where it can, exposes one of two JavaScript bridge objects to the page, and reports
 * progress, page finish, load errors and bridge messages to callbacks the host sets. Each
 * constructor reads the isInjectionUwnc XML attribute first. init then stores the context, applies
 * the settings, registers the bridge and the two client objects, and builds the OkHttp client. The
 * embedded client's shouldInterceptRequest answers a request itself or returns null so the WebView
 * loads it. adMaterialType, -1 by default, switches the SSL toast, JS dialogs and touch handling
 * between default mode and an alternate mode.
 */
package com.drarelia.common.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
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

import androidx.appcompat.app.AlertDialog;

import com.drarelia.base.BaseApplication;
import com.drarelia.common.R;
import com.drarelia.common.utils.MimeTypeMapUtils;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import dns.WebDns;
import interceptor.WebInterceptor;
import jsbridge.JsToNativeListener;
import jsbridge.NativeBridge;
import jsbridge.NativeWebJsInterface;
import jsbridge.OpenFileChooserListener;
import jsbridge.UwncJsInterface;
import urlmark.UrlMarker;
import utils.DensityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.drarelia.base.utils.ToastUtils;

public class BPWebView extends WebView implements NativeBridge, JsToNativeListener {
    public NativeListener onNativeListener;
    public Context context;
    /**
     * Optional hooks set by the host: onPageFinished runs from the client's onPageFinished and
     * onPageError from onReceivedError, and either is skipped while null.
     */
    public Runnable onPageError, onPageFinished;
    /**
     * When set, this bar follows page load progress; it is hidden at 100 and shown at any other
     * value.
     */
    public ProgressBar loadProgress;
    public Gson gson;
    public JsToNativeListener jsToNativeListener;
    /**
     * -1 is default mode. Any other value, set through setAdMaterialType, suppresses the SSL
     * toast, leaves JS alert and confirm to the base class, and turns on the edge-aware handling
     * in onTouchEvent.
     */
    public int adMaterialType = -1;
    /**
     * overScrolled is true while the last overscroll was clamped at an edge and is cleared on each
     * touch-down. injectionUwnc picks the bridge that setupWebSettings registers; it is read from
     * XML before init, so changing it later does not change the bridge already registered.
     */
    public boolean overScrolled, injectionUwnc = true;
    public OpenFileChooserListener openFileChooserListener;
    public AdRedirectCallback onAdRedirectCallback;
    /**
     * Built in init; shouldInterceptRequest rebuilds it if it finds the field null.
     */
    public OkHttpClient okHttpClient = null;

    public interface NativeListener {
        void onCallNative(String msg);
    }

    public interface AdRedirectCallback {}

    public BPWebView(Context context) {
        // createConfigContext runs inside the super call, so it has to be static. readAttributes
        // must run before init because setupWebSettings reads injectionUwnc.
        super(createConfigContext(context));
        readAttributes(context, null);
        init(context);
    }

    public BPWebView(Context context, AttributeSet attrs) {
        super(createConfigContext(context), attrs);
        // Attributes are read with the caller's context, not the configuration-wrapped one passed
        // to the base class.
        readAttributes(context, attrs);
        init(context);
    }

    public BPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createConfigContext(context), attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * One disk cache for every instance in the process, created lazily on first use.
     */
    private static Cache sharedCache;

    /**
     * Synchronized so that two views built at the same time cannot create two Cache objects over
     * the same directory. The limit is 100 * 1024 * 1024 = 104,857,600 bytes under the app cache
     * directory.
     */
    private static synchronized Cache getSharedCache() {
        if (sharedCache == null) {
            File cacheDir = new File(BaseApplication.getInstance().getCacheDir(), "dynamic_webview_cache");
            sharedCache = new Cache(cacheDir, 100 * 1024 * 1024);
        }
        return sharedCache;
    }

    public final void initOkHttpClient() {
        // Redirects are not followed, so a 3xx response comes back to shouldInterceptRequest as it
        // is. Failed connections are not retried, names resolve through WebDns, and every call
        // passes through WebInterceptor.
        okHttpClient = new OkHttpClient.Builder()
                .cache(getSharedCache()) // 缓存100M数据
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .dns(new WebDns())
                .retryOnConnectionFailure(false)
                .followRedirects(false)
                .addInterceptor(new WebInterceptor())
                .build();
    }

    /**
     * 初始化api
     */
    public final void init(Context context) {
        // Stored before setupWebSettings runs, because that method passes it to the UWNC bridge
        // and to DensityUtils.getUserAgentExtra.
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The false argument keeps the renderer at important priority even while the view is
            // not visible.
            setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, false);
        }
        setupWebSettings();
        initOkHttpClient();

    }

    @Override
    public void loadUrl(String url) {
        // With UrlMarker.enabled set, every URL loaded through this overload first passes through
        // UrlMarker.mark; the other load methods are not affected.
        super.loadUrl(UrlMarker.enabled ? UrlMarker.mark(url) : url);
    }

    /**
     * 配置Webview基本参数
     */
    public final void setupWebSettings() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();

        //启用js交互
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //添加js交互接口
        if (injectionUwnc) {
            // The object is exposed to page scripts under the global name UWNC, or BPNativeWeb in
            // the other branch, and is registered before any page loads.
            addJavascriptInterface(new UwncJsInterface(context, this), "UWNC");
        } else {
            addJavascriptInterface(new NativeWebJsInterface(this), "BPNativeWeb");
        }
        //js访问文件
        webSettings.setAllowFileAccess(true);
        //启用缓存
        webSettings.setAppCacheEnabled(true);
        //将图片调整到合适的大小
        webSettings.setUseWideViewPort(true);
        //自适应页面
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(false);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        /**
         * 关于缓存的操作，一般有三种缓存（cache）模式：
         * 1、LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
         * 2、LOAD_NO_CACHE，不使用缓存，只从网络获取数据。
         * 3、LOAD_DEFAULT，根据cache-control决定是否从网络上取数据。
         */
        //使用默认模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends the extra string to the stock user agent, so each further call of
        // setupWebSettings appends it again.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + DensityUtils.getUserAgentExtra(context));

        webSettings.setDatabaseEnabled(true);
        //混合内容采用兼容模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Both client objects are field initializers, which run before any constructor body, so
        // they already exist when init gets here.
        setWebViewClient(this.webViewClient);
        setWebChromeClient(this.webChromeClient);
    }

    /**
     * 读取自定义属性
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // Without attrs, as in the code-only constructor, injectionUwnc keeps its default of true.
        if (attrs != null) {
            TypedArray ta = context.getTheme()
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.BPWebView,
                            0, 0);
            injectionUwnc = ta.getBoolean(R.styleable.BPWebView_isInjectionUwnc, true);
            // The TypedArray must be recycled once the value is read.
            ta.recycle();
        }
    }

    /**
     * Ssl错误信息
     *
     * @param view     : WebView
     * @param sslError : 证书错误
     */
    public final void showSslErrorInfo(View view, final SslError sslError) {
        String errMessage;
        // Maps the primary error code to a short message; any code not listed falls to the generic
        // default.
        switch (sslError.getPrimaryError()) {
            case SslError.SSL_NOTYETVALID:
                //证书当前不可用
                errMessage = "证书当前不可用";
                break;
            case SslError.SSL_EXPIRED:
                //证书日期过期
                errMessage = "证书日期过期";
                break;
            case SslError.SSL_IDMISMATCH:
                //根证书不匹配
                errMessage = "根证书不匹配";
                break;
            case SslError.SSL_UNTRUSTED:
                //根证书丢失
                errMessage = "根证书丢失";
                break;
            case SslError.SSL_DATE_INVALID:
                //日期不正确
                errMessage = "日期不正确";
                break;
            case SslError.SSL_INVALID:
                //证书无效
                errMessage = "证书无效";
                break;
            default:
                errMessage = "证书其它异常";
        }

        // The toast appears only in default mode, where adMaterialType is -1.
        if (adMaterialType == -1) {
            ToastUtils.show(errMessage);
        }

        // The full report goes only to the error log: the code, URL, validity dates, and both
        // issuer and subject names.
        StringBuffer sb = new StringBuffer();
        sb.append("ErrorCode：").append(sslError.getPrimaryError());
        sb.append("\n\nErrorMessage：").append(errMessage);
        sb.append("\n\nUrl Site：").append(sslError.getUrl());
        SslCertificate currentCertificate = sslError.getCertificate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sb.append("\n\nNotBeforeDate：")
                .append(sdf.format(currentCertificate.getValidNotBeforeDate()));
        sb.append("\n\nNotAfterDate：")
                .append(sdf.format(currentCertificate.getValidNotAfterDate()));
        // 颁发者
        SslCertificate.DName issuedBy = currentCertificate.getIssuedBy();
        // 颁发给
        SslCertificate.DName issuedTo = currentCertificate.getIssuedTo();
        sb.append("\n\nIssued By：")
                .append("\nDName is : ").append(issuedBy.getDName())
                .append("\nCName is : ").append(issuedBy.getCName())
                .append("\nOName is : ").append(issuedBy.getOName())
                .append("\nUName is : ").append(issuedBy.getUName());
        sb.append("\n\nIssued To：")
                .append("\nDName is : ").append(issuedTo.getDName())
                .append("\nCName is : ").append(issuedTo.getCName())
                .append("\nOName is : ").append(issuedTo.getOName())
                .append("\nUName is : ").append(issuedTo.getUName());
        LogUtils.e(sb.toString());
    }


    public WebViewClient webViewClient = new WebViewClient() {
        public String tag = "BpWebView";
        public boolean debug = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs and any URL not starting with http (a prefix that also covers https) go
            // to DensityUtils.openUrl, and returning true keeps the WebView from loading them. For
            // example, a tel: link is handed out, while an https link loads here.
            if (TextUtils.isEmpty(url) || (!url.startsWith("https") && !url.startsWith("http"))) {
                DensityUtils.openUrl(context, url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
            // Returning null anywhere in this method lets the WebView fetch the resource itself,
            // so each early return below is a fallback rather than an error.
            WebResourceResponse webResourceResponse;
            Response response = null;
            try {
                long startTime = System.currentTimeMillis();
                String shouldInterceptRequestUrl = request.getUrl().getScheme().trim();
                String method = request.getMethod();

                Map<String, String> headers = request.getRequestHeaders();
                String url = request.getUrl().toString();
                if (debug) {
                    Log.e(tag, method + " url:" + url);
                }

                // Only allow get  请求，其他请求复杂情况暂时先忽略掉，不去拦截请求返回的数据。
                if (!shouldInterceptRequestUrl.equalsIgnoreCase("http") && !shouldInterceptRequestUrl.equalsIgnoreCase("https")
                        || !method.equalsIgnoreCase("get")) {
                    Log.e(tag, " == scheme no get " + " " + url);

                    return null;

                }

                // URLs that MimeTypeMapUtils judges to be video are left to the WebView.
                if (MimeTypeMapUtils.isVideoFile(url)) {
                    Log.e(tag, " == isMedia " + " " + url);
                    return null;
                }

                // The WebView's own request headers are copied one by one. The CookieManager
                // cookies for the URL are added next, because OkHttp does not read that store.
                Request.Builder requestBuilder = new Request.Builder().url(url);
                if (headers != null) {
                    Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }

                String cookie = CookieManager.getInstance().getCookie(url);
                if (!TextUtils.isEmpty(cookie)) {
                    requestBuilder.addHeader("Cookie", cookie);
                }

                // Asks the server for an uncompressed body, so the raw stream can be handed to
                // WebResourceResponse as it is.
                requestBuilder.addHeader("Accept-Encoding", "identity");
                // If the field is null the client is rebuilt, and the call below reads the field
                // again rather than this local.
                OkHttpClient okHttpClient = BPWebView.this.okHttpClient;
                if (okHttpClient == null) {
                    initOkHttpClient();
                }
                Request build = requestBuilder.build();
                // Runs the call synchronously on the WebView's request thread, wrapped for
                // Firebase performance tracing. The response may come from the shared disk cache.
                response = FirebasePerfOkHttpClient.execute(BPWebView.this.okHttpClient.newCall(build));
                // Cookies from an OkHttp response are not written to CookieManager here. So any
                // response that sets one is closed, and the WebView repeats the request itself in
                // order to store them.
                if (hasSetCookie(response.headers().toMultimap())) {
                    Log.e(tag, " == containCookie " + " " + url);

                    response.close();
                    return null;
                }

                Response cacheResponse = response.cacheResponse();
                if (debug) {
                    Log.e(tag, "networkResponse :" + (response.networkResponse() != null) + ":" + url);
                    Log.e(tag, "cacheResponse :" + (cacheResponse != null) + ":" + url);
                    Log.e(tag, "response.code : " + response.code() + ":" + url);
                }
                String contentType = response.header("Content-Type");
                String mimeType = getMimeType(contentType);
                // For a Content-Type of text/html; charset=utf-8, mimeType is text/html and
                // encoding is utf-8. With no second part, encoding is null.
                String encoding = parseCookieValue(contentType);
                if (TextUtils.isEmpty(mimeType)) {
                    Log.e(tag, " == mime " + " " + url);

                    response.close();
                    return null;
                }

                // From here on, the body stream belongs to the returned WebResourceResponse, which
                // reads it; the response is not closed on this path.
                InputStream inputStream = response.body().byteStream();
                if (inputStream == null) {
                    response.close();
                    return null;
                }
                webResourceResponse = new WebResourceResponse(mimeType, encoding, inputStream);
                String message = response.message();
                // setStatusCodeAndReasonPhrase rejects an empty reason phrase, so OK is used when
                // the server sent none.
                if (TextUtils.isEmpty(message)) {
                    message = "OK";
                }
                // The platform also rejects 3xx codes here. Because redirects are not followed,
                // such a response throws, and the catch below returns null.
                webResourceResponse.setStatusCodeAndReasonPhrase(response.code(), message);
                // The type and encoding were already passed to the constructor, and headersToMap
                // leaves Content-Type and Content-Length out of this map.
                Map<String, String> responseHeaders = this.headersToMap(response.headers().toMultimap());
                webResourceResponse.setResponseHeaders(responseHeaders);
                if (debug) {
                    Log.e(tag, "response ok :" + (System.currentTimeMillis() - startTime) + ":" + url);
                }
                return webResourceResponse;
            } catch (Exception e) {
                Log.e(tag, " == Exception " + " " + request.getUrl().toString());
                e.printStackTrace();
                if (response != null) {
                    response.close();
                }
                return null;
            }
        }

        // Returns the part before the first ';', untrimmed. image/png gives image/png, and null
        // gives null.
        public final String getMimeType(String contentType) {
            if (contentType == null) {
                return null;
            } else {
                String[] types = contentType.split(";");
                return types[0];
            }
        }

        // Joins each header's values with ';'. For example, Cache-Control values max-age=60 and
        // public become max-age=60;public, and an empty list gives an empty string. Content-Type
        // and Content-Length are dropped whatever their case.
        public Map<String, String> headersToMap(Map<String, List<String>> headers) {
            StringBuilder stringBuilder = new StringBuilder();
            Map<String, String> headersMap = new HashMap();
            Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
            Iterator entryIterator = entrySet.iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<String, List<String>> entry = (Map.Entry) entryIterator.next();
                if (!"Content-Type".equalsIgnoreCase(entry.getKey()) && !"Content-Length".equalsIgnoreCase(entry.getKey())) {
                    List<String> entryList = entry.getValue();
                    // The builder is reused across headers, so it is cleared at the start of each
                    // one.
                    stringBuilder.delete(0, stringBuilder.length());
                    if (entryList != null && entryList.size() > 0) {
                        Iterator valueIterator = entryList.iterator();

                        while (valueIterator.hasNext()) {
                            String val = (String) valueIterator.next();
                            stringBuilder.append(val).append(";");
                        }
                    }

                    if (stringBuilder.length() > 0) {
                        // Drops the trailing ';' that the loop leaves.
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }

                    headersMap.put(entry.getKey(), stringBuilder.toString());
                }
            }

            return headersMap;
        }

        // True at the first key that contains set-cookie. The match is case-sensitive and relies
        // on OkHttp's Headers.toMultimap giving lowercase names.
        public final boolean hasSetCookie(Map<String, List<String>> headers) {
            Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
            Iterator iterator = entrySet.iterator();

            Map.Entry entry;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                entry = (Map.Entry) iterator.next();
            } while (!((String) entry.getKey()).contains("set-cookie"));

            return true;
        }

        // Splits on ';' and returns what follows the first '=' in the second part, untrimmed.
        // text/html; charset=utf-8 yields utf-8, while text/html alone, or a second part with no
        // '=', yields null. Any parts after the second are ignored.
        public final String parseCookieValue(String setCookie) {
            if (setCookie == null) {
                return null;
            }

            String[] values = setCookie.split(";");
            if (values.length <= 1) {
                return null;
            } else {
                String field = values[1];
                if (!field.contains("=")) {
                    return null;
                } else {
                    int index = field.indexOf("=");
                    return field.substring(index + 1);
                }
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on the UI thread each time a page finishes loading, including reloads.
            if (onPageFinished != null) {
                onPageFinished.run();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload also fires for errors on subresources, so onPageError may run for a
            // failed image or script, not only for the main page.
            super.onReceivedError(view, request, error);
            if (onPageError != null) {
                onPageError.run();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the load over the bad certificate; the details are then reported
            // through showSslErrorInfo.
            handler.cancel();
            if (view != null) {
                if (adMaterialType != -1) {
                }
                BPWebView.this.showSslErrorInfo(view, error);
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Handles only the case where this view's own renderer died. Returning true keeps the
            // app process alive, but the view is removed from its parent and destroyed. It cannot
            // be used again, so anything holding it must create a new one.
            if (view == BPWebView.this) {
                // 由本View处理渲染进程退出，避免应用被终止
                if (BPWebView.this.getParent() instanceof ViewGroup) {
                    ((ViewGroup) BPWebView.this.getParent()).removeView(BPWebView.this);
                }
                BPWebView.this.destroy();
                return true;
            }
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A dialog needs a window token, which an application context lacks. In that case, or
            // outside default mode, the base class behaviour is used.
            if (adMaterialType != -1 || context instanceof BaseApplication) {
                return super.onJsAlert(view, url, message, result);
            } else {
                // Returning true commits this code to resolving result. The OK button confirms,
                // and dismissing the dialog, for example with the back key, cancels, so the page
                // script is not left waiting.
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .create().show();
                return true;
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (adMaterialType != -1 || context instanceof BaseApplication) {
                return super.onJsConfirm(view, url, message, result);
            } else {
                // OK confirms, while both the Cancel button and dismissing the dialog cancel; the
                // page's confirm() then returns true or false.
                new AlertDialog.Builder(context)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        }).create().show();
                return true;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (loadProgress != null) {
                loadProgress.setProgress(newProgress);
                // The bar hides only at exactly 100. Any lower value, such as at the start of a
                // new load, shows it again.
                if (newProgress == 100) {
                    loadProgress.setVisibility(GONE);
                } else {
                    loadProgress.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true hands filePathCallback to the listener, which must call
            // onReceiveValue, even with null, before another chooser can open. Returning false
            // when no listener is set lets the platform cancel the request.
            if (openFileChooserListener != null) {
                openFileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
            return false;
        }
    };

    // 使用默认配置创建的Context
    public static Context createConfigContext(Context context) {
        // Static because it runs inside the super(...) argument, before the instance exists.
        return context.createConfigurationContext(new Configuration());
    }

    @Override
    public void onJsMessage(String jsJsonStr) {
        // Messages from page scripts go to the host listener, or are dropped when none is set.
        if (jsToNativeListener != null) {
            jsToNativeListener.onJsMessage(jsJsonStr);
        }
    }

    @Override
    public void sendToNative(String jsonStr) {
        // Forwards a bridge message to onNativeListener; with no listener it is discarded.
        if (onNativeListener != null) {
            onNativeListener.onCallNative(jsonStr);
        }
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Set when the scroll was clamped on either axis, meaning the content is at an edge;
        // onTouchEvent reads it on each move.
        overScrolled = clampedX || clampedY;
    }

    /**
     * Time of the last touch-up in alternate mode, in milliseconds since the epoch; default mode
     * never updates it.
     */
    public long lastTouchTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In default mode, touches go straight to the base WebView with no change to parent
        // interception.
        if (adMaterialType == -1) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the edge flag cleared and interception blocked. Because
                // this view is itself a ViewGroup, the request passes up to its parents, so none
                // of them can take the gesture before this view scrolls.
                overScrolled = false;
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).getContext();
                }
                requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                lastTouchTime = System.currentTimeMillis();
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).getContext();
                }
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // 滚动到边缘后交由父容器处理
                requestDisallowInterceptTouchEvent(!overScrolled);
                break;
            default:
                // Cancel and any other action release the parents.
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Public */
    public void setAdMaterialType(int id) {
        // Switches the view between default mode (-1) and the alternate mode described on the
        // field, from the next event or callback onward.
        this.adMaterialType = id;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public void setJsToNativeListener(JsToNativeListener jsToNativeListener) {
        this.jsToNativeListener = jsToNativeListener;
    }

    public void setLoadProgress(ProgressBar loadProgress) {
        this.loadProgress = loadProgress;
    }

    public void setOnNativeListener(NativeListener onNativeListener) {
        this.onNativeListener = onNativeListener;
    }

    public NativeListener getOnNativeListener() {
        return onNativeListener;
    }

    public void setOnPageError(Runnable onPageError) {
        this.onPageError = onPageError;
    }

    public void setOnPageFinished(Runnable onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    public void setOnAdRedirectCallback(AdRedirectCallback onAdRedirectCallback) {
        this.onAdRedirectCallback = onAdRedirectCallback;
    }

    public void setOpenFileChooserListener(OpenFileChooserListener openFileChooserListener) {
        this.openFileChooserListener = openFileChooserListener;
    }
}
