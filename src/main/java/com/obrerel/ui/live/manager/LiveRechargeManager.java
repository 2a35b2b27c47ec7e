/*
 * Keeps, per order id, a JSON record of currency and USD price, and owns at most one recharge
 * helper at a time. It is a single shared instance. putCurrency stores the record only if the
 * order id is new, and getCurrency parses it back into a new bean on each call. startRecharge
 * releases any previous helper before building a new one, and release drops it.
 */
package com.obrerel.ui.live.manager;

import android.app.Activity;
import android.text.TextUtils;

import app.live.listener.BaseResponseListener;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.model.bean.PayRevenueCurrencyBean;
import com.obrerel.ui.live.util.JsonUtils;
import com.obrerel.ui.live.util.LiveRechargeUtil;

import java.util.HashMap;

public class LiveRechargeManager {

    /**
     * Raw map from order id to the JSON text of a PayRevenueCurrencyBean.
     */
    private HashMap currencyCache = new HashMap();
    private LiveRechargeUtil rechargeUtil;

    private LiveRechargeManager() {

    }

    private static abstract class InstanceHolder {
        private static final LiveRechargeManager instance = new LiveRechargeManager();

        static LiveRechargeManager get() {
            return instance;
        }
    }

    public static LiveRechargeManager getInstance() {
        return InstanceHolder.get();
    }

    public void release() {
        if (rechargeUtil != null) {
            rechargeUtil.release();
        }
        rechargeUtil = null;
    }


    public PayRevenueCurrencyBean getCurrency(String orderId) {
        if (!TextUtils.isEmpty(orderId) && currencyCache.containsKey(orderId)) {
            // Returns null for an empty or unknown order id.
            return JsonUtils.fromJson((String) currencyCache.get(orderId), PayRevenueCurrencyBean.class);
        }
        return null;
    }


    public void putCurrency(String orderId, String currency, double priceUsd) {
        try {
            PayRevenueCurrencyBean currencyBean = new PayRevenueCurrencyBean(priceUsd, currency);
            String text = JsonUtils.toJson(currencyBean);
            // The first value stored for an order id stays; later puts for the same id are ignored
            // until removeCurrency.
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(text) && !currencyCache.containsKey(orderId)) {
                currencyCache.put(orderId, text);
            }
        } catch (Exception e) {

        }
    }

    public void removeCurrency(String orderId) {
        try {
            if (!TextUtils.isEmpty(orderId)) {
                currencyCache.remove(orderId);
            }
        } catch (Exception e) {

        }
    }

    public void startRecharge(Activity activity, BaseResponseListener callback, LiveInAppPurchasesBean bean) {
        // Releases the earlier helper so that only the newest one stays referenced.
        if (rechargeUtil != null) {
            rechargeUtil.release();
        }
        rechargeUtil = new LiveRechargeUtil(activity, callback, bean);
    }
}
