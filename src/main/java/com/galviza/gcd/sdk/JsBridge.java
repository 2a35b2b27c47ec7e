/*
 * Exposes methods to JavaScript running in an ActivityWebView. Page scripts call them on a WebView
 * thread, not the UI thread, which is why setTheme posts its work with runOnUiThread. Some methods
 * act directly, such as finishing activities, opening intents or the browser, or clearing stored
 * login data. Some return values to the page, and several forward an event to webView.jsCallback
 * as a map whose "fnName" entry names the call. Shared state lives in the web view: businessData,
 * jsCallback and customerServiceJsCallback, each read at call time.
 */
package com.galviza.gcd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.galviza.gcd.sdk.config.ConfigCenter;
import com.galviza.gcd.sdk.net.tools.NetUtils;
import com.galviza.gcd.sdk.ui._page.WebPage;
import com.galviza.gcd.sdk.ui.view.ActivityWebView;
import com.galviza.gcd.sdk.util.ActivityUtils;
import com.galviza.gcd.sdk.util.BarUtils;
import com.galviza.gcd.sdk.util.FlexiUtils;
import com.galviza.gcd.sdk.util.InitUtil;
import com.galviza.gcd.sdk.util.PageRouteUtil;
import com.galviza.gcd.sdk.util.SdkSpUtil;
import com.galviza.gcd.sdk.util.SdkUtils;
import com.galviza.gcd.sdk.util.SizeUtils;
import com.galviza.gcd.sdk.util.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class JsBridge {
    public final ActivityWebView webView;

    public JsBridge(ActivityWebView webviewAcitvity) {
        this.webView = webviewAcitvity;
    }

    @android.webkit.JavascriptInterface
    public void ParseIntentUrl(String url) {
        if (url.startsWith("intent://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Dropping the component and selector and adding the browsable category make
                    // the intent resolve like a link opened from a browser. The removed grant
                    // flags keep the target from receiving URI permissions through this intent.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    if (ActivityUtils.getTopActivity() == null) {
                        return;
                    }
                    // If nothing resolves, the web view loads the intent's browser_fallback_url
                    // extra instead.
                    if (ActivityUtils.getTopActivity().getPackageManager().resolveActivity(intent, 65536) != null) {
                        ActivityUtils.getTopActivity().startActivity(intent);
                    } else {
                        this.webView.loadUrl(intent.getStringExtra("browser_fallback_url"));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void setPinResult(String value) {
        String str = WebPage.mFrom;
        if (!"_PayPage".equals(str) && !"_PayPage2".equals(str) && "ResultPage".equals(str)) {
            Context context = this.webView.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void exitApp() {
        ActivityUtils.finishAllActivities();
    }

    @android.webkit.JavascriptInterface
    public void jumpToExternalPage(String link) {
        PageRouteUtil.openBrowser(this.webView.getContext(), link);
    }

    @android.webkit.JavascriptInterface
    public void clearHistory() {
        this.webView.clearHistory();
    }

    @android.webkit.JavascriptInterface
    public String getBusinessData() {
        return this.webView.businessData;
    }

    @android.webkit.JavascriptInterface
    public String getPartnerSDKName() {
        return "openpay";
    }

    @android.webkit.JavascriptInterface
    public void switchAccount() {
    }

    @android.webkit.JavascriptInterface
    public void setTheme(@NonNull final String theme) {
        final Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null) {
            // Applied on the UI thread. "black" turns status bar light mode on and "white" turns
            // it off; other values change nothing. The top activity is looked up again inside the
            // task.
            topActivity.runOnUiThread(() -> {
                if ("black".equalsIgnoreCase(theme)) {
                    BarUtils.setStatusBarLightMode(ActivityUtils.getTopActivity(), true);
                } else if ("white".equalsIgnoreCase(theme)) {
                    BarUtils.setStatusBarLightMode(ActivityUtils.getTopActivity(), false);
                }
            });
        }
    }

    @android.webkit.JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetUtils.isNetworkAvailable();
    }

    @android.webkit.JavascriptInterface
    public void exitSDKAndClearData() {
        SdkSpUtil kv = SdkSpUtil.INSTANCE;
        kv.put("PP_TOKEN", "");
        kv.put("PP_PHONE", "");
        exitSDK();
    }

    @android.webkit.JavascriptInterface
    public void exitSDK() {
        // Finishes only the activities held by ActivityStack, unlike exitApp, which goes through
        // ActivityUtils.
        ActivityStack.getInstance().finishAll();
    }

    @android.webkit.JavascriptInterface
    public String getDeviceId() {
        return InitUtil.deviceId();
    }

    @android.webkit.JavascriptInterface
    public String getEncyptPin(String pin) {
        return StringUtil.pEncypt(pin);
    }

    @android.webkit.JavascriptInterface
    public void close() {
        Activity targetActivity;
        if (this.webView.getContext() instanceof Activity) {
            targetActivity = (Activity) this.webView.getContext();
        } else if (ActivityUtils.getTopActivity() == null) {
            return;
        } else {
            targetActivity = ActivityUtils.getTopActivity();
        }
        targetActivity.finish();
    }

    @android.webkit.JavascriptInterface
    public void jumpToOpenOKCardPage() {
        // Assumes the web view's context is an Activity, which is finished after the next page is
        // started.
        FlexiUtils.jumpToOcProtocolActivity(this.webView.getContext());
        ((Activity) this.webView.getContext()).finish();
    }

    @android.webkit.JavascriptInterface
    public void jumpToOpenOKCardPage2() {
        // Sends only the function name, and nothing is sent when no jsCallback is set. onBack and
        // share follow the same pattern.
        if (this.webView.jsCallback != null) {
            final HashMap hashMap = new HashMap();
            hashMap.put("fnName", "jumpToOpenOKCardPage2");
            this.webView.jsCallback.onResult(hashMap);
        }
    }

    @android.webkit.JavascriptInterface
    public boolean isSupportPhoneLock() {
        return ConfigCenter.get().isSupportLock;
    }

    @android.webkit.JavascriptInterface
    public String getBlackBox() {
        return SdkUtils.getBlackBox();
    }

    @android.webkit.JavascriptInterface
    public int getSDKVersion() {
        // Joins the digits of the dotted version string into one number, e.g. "1.2.3" gives 123. A
        // non-digit part makes parseInt throw.
        return Integer.parseInt(InitUtil.version().replaceAll("\\.", ""));
    }

    @android.webkit.JavascriptInterface
    public void onBack() {
        if (this.webView.jsCallback != null) {
            final HashMap hashMap = new HashMap();
            hashMap.put("fnName", "onBack");
            this.webView.jsCallback.onResult(hashMap);
        }
    }

    @android.webkit.JavascriptInterface
    public void share() {
        if (this.webView.jsCallback != null) {
            final HashMap hashMap = new HashMap();
            hashMap.put("fnName", "share");
            this.webView.jsCallback.onResult(hashMap);
        }
    }

    @android.webkit.JavascriptInterface
    public void changeAccountResult(String pName, String pNo, String mobile, String businessData) {
    }

    @android.webkit.JavascriptInterface
    public void clearWebviewCache(boolean includeDiskFiles) {
        this.webView.clearCache(includeDiskFiles);
    }

    @android.webkit.JavascriptInterface
    public int getStatusBarHeight() {
        // Status bar height converted from pixels to dp for the page's layout.
        return SizeUtils.px2dp(BarUtils.getStatusBarHeight());
    }

    @android.webkit.JavascriptInterface
    public void invoke(String str) {
        if (this.webView.jsCallback != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                final HashMap hashMap = new HashMap();
                hashMap.put("cbId", jSONObject.getString("cbId"));
                hashMap.put("fnName", jSONObject.getString("fnName"));
                hashMap.put("param", str);
                this.webView.jsCallback.onResult(hashMap);
            } catch (Exception unused) {
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void openCustomerService() {
        CustomerServiceListener customerServiceJsCallback = this.webView.customerServiceJsCallback;
        if (customerServiceJsCallback != null) {
            customerServiceJsCallback.openCustomerService();
        }
    }
}
