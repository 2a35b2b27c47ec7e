/*
 * WebView that every constructor sets up with JavaScript, DOM storage, a JsBridge exposed as
 * jalrevo, and a WebViewCallbackClient. Page scripts get answers through callJs, which runs
 * window.$Hybrid.callback with a body and a callback id. respondToJs builds that body as JSON from
 * a map and takes the id from the map's cbId entry. The listener fields and businessData are only
 * stored here.
 */
package com.galviza.gcd.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galviza.gcd.sdk.CustomerServiceListener;
import com.galviza.gcd.sdk.JsBridge;
import com.galviza.gcd.sdk.MapCallback;
import com.galviza.gcd.sdk.WebErrorListener;
import com.galviza.gcd.sdk.WebViewCallbackClient;
import com.galviza.gcd.sdk.config.Constants;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebView extends WebView {
    public WebErrorListener webCallBack;
    public String businessData;
    public MapCallback jsCallback;
    public CustomerServiceListener customerServiceJsCallback;

    public void setCustomerServiceJsCallback(CustomerServiceListener customerServiceJsCallback) {
        this.customerServiceJsCallback = customerServiceJsCallback;
    }

    public void setJsCallback(MapCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setWebCallBack(WebErrorListener webCallBack) {
        this.webCallBack = webCallBack;
    }

    public ActivityWebView(Context context) {
        super(context);
        setupSettings(getContext());
    }

    public ActivityWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSettings(getContext());
    }

    public ActivityWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupSettings(getContext());
    }

    public final void respondToJs(HashMap body) {
        // Stays "{}" if building the JSON fails. An entry that JSONObject rejects is skipped and
        // the others are kept, and cbId is sent in the body as well as used as the id.
        String b = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : (Set<String>) body.keySet()) {
                try {
                    jsonObject.put(key, body.get(key));
                } catch (JSONException e) {
                }
            }
            b = jsonObject.toString();
        } catch (Exception e) {
        }
        callJs((String) body.get("cbId"), b);
    }

    public final void callJs(String cbId, String body) {
        // Posted so the script runs on the view's thread whatever thread calls this. Both values
        // are escaped for single-quoted literals, and a null value is written as the text null.
        post(() -> evaluateJavascript("window.$Hybrid.callback('" + escapeJsString(body) + "','" + escapeJsString(cbId) + "')", null));
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public final void setupSettings(Context context) {
        // Turns on WebView remote debugging for the whole process whenever Constants.ENV is not 1.
        if (Constants.ENV != 1) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(this), "jalrevo");

        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);

        setWebViewClient(new WebViewCallbackClient(this, context));
    }

    public void setBusinessData(String businessData) {
        this.businessData = businessData;
    }
}
