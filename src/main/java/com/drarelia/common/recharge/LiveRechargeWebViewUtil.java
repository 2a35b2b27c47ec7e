/*
 * Keeps one shared web view that loads the in-app wallet page and routes commands sent by its page
 * script to native handlers. The singleton creates the view on demand for a logged-in user and
 * records page finish and error through callbacks. On each script call it posts to the main
 * thread, captures the current URL, parses the command JSON and dispatches by command name, and
 * unknown names go to a registered listener. destroy tears the view down and resets all state, so
 * the next getWebView builds a fresh one.
 */
package com.drarelia.common.recharge;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.drarelia.base.BaseApplication;
import com.drarelia.common.entity.LiveH5EventParamsBean;
import com.drarelia.common.recharge.bean.web.WebBean;
import com.drarelia.common.web.view.BPWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.drarelia.base.net.HostConfig;

import java.util.HashMap;
import java.util.Map;

import webcmd.WebCommands;

import user.UserManager;

import com.obrerel.ui.live.util.JsonUtils;

public class LiveRechargeWebViewUtil {

    private BPWebView mBpWebView;
    /**
     * Passed to the event-info command handler; set by callers and cleared by destroy.
     */
    private boolean isSetCurPageId;
    private boolean isPageFinish;
    private boolean isPageError;
    private Gson gson;
    /**
     * Query values shared with the command helpers; only destroy clears it.
     */
    private Map<String, Object> urlQueryMap = new HashMap<>();
    private String currentLoadUrl;

    private OnHandlerH5CallNativeListener mOnHandlerH5CallNativeListener;

    public interface OnHandlerH5CallNativeListener {
        void handlerH5CallNative(String ncmd, WebBean webBean);
    }

    private LiveRechargeWebViewUtil() {
    }

    public static LiveRechargeWebViewUtil getInstance() {
        return InstanceHolder.HOLDER;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class loading makes
     * that happen once.
     */
    public static final class InstanceHolder {
        private static final LiveRechargeWebViewUtil HOLDER = new LiveRechargeWebViewUtil();

        private InstanceHolder() {
        }
    }

    public void createWebView() {//h5钱包界面
        // Nothing is created for a logged-out user, and an existing view is reused rather than
        // reloaded.
        if (!UserManager.getInstance().isLogin()) return;
        if (mBpWebView == null) {
            // Built on the application context so it can outlive any one activity.
            mBpWebView = new BPWebView(BaseApplication.getAppContext());
            mBpWebView.setBackgroundColor(Color.TRANSPARENT);
            mBpWebView.setOnNativeListener(mOnNativeListener);
            String myWalletUrl = HostConfig.h5BaseUrl + "?bp_wvt=1&bp_noc=1#/myWalletInApp";
            mBpWebView.setOnPageFinished(() -> isPageFinish = true);
            mBpWebView.setOnPageError(() -> isPageError = true);
            mBpWebView.loadUrl(myWalletUrl);
        }
    }

    public void destroy() {
        currentLoadUrl = null;
        urlQueryMap.clear();
        mOnHandlerH5CallNativeListener = null;
        isPageFinish = false;
        isPageError = false;
        isSetCurPageId = false;
        if (mBpWebView != null) {
            mBpWebView.setOnPageFinished(null);
            isPageFinish = false;
            isPageError = false;
            mBpWebView.setOnNativeListener(null);
            mBpWebView.setOpenFileChooserListener(null);
            mBpWebView.stopLoading();
            mBpWebView.clearHistory();
            mBpWebView.clearAnimation();
            mBpWebView.clearView();
            mBpWebView.clearCache(true);
            // Pending messages on the view's handler are cleared before the view is detached and
            // destroyed.
            Handler handler = mBpWebView.getHandler();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            ViewGroup parent = (ViewGroup) mBpWebView.getParent();
            if (parent != null) {
                parent.removeView(mBpWebView);
            }
            mBpWebView.removeAllViews();
            mBpWebView.destroy();
            mBpWebView = null;
        }
    }

    public boolean isPageError() {
        return isPageError;
    }

    public boolean isPageFinish() {
        return isPageFinish;
    }

    /**
     * Creates the view on demand, but still returns null when no user is logged in.
     */
    public BPWebView getWebView() {
        if (mBpWebView == null) {
            createWebView();
        }
        return mBpWebView;
    }

    public boolean isSetCurPageId() {
        return isSetCurPageId;
    }

    public void setIsSetCurPageId(boolean isSetCurPageId) {
        this.isSetCurPageId = isSetCurPageId;
    }

    /**
     * H5调用native
     */
    private BPWebView.NativeListener mOnNativeListener = new BPWebView.NativeListener() {
        @Override
        public void onCallNative(String commandJSONString) {
            callNative(commandJSONString);
        }
    };

    private void callNative(final String ncmdJSONString) {
        if (mBpWebView == null) {
            return;
        }
        // The work is posted to the main handler so the view is only touched on the main thread.
        // The URL for the command is read there, falling back to the original URL when the current
        // one is empty.
        BaseApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBpWebView != null) {
                    currentLoadUrl = mBpWebView.getUrl();
                }
                if (TextUtils.isEmpty(currentLoadUrl) && mBpWebView != null) {
                    currentLoadUrl = mBpWebView.getOriginalUrl();
                }
                handlerH5CallNative(ncmdJSONString, true);
            }
        });
    }

    /**
     * H5调用native
     */
    private void handlerH5CallNative(String commandJSONString, boolean isFromNative) {
        if (TextUtils.isEmpty(commandJSONString)) return;
        // Any exception from parsing or from a handler is caught and printed, so a malformed
        // command is dropped.
        try {
            if (gson == null) gson = new Gson();
            WebBean webBean = gson.fromJson(commandJSONString, new TypeToken<WebBean>() {
            }.getType());
            if (webBean != null) {
                String ncmd = webBean.getNcmd();
                switch (ncmd) {
                    case "GetSystemInfo":
                        WebCommands.getSystemInfo(mBpWebView, gson, urlQueryMap, currentLoadUrl, webBean, isFromNative);
                        break;
                    case "GetLoginUserInfo":
                        WebCommands.getLoginUserInfo(mBpWebView, gson, urlQueryMap, currentLoadUrl, webBean, isFromNative);
                        break;
                    case "LiveGetEventInfo":
                        WebCommands.getLiveEventInfo(mBpWebView, isSetCurPageId, gson, urlQueryMap, currentLoadUrl, webBean, isFromNative);
                        break;
                    case "LiveEVLEvent":
                        // Event parameters are reported only when present, converted through their
                        // string form.
                        if (webBean.getNparams() != null) {
                            WebCommands.reportLiveEvent(JsonUtils.fromJson(webBean.getNparams().toString(), LiveH5EventParamsBean.class));
                        }
                        break;
                    default:
                        // Unhandled commands go to the registered listener and are dropped when
                        // none is set.
                        if (mOnHandlerH5CallNativeListener != null) {
                            mOnHandlerH5CallNativeListener.handlerH5CallNative(ncmd, webBean);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one listener is held; a new one replaces the old, and destroy clears it.
     */
    public void setOnHandlerH5CallNativeListener(OnHandlerH5CallNativeListener onHandlerH5CallNativeListener) {
        mOnHandlerH5CallNativeListener = onHandlerH5CallNativeListener;
    }
}
