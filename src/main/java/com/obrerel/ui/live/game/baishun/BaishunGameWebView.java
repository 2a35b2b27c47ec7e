/*
 * Hosts a web game page and links it to native code through a JavaScript bridge registered as
 * "NativeBridge". The bridge's callbacks turn page requests into base-class actions: closing the
 * game, opening the wallet, fetching an authorization config, and signalling that the game is
 * ready. setJavascriptInterface creates the bridge, so it must run before any callback can arrive,
 * and destroyWebView detaches it again. Touch handling keeps parent views from taking over a
 * gesture while the page is being touched, and hands the gesture back at scroll edges.
 */
package com.obrerel.ui.live.game.baishun;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jsbridge.GameCallback;
import jsbridge.GameJsBridge;

import com.blankj.utilcode.util.GsonUtils;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.game.LiveGameBaseWebView;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.obrerel.ui.live.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaishunGameWebView extends LiveGameBaseWebView implements GameCallback {
    private GameJsBridge jsBridge;

    public BaishunGameWebView(@NonNull Context context) {
        this(context, null);
    }

    public BaishunGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaishunGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sends a JSON object holding the logged-in user id, for example {"userId": ...}, to the
     * page's walletUpdate function.
     */
    @Override
    public void updateBalance(int balance) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserSessionManager.getInstance().getUidIfLoggedIn());
        callJavascript(GsonUtils.toJson(map), "walletUpdate");
    }


    /**
     * The bridge's callback is cleared before base teardown, so bridge calls that arrive
     * afterwards have no callback to reach this view.
     */
    @Override
    public void destroyWebView() {
        if(jsBridge!=null){
            jsBridge.setCallback(null);
            jsBridge=null;
        }

        super.destroyWebView();
    }

    @Override
    public void onDestroyed(String data) {
        requestClose();
    }

    /**
     * The page passes JSON whose jsCallback field names the JavaScript function that receives the
     * config. Any exception, from parsing or from the network call, ends the method without a
     * reply to the page.
     */
    @Override
    public void onConfigRequested(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String jsCallback = jsonObject.optString("jsCallback");
            // The blocking Retrofit execute() runs only off the main thread. A call that arrives
            // on the main thread sends no request and no reply.
            if(Looper.getMainLooper().getThread()!=Thread.currentThread()){
                retrofit2.Response<BaseResponse<Object>> execute =ApiManager.getMainApi().getBaishunAuthorizeConfig(gameId, getRoomId(),gameType,1).execute();
                BaseResponse<Object> body = execute.body();
                // Only a successful response with non-null data is serialized and passed to the
                // named callback.
                if(body!=null && body.isSuccess() && body.getData()!=null){
                    callJavascript(JsonUtils.toJson(body.getData()),jsCallback);
                }
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onRecharge(String data) {
        openWalletAsync();
    }


    /**
     * Once the page is clamped at an edge, the parent may intercept again, so an outer scroller
     * can continue the swipe.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (clampedX || clampedY) {
            super.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * ACTION_DOWN claims the gesture for this view, and UP or CANCEL releases it, so each touch
     * sequence re-arms interception.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            super.requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            super.requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setJavascriptInterface(WebSettings settings) {
        // With null settings only the bridge is registered. The page settings keep their defaults.
        if (settings != null) {
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setDatabaseEnabled(true);
            settings.setSupportZoom(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        jsBridge = new GameJsBridge(this);
        addJavascriptInterface(jsBridge, "NativeBridge");

    }

    /**
     * Android calls JavaScript-interface methods on a thread other than the UI thread, so post
     * moves the ready notification onto the UI thread.
     */
    @Override
    public void onGameLoaded(String data) {
        post(()->notifyGameReady());
    }

    private void notifyGameReady() {
        // The loaded flag limits the listener to one notification per load. With no listener,
        // loaded stays false, so a later call can still notify.
        if (operationListener != null && !loaded) {
            loaded = true;
            operationListener.onSecondaryAction();
        }
    }
}
