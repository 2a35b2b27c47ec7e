package webcmd;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarelia.common.entity.LiveH5EventParamsBean;
import com.drarelia.common.entity.share.ShareBean;
import com.drarelia.common.recharge.bean.web.LoginBean;
import com.drarelia.common.recharge.bean.web.LoginStatusBean;
import com.drarelia.common.recharge.bean.web.LoginUserInfo;
import com.drarelia.common.recharge.bean.web.NativeBean;
import com.drarelia.common.recharge.bean.web.NativeGoShareBean;
import com.drarelia.common.recharge.bean.web.NativeShareFbBean;
import com.drarelia.common.recharge.bean.web.PassDataBean;
import com.drarelia.common.recharge.bean.web.WebBaseBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.recharge.bean.web.WebShareBean;
import com.drarelia.common.recharge.bean.web.WebSystemInfo;
import com.drarelia.common.web.view.BPWebView;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.LiveEventTracker;
import appinfo.AppVersionUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import user.UserManager;

/**
 * The commands (ncmd) that a page of the second app's web screen sends to the app, and the
 * answers it gets back: each answer is a NativeBean (the page's callback wcmd and its JSON
 * parameters) handed to the page's UWNC.callH5. Share results are 0 "SUCCEED", -1 "CANCEL",
 * -1 "ERROR" or -1 "UNINSTALL".
 */
public final class WebCommands {

    private WebCommands() {
    }

    /** Calls the page's wcmd with wparams (a JSON string), on the web view's thread. */
    public static void callJsBridge(WebView webView, Gson gson, String wcmd, String wparams) {
        if (webView == null || gson == null || TextUtils.isEmpty(wcmd)) {
            return;
        }
        NativeBean bean = new NativeBean();
        bean.setWcmd(wcmd);
        bean.setWparams(wparams);
        String url = "javascript:UWNC.callH5(" + gson.toJson(bean) + ")";
        webView.post(() -> {
            // A page whose screen has already let go of it gets no answer.
            if (webView instanceof BPWebView && ((BPWebView) webView).getOnNativeListener() == null) {
                return;
            }
            webView.loadUrl(url);
        });
    }

    /** Keeps a command's answer for GetUqCallbackDataList; commands from the page keep none. */
    public static void saveNativeData(Map<String, Object> nativeData, String key, Object value, boolean isFromPage) {
        if (!isFromPage && nativeData != null && value != null) {
            nativeData.put(key, value);
        }
    }

    public static void callbackShareResult(WebView webView, Gson gson, String wcmd, int errorCode, String state) {
        if (gson == null) {
            return;
        }
        WebShareBean bean = new WebShareBean();
        bean.setShareResultState(state);
        bean.setErrorCode(errorCode);
        bean.setDesc(state);
        callJsBridge(webView, gson, wcmd, gson.toJson(bean));
    }

    private static void callbackResult(WebView webView, Gson gson, String wcmd, int errorCode, String state) {
        WebBaseBean bean = new WebBaseBean();
        bean.setErrorCode(errorCode);
        bean.setDesc(state);
        callJsBridge(webView, gson, wcmd, gson.toJson(bean));
    }

    /** A result of a share activity: RESULT_OK is a success, RESULT_CANCELED a cancel. */
    public static void callbackActivityResult(WebView webView, Gson gson, String wcmd, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            callbackShareResult(webView, gson, wcmd, 0, "SUCCEED");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callbackShareResult(webView, gson, wcmd, -1, "CANCEL");
        } else {
            callbackShareResult(webView, gson, wcmd, -1, "ERROR");
        }
    }

    // login

    private static String loginStateText() {
        return UserManager.getInstance().isLogin() ? "LOGINED" : "LOGOUTED";
    }

    public static void callbackLoginSuccess(WebView webView, Gson gson, String wcmd) {
        if (gson == null) {
            return;
        }
        LoginBean bean = new LoginBean();
        bean.setDesc("SUCCEED");
        bean.setErrorCode(0);
        bean.setBoomID(UserManager.getInstance().getUserId());
        bean.setLoginState(loginStateText());
        callJsBridge(webView, gson, wcmd, gson.toJson(bean));
    }

    /** Opens the login page; the page hears of the login through callbackLoginSuccess. */
    public static void goToLogin(Activity activity, WebView webView, Gson gson, WebBean webBean) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            ARouter.getInstance().build("/login/main").navigation(activity);
        } else {
            callbackLoginSuccess(webView, gson, webBean.getCallbackWcmd());
        }
    }

    public static void getLoginUserInfo(WebView webView, Gson gson, Map<String, Object> nativeData, String currentUrl,
                                        WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || webBean == null) {
            return;
        }
        LoginUserInfo.Info info = new LoginUserInfo.Info();
        info.setBoomID(UserManager.getInstance().getUserId());
        info.setLoginState(loginStateText());
        info.setSessionID(UserManager.getInstance().getSessionId());
        info.setUser(UserManager.getInstance().getUser());
        LoginUserInfo bean = new LoginUserInfo();
        bean.setLoginUserInfo(info);
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(bean));
        saveNativeData(nativeData, "GetLoginUserInfo", bean, isFromPage);
    }

    /**
     * The page tells of its own login state: when it names the logged-in user as logged out or
     * expired, the app logs out too. The answer is the app's login state.
     */
    public static void updateUserLoginState(WebView webView, Gson gson, String currentUrl, WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null) {
            return;
        }
        LoginStatusBean status = WebBeanParser.parseLoginStatus(webBean, gson);
        if (status == null) {
            return;
        }
        String appUserId = UserManager.getInstance().getUserId();
        String state = status.getLoginState();
        if (!TextUtils.isEmpty(appUserId) && appUserId.equals(status.getBoomID())
                && ("LOGOUTED".equals(state) || "EXPIRED".equals(state)) && UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        callbackLoginSuccess(webView, gson, webBean.getCallbackWcmd());
    }

    // page data

    public static void getSystemInfo(WebView webView, Gson gson, Map<String, Object> nativeData, String currentUrl,
                                     WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || webBean == null) {
            return;
        }
        Context context = webView.getContext();
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;
        WebSystemInfo.info info = new WebSystemInfo.info();
        info.setLan(AppVersionUtil.getLanguage());
        info.setUa(Build.MANUFACTURER + Build.MODEL);
        info.setCurClientVersionCode(String.valueOf(AppVersionUtil.getVersionCode()));
        info.setSystemVersionCode(String.valueOf(Build.VERSION.SDK_INT));
        info.setUwncVersionCode(4);
        info.setPlatform("Android");
        info.setNetType(!AppVersionUtil.isNetworkAvailable() ? "NONE" : AppVersionUtil.isMobileNetwork() ? "MOBILE" : "WIFI");
        info.setPixelRatio(density);
        int width = res.getDisplayMetrics().widthPixels;
        int height = res.getDisplayMetrics().heightPixels;
        info.setScreenWidth(width);
        info.setScreenHeight(height);
        info.setWindowWidth(width);
        info.setWindowHeight(height);
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        info.setStatusBarHeight(statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0);
        // The screen's navigation bar is 85dp high, status bar included.
        info.setNavigationBarHeight(85 * density - info.getStatusBarHeight());
        info.setSafeBottomAreaHeight(0f);
        WebSystemInfo bean = new WebSystemInfo();
        bean.setDeviceInfo(info);
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(bean));
        saveNativeData(nativeData, "GetSystemInfo", bean, isFromPage);
    }

    /** The page's visitSource, which the screen that opened the page passed on. */
    public static void getPassData(WebView webView, Gson gson, Map<String, String> passData, String currentUrl,
                                   WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || passData == null || webBean == null) {
            return;
        }
        PassDataBean.VisitSourceBean source = new PassDataBean.VisitSourceBean();
        source.setVisitSource(passData.get("visitSource"));
        PassDataBean bean = new PassDataBean();
        bean.setPassData(source);
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(bean));
    }

    /** The URLs of the web view's history, oldest first. */
    public static void getVisitHistoryList(WebView webView, Gson gson, ArrayList<String> visitHistory, Map<String, Object> nativeData,
                                           String currentUrl, WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || visitHistory == null || webBean == null) {
            return;
        }
        webView.post(() -> {
            visitHistory.clear();
            WebBackForwardList history = webView.copyBackForwardList();
            for (int i = 0; i < history.getSize(); i++) {
                visitHistory.add(history.getItemAtIndex(i).getOriginalUrl());
            }
            if (!visitHistory.isEmpty()) {
                HashMap<String, Object> bean = new HashMap<>();
                bean.put("list", new ArrayList<>(visitHistory));
                callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(bean));
                saveNativeData(nativeData, "GetVisitHistoryList", bean, isFromPage);
            }
        });
    }

    /**
     * The answers kept for the commands named in the launch URL's bp_ncmds, in that order, as
     * {"list": [answer JSON, ...]}; nothing is sent when none is kept.
     */
    public static void getUqCallbackDataList(WebView webView, Gson gson, String url, Map<String, Object> nativeData,
                                             WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || nativeData == null || webBean == null) {
            return;
        }
        String commands = WebBeanParser.getInitCommands(url);
        if (TextUtils.isEmpty(commands)) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        try {
            org.json.JSONArray array = new org.json.JSONArray(commands);
            for (int i = 0; i < array.length(); i++) {
                WebBean command = gson.fromJson(array.getString(i), WebBean.class);
                Object answer = command == null ? null : nativeData.get(command.getNcmd());
                if (answer != null) {
                    list.add(answer instanceof String ? (String) answer : gson.toJson(answer));
                }
            }
        } catch (Exception ignored) {
        }
        if (!list.isEmpty()) {
            HashMap<String, Object> bean = new HashMap<>();
            bean.put("list", list);
            callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(bean));
        }
    }

    // live

    /** The page's own analytics event, reported like the app's live events. */
    public static void reportLiveEvent(LiveH5EventParamsBean bean) {
        if (bean == null) {
            return;
        }
        Gson gson = new Gson();
        LiveEventTracker.getInstance().trackCustomEvent(
                gson.fromJson(gson.toJson(bean), com.obrerel.ui.live.model.bean.LiveH5EventParamsBean.class));
    }

    /** The page the user came from: this screen when it sets itself as the current page, else none. */
    public static void getLiveEventInfo(WebView webView, boolean isSetPageId, Gson gson, Map<String, Object> nativeData,
                                        String currentUrl, WebBean webBean, boolean isFromPage) {
        if (webView == null || gson == null || webBean == null) {
            return;
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("pre_page_id", isSetPageId ? currentUrl : "");
        String json = gson.toJson(info);
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), json);
        saveNativeData(nativeData, "LiveGetEventInfo", json, isFromPage);
    }

    public static void getLiveExtraInfo(WebView webView, Gson gson, Map<String, Object> nativeData, String currentUrl,
                                        WebBean webBean, boolean isFromPage, HashMap<String, Object> extraInfo) {
        if (webView == null || gson == null || webBean == null) {
            return;
        }
        String json = gson.toJson(extraInfo == null ? new HashMap<String, Object>() : extraInfo);
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), json);
        saveNativeData(nativeData, "LiveH5GetExtraInfo", json, isFromPage);
    }

    // shares

    private static String param(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static void shareText(Activity activity, String text, String targetPackage, int requestCode) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        if (targetPackage != null) {
            share.setPackage(targetPackage);
            activity.startActivityForResult(share, requestCode);
        } else {
            activity.startActivity(Intent.createChooser(share, null));
        }
    }

    /** LINK shares the content URL, PHOTO the pictures of the given URLs, through the Facebook dialog. */
    public static void shareToFacebook(Activity activity, WebView webView, Gson gson, NativeShareFbBean bean,
                                       CallbackManager callbackManager, ShareDialog shareDialog, WebBean webBean, boolean isFromPage) {
        if (activity == null || webView == null || gson == null || bean == null || shareDialog == null || webBean == null) {
            return;
        }
        NativeShareFbBean.ShareData data = bean.getShareData();
        if ("LINK".equals(bean.getShareType()) && data != null && !TextUtils.isEmpty(data.getContentUrl())) {
            shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(data.getContentUrl())).build());
        } else if ("PHOTO".equals(bean.getShareType()) && data != null && data.getPhotos() != null && !data.getPhotos().isEmpty()) {
            List<SharePhoto> photos = new ArrayList<>();
            for (NativeShareFbBean.PhotoBean photo : data.getPhotos()) {
                if (!TextUtils.isEmpty(photo.getImageUrl())) {
                    photos.add(new SharePhoto.Builder().setImageUrl(Uri.parse(photo.getImageUrl())).setCaption(photo.getCaption()).build());
                }
            }
            if (photos.isEmpty()) {
                callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
                return;
            }
            shareDialog.show(new SharePhotoContent.Builder().addPhotos(photos).build());
        } else {
            callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
        }
    }

    /** A tweet of the page's text, picture and link; the result arrives as request 6002. */
    public static void shareToTwitter(Activity activity, WebView webView, Gson gson, String currentUrl, String wcmd,
                                      WebBean webBean, boolean isFromPage) {
        if (activity == null || webView == null || gson == null || webBean == null) {
            return;
        }
        JsonObject params = webBean.getNparams();
        if (params == null || !WebBeanParser.isAllowedUrl(currentUrl)) {
            callbackShareResult(webView, gson, wcmd, -1, "ERROR");
            return;
        }
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(activity);
            String text = param(params, "text");
            String image = param(params, "imageUrl");
            String url = param(params, "url");
            if (!TextUtils.isEmpty(text)) {
                builder.text(text);
            }
            if (!TextUtils.isEmpty(image)) {
                builder.image(Uri.parse(image));
            }
            if (!TextUtils.isEmpty(url)) {
                builder.url(new URL(url));
            }
            activity.startActivityForResult(builder.createIntent(), 6002);
        } catch (Exception e) {
            callbackShareResult(webView, gson, wcmd, -1, "ERROR");
        }
    }

    /** TEXT shares shareData.text, LINK shareData.url, to WhatsApp; the result arrives as request 6003. */
    public static void shareToWhatsApp(Activity activity, WebView webView, Gson gson, String currentUrl, String wcmd,
                                       WebBean webBean, boolean isFromPage) {
        if (activity == null || webView == null || gson == null || webBean == null) {
            return;
        }
        JsonObject params = webBean.getNparams();
        if (params == null || !WebBeanParser.isAllowedUrl(currentUrl)) {
            callbackShareResult(webView, gson, wcmd, -1, "ERROR");
            return;
        }
        if (!isInstalled(activity, "com.whatsapp")) {
            callbackShareResult(webView, gson, wcmd, -1, "UNINSTALL");
            return;
        }
        JsonObject data = params.has("shareData") && params.get("shareData").isJsonObject() ? params.getAsJsonObject("shareData") : null;
        String type = param(params, "shareType");
        String text = "TEXT".equals(type) ? param(data, "text") : "LINK".equals(type) ? param(data, "url") : null;
        if (TextUtils.isEmpty(text)) {
            callbackShareResult(webView, gson, wcmd, -1, "ERROR");
            return;
        }
        shareText(activity, text, "com.whatsapp", 6003);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares an item of the page (its url) through the system share sheet. */
    public static void goToNativeItemShare(Activity activity, WebView webView, Gson gson, String currentUrl, WebBean webBean,
                                           boolean isFromPage) {
        if (activity == null || webView == null || gson == null) {
            return;
        }
        NativeGoShareBean bean = WebBeanParser.parseParams(webBean, gson, NativeGoShareBean.class);
        String url = bean == null ? null : param(bean.getItem(), "url");
        if (TextUtils.isEmpty(url)) {
            callbackShareResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            return;
        }
        callbackShareResult(webView, gson, webBean.getCallbackWcmd(), 0, "SUCCEED");
        shareText(activity, url, null, 0);
    }

    /** Shares the url parameter through the system share sheet and tells the page the platform. */
    public static void goToNativeUrlShare(Activity activity, WebView webView, Gson gson, String currentUrl, WebBean webBean,
                                          boolean isFromPage) {
        if (activity == null || webView == null || gson == null || webBean == null) {
            return;
        }
        String url = param(webBean.getNparams(), "url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        shareText(activity, url, null, 0);
        ShareBean result = new ShareBean();
        result.setSharePlatform("SYSTEM");
        result.setShareResultState("SUCCEED");
        callJsBridge(webView, gson, webBean.getCallbackWcmd(), gson.toJson(result));
    }

    // images

    /** Saves the picture of a data URL ("data:image/png;base64,...", param data) to the gallery. */
    public static void saveBase64Image(Activity activity, WebView webView, Gson gson, String currentUrl, WebBean webBean,
                                       boolean isFromPage) {
        if (activity == null || webView == null || gson == null || webBean == null) {
            return;
        }
        String data = param(webBean.getNparams(), "data");
        if (TextUtils.isEmpty(data) || !data.contains(",")) {
            callbackResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            return;
        }
        Context context = activity.getApplicationContext();
        Observable.fromCallable(() -> {
                    byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    return bitmap != null && saveToGallery(context, bitmap, "drarelia_base64_" + System.currentTimeMillis() + ".jpg");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> callbackResult(webView, gson, webBean.getCallbackWcmd(), saved ? 0 : -1, saved ? "SUCCEED" : "ERROR"),
                        error -> callbackResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR"));
    }

    /** Saves the picture at the url parameter to the gallery. */
    public static void downloadImage(Activity activity, WebView webView, Gson gson, String currentUrl, WebBean webBean,
                                     boolean isFromPage) {
        if (activity == null || webView == null || gson == null || webBean == null) {
            return;
        }
        String url = param(webBean.getNparams(), "url");
        if (TextUtils.isEmpty(url)) {
            callbackResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            return;
        }
        Context context = activity.getApplicationContext();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                boolean saved = saveToGallery(context, bitmap, "drarelia_" + System.currentTimeMillis() + ".jpg");
                callbackResult(webView, gson, webBean.getCallbackWcmd(), saved ? 0 : -1, saved ? "SUCCEED" : "ERROR");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callbackResult(webView, gson, webBean.getCallbackWcmd(), -1, "ERROR");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static boolean saveToGallery(Context context, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    /** The icon at url, 21dp square, at the start of the navigation button. */
    public static void loadButtonIcon(TextView view, String icon) {
        if (view == null || TextUtils.isEmpty(icon)) {
            return;
        }
        int size = (int) (21 * view.getResources().getDisplayMetrics().density);
        Glide.with(view).load(icon).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                drawable.setBounds(0, 0, size, size);
                view.setCompoundDrawablesRelative(drawable, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    // navigation

    /** Tells the page its button was tapped (the page acts on it): the answer names the style. */
    public static void callbackButtonClick(Activity activity, WebView webView, Gson gson, String wcmd, String style) {
        if (gson == null) {
            return;
        }
        HashMap<String, Object> bean = new HashMap<>();
        bean.put("style", style);
        callJsBridge(webView, gson, wcmd, gson.toJson(bean));
    }

    /** BACK walks the page history (closing the screen at its start); CLOSE closes the screen. */
    public static void handleButtonStyle(Activity activity, WebView webView, String style) {
        if (activity == null || webView == null) {
            return;
        }
        if ("BACK".equals(style)) {
            goBack(activity, webView);
        } else if ("CLOSE".equals(style)) {
            onExit(activity);
        }
    }

    public static void goBack(Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onExit(activity);
        }
    }

    /** Closes the screen with RESULT_OK, which lets the screen that opened it reload. */
    public static void onExit(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void closeWebView(Activity activity, WebBean webBean, Gson gson, String currentUrl, boolean isFromPage) {
        onExit(activity);
    }
}
