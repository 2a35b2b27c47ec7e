/*
 * Singleton bridge that takes JSON commands from a BPWebView's native listener and answers them
 * through WebControl. nativeListener hands each message to dispatchNativeCall, which posts to the
 * application handler, refreshes currentUrl from the view and passes the JSON to
 * handleNativeCommand; that method parses a WebBean and picks a WebControl call by its command
 * name. reset clears the per-page state and recycles the view.
 */
package com.obrerel.ui.live.util;

import android.text.TextUtils;

import com.obrerel.common.base.MusicApplication;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.obrerel.model.live.WebViewOnReceivedError;
import com.obrerel.ui.live.model.bean.LiveH5EventParamsBean;
import com.obrerel.ui.mall.control.WebControl;
import com.obrerel.ui.mall.view.BPWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LiveRechargeWebViewUtil {
    private BPWebView webView;
    private String currentUrl;
    /**
     * Raw map handed to the WebControl calls and cleared on reset, so its entries do not carry
     * over after a reset.
     */
    private Map callbacks = new HashMap();
    private Gson gson;
    private boolean loadFinished;
    private boolean jsInjected;
    private boolean hasError;

    private WebViewOnReceivedError errorListener;

    private BPWebView.OnNativeListener nativeListener = new BPWebView.OnNativeListener() {
        @Override
        public void onCallNative(String json) {
            dispatchNativeCall(json);
        }
    };

    /**
     * Drops messages when no view is attached; the view is checked again inside the posted task
     * because reset may null it before the task runs.
     */
    private void dispatchNativeCall(String json) {
        if (webView == null) {
            return;
        }
        MusicApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    currentUrl = webView.getUrl();
                }
                // Falls back to the original URL when getUrl gives an empty value, so WebControl
                // still gets a page address where the view has one.
                if (TextUtils.isEmpty(currentUrl) && webView != null) {
                    currentUrl = webView.getOriginalUrl();
                }
                handleNativeCommand(json, true);
            }
        });
    }

    private LiveRechargeWebViewUtil() {
    }

    public static LiveRechargeWebViewUtil getInstance() {
        return SingletonHolder.get();
    }

    private static abstract class SingletonHolder {
        /**
         * The JVM creates INSTANCE once, when get() first loads the holder class.
         */
        private static final LiveRechargeWebViewUtil INSTANCE = new LiveRechargeWebViewUtil();

        static LiveRechargeWebViewUtil get() {
            return INSTANCE;
        }
    }

    /**
     * needEval is passed straight to WebControl, and the one caller shown passes true. Unknown
     * commands and a null WebBean do nothing, and any exception from parsing or a handler is
     * caught and ignored.
     */
    private void handleNativeCommand(String json, boolean needEval) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            WebBean webBean = gson.fromJson(json, new TypeToken<WebBean>(){}.getType());
            if (webBean != null) {
                switch (webBean.getNcmd()) {
                    case "GetSystemInfo":
//                        获取系统信息
                        WebControl.sendSystemInfoChecked(webView,
                                gson, callbacks, currentUrl, webBean, needEval);
                        break;
                    case "GetLoginUserInfo":
//                        获取用户信息
                        WebControl.sendLoginUserInfoChecked(webView,
                                gson, callbacks, currentUrl, webBean, needEval);
                        break;
                    case "LiveEVLEvent":
                        if (webBean.getNparams() != null) {
                            WebControl.trackLiveEvent(JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5EventParamsBean.class));
                        }
                        break;
                    case "LiveGetEventInfo":
                        // This is the one command that passes hasError, the flag reset clears.
                        WebControl.sendLiveEventInfoAll(webView, hasError, gson, callbacks, currentUrl, webBean, needEval);
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Also drops errorListener and recycles the view, so a new view must be attached before
     * messages are handled again.
     */
    public void reset() {
        currentUrl = null;
        callbacks.clear();
        loadFinished = false;
        jsInjected = false;
        errorListener = null;
        hasError = false;
        if (webView != null) {
            webView.recycle();
            webView = null;
        }
    }
}
