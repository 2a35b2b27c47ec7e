/*
 * Hosts a WebView in a fragment that is built once, set up on its first show from the fragment
 * arguments, and torn down in onDestroy. onCreateView inflates and caches the layout, and
 * initWebView creates the WebView and finds the views. onFragmentShow then reads the arguments and
 * decides from a host whitelist whether the JavaScript bridge, the extra query parameters and
 * request proxying are on. It then configures settings, loads the URL and installs back-key
 * handling. The chrome client handles JavaScript dialogs, progress, titles and file uploads, whose
 * results come back through onActivityResult. The web client routes non-web URLs, moves the bridge
 * between pages, rejects SSL errors and, while the bridge is on, fetches GET resources through
 * OkHttp.
 */
package com.obrerel.ui.web;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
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
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obrerel.common.base.BaseTrackFragment;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.base.ValueCallback2;
import com.obrerel.kit.function.DialogUtils;
import com.obrerel.lib.util.EncryptUtil;
import com.obrerel.lib.util.FileProviderAuthority;
import com.obrerel.lib.util.LogUtil;
import com.drarelia.common.utils.MimeTypeMapUtils;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.control.WebManager;
import com.obrerel.ui.mall.view.BPWebView;
import com.obrerel.ui.skin.modle.SkinAttribute;
import com.obrerel.ui.web.action.ActionManager;
import com.obrerel.util.CodecUtils;
import com.obrerel.util.CommonUtils;
import com.obrerel.util.NetworkUtils2;
import com.obrerel.util.RoyalHostManager;
import com.obrerel.util.ToastUtils2;
import com.obrerel.util.UserUtils;
import app.image.ImageLoader;
import app.network2.CommonParamsInterceptor;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Expected call order is onAttach, then onCreateView, then onFragmentShow (directly when
 * loadOnCreate is set). Most later methods depend on hostActivity, webView and the views found in
 * initWebView.
 */
public class WebViewCommonFragment extends BaseTrackFragment {

    /**
     * Found in initWebView, where its refresh child is made invisible. It is exposed through a
     * getter and released in onDestroy.
     */
    private RelativeLayout errorLayout;

    /**
     * Created in initWebView and stays null if construction throws. destroyWebView sets it back to
     * null, which is why most methods test it first.
     */
    private WebView webView;

    /**
     * Driven by onProgressChanged and recolored in onSkinChanged. It is looked up in initWebView.
     */
    private ProgressBar progressBar;
    // webcontainer
    private FrameLayout webContainer;

    /**
     * Set in onAttach and cleared in onDestroy. It is the context for the WebView, the input
     * method service and the JavaScript dialogs.
     */
    private Activity hostActivity;

    /**
     * Cached so that a repeated onCreateView returns the same hierarchy and WebView instead of
     * inflating again.
     */
    private View rootView;

    /**
     * Matched in onActivityResult to route the chooser result to onFileChooserResult.
     */
    private final int requestCodeFileChooser = 1001;
    /**
     * Stored by onShowFileChooser. onFileChooserResult or resetFileCallbacks later passes it a Uri
     * array or null and then clears it.
     */
    private ValueCallback filePathCallback;
    private ValueCallback legacyFileCallback;
    /**
     * Absolute path where the camera is asked to write. onFileChooserResult reads it to recover a
     * photo when no URI comes back.
     */
    private String cameraImagePath;
    /**
     * Only index 0 is checked and requested in checkCameraPermission.
     */
    private String[] cameraPermissions = new String[] {Manifest.permission.CAMERA};

    /**
     * Taken from the long-press hit result once the save dialog reports a choice.
     */
    private String longClickImageUrl;
    /**
     * Read from the "url_key" argument on first show. reloadPage loads it again.
     */
    private String pageUrl;

    /**
     * Decided once, in onFragmentShow, from the whitelist check on the initial URL. It gates the
     * bridge object, the appended query parameters, the extra header and the request interception.
     */
    private boolean jsBridgeEnabled;
    /**
     * Changed only when the argument key is present, so by default a back press with no web
     * history finishes the host activity.
     */
    private boolean fromMainActivity;
    /**
     * When true, the bridge path of loadPageUrl appends "#commentsAnchor" to the URL.
     */
    private boolean skipComment;
    /**
     * One-shot guard. onFragmentShow does its setup only while this is false.
     */
    private boolean initialized;

    private InputMethodManager inputMethodManager;

    /**
     * Read only in onCreateView, so it must be set before the view is created.
     */
    private boolean loadOnCreate;

    public WebViewCommonFragment() {}

    public RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * True only when the window has a decor view, the input method is active and a view holds
     * focus. It dereferences getActivity() and inputMethodManager, so callers check for those
     * first.
     */
    private boolean isInputFocused() {
        return WebViewCommonFragment.this.getActivity().getWindow().peekDecorView() != null
                && inputMethodManager.isActive()
                && WebViewCommonFragment.this.getActivity().getWindow().getCurrentFocus() != null;
    }

    /**
     * Walks the running app processes to find the one whose pid equals this process's pid. It
     * returns null for a null context, a missing service or list, or no match. initWebView
     * compares the result with the package name, so a process named "<package>:web" counts as a
     * secondary process.
     */
    public String getCurrentProcessName(Context context) {
        if (context == null) return null;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null && activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo :
                    activityManager.getRunningAppProcesses()) {
                if (processInfo != null && processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    // Check camera permission
    private boolean checkCameraPermission() {
        // When the camera permission is missing, it asks for it with request code 0xbe and returns
        // false at once, without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(getActivity(), cameraPermissions[0])
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(cameraPermissions, 0xbe);
            return false;
        }
        return true;
    }

    // File upload
    private void openFileChooser() {
        // With no camera permission the page's pending chooser call is answered with null, so the
        // page is not left waiting on a callback.
        if (!checkCameraPermission()) {
            resetFileCallbacks();
            return;
        }
        // Camera photos go to a "Pictures" folder at the external storage root, created when
        // absent.
        String imageDir =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "Pictures";
        File file = new File(imageDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // file
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("*/*");

        // camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds, e.g. <root>/Pictures/<millis>.jpg.
        // That gives each capture its own file.
        cameraImagePath = imageDir + File.separator + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri =
                    FileProvider.getUriForFile(
                            getContext(),
                            FileProviderAuthority.getAuthority(getContext()),
                            new File(cameraImagePath));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        }

        // The system chooser shows the gallery intent, with the camera intent offered as an extra
        // initial choice.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {cameraIntent});

        // The result returns to this fragment's onActivityResult under requestCodeFileChooser.
        WebViewCommonFragment.this.startActivityForResult(chooser, requestCodeFileChooser);
    }

    // File chooser result
    private void onFileChooserResult(int resultCode, Intent data) {
        // Prefers the URI returned by the picker. When there is none, it falls back to the camera
        // file if that file exists. It then passes the URI to the page only if it is a
        // document/media URI or is the camera's own file.
        try {
            boolean isRealFileUrl = false;
            Uri uri = null;
            // A picked file arrives as data.getData() on RESULT_OK. After a camera capture written
            // to EXTRA_OUTPUT, uri can stay null here, which triggers the file fallback below.
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uri == null && !TextUtils.isEmpty(cameraImagePath)) {
                File file = new File(cameraImagePath);
                if (file.exists()) {
                    uri = Uri.fromFile(file);
                    // Asks the media scanner to index the new photo so it appears in galleries,
                    // but only while the context is still usable.
                    if (!ImageLoader.isContextInvalid(getContext())) {
                        getContext()
                                .sendBroadcast(
                                        new Intent(
                                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                uri));
                    }
                    isRealFileUrl = true;
                }
            }
            // Returning here still runs the finally block, so the page receives null.
            if (uri == null || ImageLoader.isContextInvalid(getContext())) return;

            // Builds the same content URI the camera was given, so a returned URI that points at
            // the camera file is recognised as a real file.
            Uri realFileUri =
                    FileProvider.getUriForFile(
                            getContext(),
                            FileProviderAuthority.getAuthority(getContext()),
                            new File(cameraImagePath));
            if (realFileUri != null && TextUtils.equals(realFileUri.toString(), uri.toString())) {
                isRealFileUrl = true;
            }
            // Any other URI the WebControl check rejects is answered with null instead of being
            // passed to the page.
            if (WebControl.isDocumentOrMediaUri(getContext(), uri) || isRealFileUrl) {
                if (filePathCallback != null) {
                    // The callback expects a Uri array. This sends one element and then clears the
                    // field so the finally block does not answer a second time.
                    filePathCallback.onReceiveValue(new Uri[] {uri});
                    filePathCallback = null;
                }
            } else {
                resetFileCallbacks();
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including exceptions. After a successful delivery
            // filePathCallback is already null, so only legacyFileCallback can still be answered
            // here.
            resetFileCallbacks();
        }
    }

    /**
     * Passing null tells the page the selection was cancelled. Clearing the fields makes a
     * repeated call do nothing.
     */
    private void resetFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (legacyFileCallback != null) {
            legacyFileCallback.onReceiveValue(null);
            legacyFileCallback = null;
        }
    }

    /**
     * Takes effect only if called before onCreateView. When true, onCreateView calls
     * onFragmentShow itself.
     */
    public void setLoadOnCreate(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }

    @Override
    public void onFragmentShow() {
        if (webView != null && !initialized) {
            // getArguments() is used without a null check, so the fragment must be created with an
            // arguments bundle.
            Bundle bundle = getArguments();
            pageUrl = bundle.getString("url_key");
            // Apply background color
            applyBackgroundColor();
            skipComment = bundle.getBoolean("isSkipComment");
            // Defaults to false, so without the argument the WebView uses a software layer.
            boolean isEnableHardwareAcceleration =
                    bundle.getBoolean("is_open_layer_type_hardware", false);
            if (bundle.containsKey("isFromMainActivity")) {
                fromMainActivity = bundle.getBoolean("isFromMainActivity");
            }
            // Only the initial URL is checked here. shouldOverrideUrlLoading repeats the check for
            // each later http(s) navigation.
            jsBridgeEnabled = RoyalHostManager.getInstance().isWhitelistedUrl(pageUrl);
            if (jsBridgeEnabled) {
                ActionManager.getInstance().initJsCallAndroid(getActivity(), webView);
            }

            if (isEnableHardwareAcceleration) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // configureWebSettings can already have run from onCreateView. Running it again now
            // applies the bridge decision made just above.
            configureWebSettings();

            loadPageUrl(pageUrl, skipComment);
            // Acts only on the first back key-down, ignoring key repeats. It steps back in web
            // history first; with no history it finishes the host activity unless the page came
            // from the main activity.
            webView.setOnKeyListener(
                    new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN
                                    && event.getRepeatCount() == 0) {
                                // Navigate back in the web history first
                                if (webView != null && webView.canGoBack()) {
                                    webView.goBack();
                                    return true;
                                }
                                // When fromMainActivity is true, this falls through to return
                                // false and leaves the back key to the host.
                                if (!fromMainActivity) {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
            // Set last, so an exception thrown during setup leaves the flag false and the next
            // show tries again.
            initialized = true;
        }
    }

    /**
     * Takes a hex color from the URL through WebManager.getBpBgcParam and prefixes "#". For
     * example, "ff0000" becomes "#ff0000", which is red. Text Color.parseColor rejects throws and
     * is ignored, leaving the transparent background set in initWebView.
     */
    private void applyBackgroundColor() {
        if (TextUtils.isEmpty(pageUrl)) return;

        String bgColorHex = WebManager.getBpBgcParam(pageUrl);
        if (!TextUtils.isEmpty(bgColorHex)) {
            try {
                int bgColor = Color.parseColor("#" + bgColorHex);
                webView.setBackgroundColor(bgColor);
            } catch (Exception e) {
                // Invalid color ignored
            }
        }
    }

    /**
     * Loads url in one of two ways. With the bridge on, it appends the encrypted common parameters
     * and the client details and sends a "bp-referer" header. Without the bridge it loads the URL
     * as given.
     */
    private void loadPageUrl(String url, boolean skipComment) {

        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            Uri uri = Uri.parse(url);
            // A file: URL loads with JavaScript off. This runs after configureWebSettings in
            // onFragmentShow, so it overrides the true set there.
            if (uri != null
                    && uri.getScheme() != null
                    && uri.getScheme().equalsIgnoreCase("file")) {
                webSettings.setJavaScriptEnabled(false);
            }
        }

        if (!TextUtils.isEmpty(url)) {
            String bparg;
            if (jsBridgeEnabled) {
                // The common request parameters plus "afid" for a signed-in user are serialised to
                // JSON and encrypted into the single "bparg" value.
                Map params = CommonParamsInterceptor.buildCommonParams(null);
                if (UserSessionManager.getInstance().isAuthenticated()) {
                    params.put("afid", UserSessionManager.getInstance().getUserId());
                }
                String json = new Gson().toJson(params);
                bparg = EncryptUtil.encrypt(json);
                // Parameters are appended in this order. If one append throws, the rest are
                // skipped and url keeps what was added so far. For example, a failure on
                // "androidId" leaves bparg, skin, rhv and bp_lan on the URL, but not androidId or
                // propertyId.
                try {
                    url = WebManager.appendQueryParameter(url, "bparg", bparg);
                    url = WebManager.appendQueryParameter(url, "skin", "White");
                    url =
                            WebManager.appendQueryParameter(
                                    url,
                                    "rhv",
                                    String.valueOf(RoyalHostManager.getInstance().getVersion()));
                    url =
                            WebManager.appendQueryParameter(
                                    url, "bp_lan", NetworkUtils2.getLanguageCode());
                    url =
                            WebManager.appendQueryParameter(
                                    url, "androidId", UserUtils.getInstance().getAndroidId());
                    url =
                            WebManager.appendQueryParameter(
                                    url,
                                    "propertyId",
                                    UserUtils.getInstance().getPropertyId());
                } catch (Exception e) {
                }

                Map<String, String> additionalHttpHeaders = new HashMap<>();
                additionalHttpHeaders.put("bp-referer", CommonParamsInterceptor.buildReferer());
                // The anchor goes after all query parameters, e.g.
                // "...&propertyId=7#commentsAnchor", so the page can jump to its comments section.
                webView.loadUrl(
                        skipComment ? url + "#commentsAnchor" : url,
                        additionalHttpHeaders);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * A field instead of an anonymous local, so configureWebSettings always attaches the same
     * instance. onDestroy nulls it.
     */
    WebChromeClient webChromeClient =
            new WebChromeClient() {
                @Override
                public boolean onJsAlert(
                        WebView view, String url, String message, final JsResult result) {
                    // When the host is gone no dialog is shown. Returning true still stops WebView
                    // from showing its own default dialog.
                    if (ImageLoader.isContextInvalid(hostActivity)) {
                        return true;
                    }
                    // OK confirms. Dismissing with back or outside touch cancels, so the page's
                    // alert() call returns in either case.
                    new AlertDialog.Builder(hostActivity)
                            .setMessage(message)
                            .setPositiveButton(
                                    android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            result.cancel();
                                        }
                                    })
                            .create()
                            .show();
                    return true;
                }

                @Override
                public boolean onJsConfirm(
                        WebView view, String url, String message, final JsResult result) {
                    if (ImageLoader.isContextInvalid(hostActivity)) {
                        return true;
                    }
                    // The page's confirm() gets true from OK, and false from Cancel or from
                    // dismissing the dialog.
                    new AlertDialog.Builder(hostActivity)
                            .setMessage(message)
                            .setPositiveButton(
                                    android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                        }
                                    })
                            .setNegativeButton(
                                    android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.cancel();
                                        }
                                    })
                            .setOnCancelListener(
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            result.cancel();
                                        }
                                    })
                            .create()
                            .show();
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    super.onProgressChanged(view, newProgress);

                    progressBar.setProgress(newProgress);

                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (WebViewCommonFragment.this.getActivity() instanceof WebViewCommonActivity) {
                        handleCommonTitle(
                                ((WebViewCommonActivity) WebViewCommonFragment.this.getActivity())
                                        .getTitleText(),
                                title);
                    } else if (WebViewCommonFragment.this.getActivity() instanceof WebViewCommonBuzzActivity) {
                        handleBuzzTitle(
                                ((WebViewCommonBuzzActivity) WebViewCommonFragment.this.getActivity())
                                        .getPageTitle(),
                                title);
                    } else if (WebViewCommonFragment.this.getActivity()
                            instanceof WebViewArticleActivity) {
                        handleArticleTitle(
                                ((WebViewArticleActivity) WebViewCommonFragment.this.getActivity())
                                        .getPageTitle(),
                                title);
                    }
                }

                @Override
                public boolean onShowFileChooser(
                        WebView webView,
                        ValueCallback filePathCallback,
                        FileChooserParams fileChooserParams) {
                    WebViewCommonFragment.this.filePathCallback = filePathCallback;
                    WebViewCommonFragment.this.openFileChooser();
                    return true;
                }
            };

    private void handleCommonTitle(String shareTitle, String title) {
        if (WebViewCommonFragment.this.getActivity() != null
                && TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(title)
                && !title.startsWith("http")) {
            ((WebViewCommonActivity) WebViewCommonFragment.this.getActivity()).setTitle(title);
        }
    }

    /**
     * Same rule as handleCommonTitle, for the buzz host.
     */
    private void handleBuzzTitle(String shareTitle, String title) {
        if (WebViewCommonFragment.this.getActivity() != null
                && TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(title)
                && !title.startsWith("http")) {
            ((WebViewCommonBuzzActivity) WebViewCommonFragment.this.getActivity()).setTitleText(title);
        }
    }

    /**
     * Same rule as handleCommonTitle, for the article host.
     */
    private void handleArticleTitle(String shareTitle, String title) {
        if (WebViewCommonFragment.this.getActivity() != null
                && TextUtils.isEmpty(shareTitle)
                && !TextUtils.isEmpty(title)
                && !title.startsWith("http")) {
            ((WebViewArticleActivity) WebViewCommonFragment.this.getActivity()).setTitleText(title);
        }
    }

    /**
     * Loads the image through ImageLoader and saves the bitmap with CodecUtils. The caller passes
     * imageType 0 for URLs containing ".gif" and 1 otherwise.
     */
    private void downloadImage(String url, final int imageType) {
        ImageLoader.loadBitmapSquare(
                getActivity(),
                url,
                -1,
                new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;

                        CodecUtils.saveDownloadedPicture(getActivity(), bitmap, imageType);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {}
                });
    }

    /**
     * Like the chrome client, held in a field that onDestroy nulls.
     */
    WebViewClient webViewClient =
            new WebViewClient() {
                String pageType = "buzz";

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (TextUtils.isEmpty(url)
                            || !(url.startsWith("https") || url.startsWith("http"))) {
                        CommonUtils.openIntentUrl(getActivity(), url);
                        return true;
                    }
                    if (view != null) {
                        if (jsBridgeEnabled
                                && RoyalHostManager.getInstance().isWhitelistedUrl(url)) {
                            // Both the initial page and the target must be whitelisted for the
                            // bridge to be present.
                            view.addJavascriptInterface(new WebJsBridge(getContext()), "myObj");
                        } else {
                            view.removeJavascriptInterface("myObj");
                        }
                    }
                    // The default result lets the WebView load the page itself.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(
                        WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(
                        WebView view, SslErrorHandler handler, SslError error) {

                    // Every SSL error cancels the load, and the page is never allowed to proceed
                    // on such an error.
                    handler.cancel(); // Cancel the request

                    if (view != null) {
                        ToastUtils2.showToastByResId(
                                com.belnelin.drarelia.R.string.webview_ssl_error_tip);
                    }
                }

                // Case-sensitive match on "set-cookie". This works because OkHttp's toMultimap
                // lowercases header names.
                private boolean hasSetCookie(Map headers) {
                    for (Object header : headers.entrySet()) {
                        Map.Entry entrySet = (Map.Entry) header;
                        if (((String) entrySet.getKey()).contains("set-cookie"))
                            return true;
                    }
                    return false;
                }

                // Returns the text after "=" in the second ";" segment. "text/html; charset=UTF-8"
                // gives "UTF-8". "text/html" alone, or a second segment with no "=", gives null.
                private String extractVal(String contentType) {
                    if (contentType == null) return null;
                    String[] strs = contentType.split(";");
                    if (strs.length <= 1) return null;
                    String sr = strs[1];
                    if (!sr.contains("=")) return null;
                    return sr.substring(sr.indexOf("=") + 1);
                }

                // Returns the text before the first ";", e.g. "text/html; charset=UTF-8" gives
                // "text/html". An empty header gives "", which the caller treats as no type.
                private String extractContent(String contentType) {
                    if (contentType == null) return null;
                    String[] strs = contentType.split(";");
                    return strs[0];
                }

                // Drops Content-Type and Content-Length and joins each header's values with ";".
                // For example, cache-control ["no-cache","no-store"] becomes "no-cache;no-store".
                // An empty list maps to "". One builder is cleared and reused for each entry.
                private Map filterResponseHeaders(Map map) {
                    StringBuilder sb = new StringBuilder();
                    Map mp = new HashMap();
                    for (Object entryObj : map.entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObj;
                        if ("Content-Type".equalsIgnoreCase((String) entry.getKey())
                                || "Content-Length".equalsIgnoreCase(
                                        (String) entry.getKey())) continue;
                        List v = (List) entry.getValue();
                        sb.delete(0, sb.length());
                        if (v != null && v.size() > 0) {
                            for (Object obj : v) {
                                sb.append(String.valueOf(obj));
                                sb.append(";");
                            }
                        }

                        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                        mp.put(entry.getKey(), sb.toString());
                    }
                    return mp;
                }

                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {

                    if (view == webView) {
                        if (webView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) webView.getParent()).removeView(webView);
                        }
                        webView.destroy();
                        return true;
                    }
                    return super.onRenderProcessGone(view, detail);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(
                        WebView view, WebResourceRequest request) {
                    if (!jsBridgeEnabled) return null;
                    try {
                        // A URL without a scheme throws here. The catch below returns null, and
                        // the WebView loads it normally.
                        String scheme = request.getUrl().getScheme().trim();
                        String method = request.getMethod();
                        Map<String, String> headers = request.getRequestHeaders();
                        String url = request.getUrl().toString();

                        if (WebControl.containsScript(url)) {
                            // URLs that WebControl flags as containing script get an empty
                            // text/plain response with no body, so the resource never loads.
                            return new WebResourceResponse("text/plain", "UTF-8", null);
                        }

                        if ((scheme.equalsIgnoreCase("http"))
                                || (scheme.equalsIgnoreCase("https"))) {
                            if (method.equalsIgnoreCase("get")) {
                                if (MimeTypeMapUtils.isExcludedType(url)) return null;
                                Request.Builder builder = new Request.Builder().url(url);
                                if (headers != null) {
                                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                                        builder.addHeader(entry.getKey(), entry.getValue());
                                    }
                                }
                                // Sets up the shared client in BPWebView before mHttpClient is
                                // used below.
                                BPWebView.initHttpClient();
                                Request okRequest = builder.build();
                                Response response =
                                        FirebasePerfOkHttpClient.execute(
                                                BPWebView.mHttpClient.newCall(okRequest));
                                // Cookies from this fetch would not reach the WebView's cookie
                                // store, so such responses are given back to the WebView to fetch
                                // itself.
                                if (hasSetCookie(response.headers().toMultimap()))
                                    return null; // Let the WebView load responses that set cookies
                                String ct = response.header("Content-Type");
                                String content = extractContent(ct);
                                String val = extractVal(ct);
                                if (TextUtils.isEmpty(content)) return null;
                                WebResourceResponse resourceResponse =
                                        new WebResourceResponse(
                                                content, val, response.body().byteStream());
                                String msg = response.message();
                                // WebResourceResponse rejects an empty reason phrase, and HTTP/2
                                // responses carry none, so "OK" is used instead. It also rejects
                                // codes from 300 to 399; that exception is caught, and the WebView
                                // then loads the URL.
                                if (TextUtils.isEmpty(msg)) msg = "OK";
                                resourceResponse.setStatusCodeAndReasonPhrase(
                                        response.code(), msg);
                                resourceResponse.setResponseHeaders(
                                        filterResponseHeaders(response.headers().toMultimap()));
                                return resourceResponse;
                            }
                        }
                    } catch (Exception e) {
                    }
                    return null;
                }
            };

    /**
     * Acts only when the press is on an image or an image inside a link. It shows the save dialog
     * and consumes the long press. Any other target returns false and gets the default long-press
     * handling.
     */
    private void registerLongClickHandler(WebView webView) {
        webView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                                || hitTestResult.getType()
                                        == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            DialogUtils.showSaveImageDialog(
                                    getActivity(),
                                    new ValueCallback2() {
                                        @Override
                                        public void onValue(Object obj) {
                                            // Read when the dialog reports a choice, from the hit
                                            // result captured at the moment of the press.
                                            longClickImageUrl = hitTestResult.getExtra();
                                            if (!TextUtils.isEmpty(longClickImageUrl)
                                                    && longClickImageUrl.contains(".gif")) {
                                                downloadImage(longClickImageUrl, 0);
                                            } else {
                                                downloadImage(longClickImageUrl, 1);
                                            }
                                        }
                                    });
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Can run twice, once from onCreateView and again from onFragmentShow. Each run sets the same
     * values, except that the bridge object follows whatever jsBridgeEnabled holds at that moment.
     */
    private void configureWebSettings() {
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (jsBridgeEnabled) {
            webView.addJavascriptInterface(new WebJsBridge(getContext()), "myObj");
        } else {
            webView.removeJavascriptInterface("myObj");
        }
        // No file-system access from web content, and none from file: pages to other files or
        // origins.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Lays the page out at its full viewport width, shrunk to fit the screen, with zoom
        // disabled.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        String userAgent;
        try {
            userAgent = webSettings.getUserAgentString();
        } catch (Exception e) {
            userAgent = null;
        }
        // The app's own user-agent suffix from CommonUtils is appended to the WebView default.
        webSettings.setUserAgentString(userAgent + CommonUtils.getUserAgent(getActivity()));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Goes through loadPageUrl again rather than WebView.reload(), so the bridge path rebuilds its
     * query parameters, including a freshly encrypted bparg.
     */
    public void reloadPage() {
        if (webView != null) {
            loadPageUrl(pageUrl, skipComment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so the fragment must be attached to an Activity.
        this.hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView =
                    inflater.inflate(
                            com.belnelin.drarelia.R.layout.fragment_web_common,
                            container,
                            false);
            // Initialize WebView
            initWebView(rootView);
            if (getLoadMode() == 0) {
                configureWebSettings();
            }
        } else {
            ViewGroup mParent = (ViewGroup) rootView.getParent();
            if (mParent != null) {
                mParent.removeView(rootView);
            }
        }

        // Otherwise the page is not loaded until something calls onFragmentShow.
        if (loadOnCreate) {
            onFragmentShow();
        }
        return rootView;
    }

    private void initWebView(View view) {
        // Creating the WebView throws when no WebView implementation is available. The known web
        // host activities then finish. Any other host keeps running with webView left null.
        try {
            webView = new WebView(hostActivity);
        } catch (Exception ex) {
            LogUtil.e("WebViewCommonFragment --> WebView init error,not install WebView");

            Activity activity = WebViewCommonFragment.this.getActivity();
            if (activity instanceof WebViewCommonActivity
                    || activity instanceof WebViewCommonBuzzActivity
                    || activity instanceof WebViewArticleActivity) {
                activity.finish();
                return;
            }
        }
        if (webView != null) {
            // 0 is fully transparent, so the container shows through until applyBackgroundColor
            // sets a color.
            webView.setBackgroundColor(0); // Set background
            webContainer = view.findViewById(com.belnelin.drarelia.R.id.fl_web_view);
            webContainer.addView(
                    webView,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            registerLongClickHandler(webView);
        }
        errorLayout =
                (RelativeLayout) view.findViewById(com.belnelin.drarelia.R.id.error_layout);
        progressBar = view.findViewById(com.facebook.R.id.progress_bar);
        errorLayout
                .findViewById(com.belnelin.drarelia.R.id.refresh)
                .setVisibility(View.INVISIBLE);

        inputMethodManager =
                (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Give WebView a separate data directory outside the main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(hostActivity);
            if (!MusicApplication.getInstance().getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        layerDrawable
                .getDrawable(1)
                .setColorFilter(SkinAttribute.imgColor2, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onPrepareView() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file chooser's request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeFileChooser) {
            onFileChooserResult(resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            destroyWebView();
        } catch (Exception ignored) {
        }
        rootView = null;
        webContainer = null;
        errorLayout = null;
        webViewClient = null;
        webChromeClient = null;
        inputMethodManager = null;
        hostActivity = null;
    }

    /**
     * Stops and blanks the page, then clears history, view and cache (clearCache is
     * application-wide and includes disk files). It detaches the view from its parent before
     * destroy() and nulls the field so later null checks skip it.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearView();
            webView.loadUrl("about:blank");
            webView.clearCache(true);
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
    public void onStop() {
        // Hides the soft keyboard if an input still has focus when the fragment stops.
        super.onStop();
        if (inputMethodManager != null && isInputFocused()) {
            inputMethodManager.hideSoftInputFromWindow(
                    WebViewCommonFragment.this.getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a fixed toast. The annotation makes it callable from JavaScript only when an instance
     * of this fragment is registered as an interface object.
     */
    @JavascriptInterface
    public void replyComment() {
        ToastUtils2.showToast("android");
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public interface StateListener {}

    public interface BridgeListener {}
}
