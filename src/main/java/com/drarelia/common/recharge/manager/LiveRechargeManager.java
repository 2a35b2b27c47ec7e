/*
 * Owns at most one active LiveRechargeUtil and a map from a sign string to a revenue and currency
 * record. The record is stored as JSON. toRecharge tears down any earlier util before building a
 * new one, and destroy releases it. Records are written once per sign by putRevenueAndCurrency,
 * read back by getRevenueAndCurrency, and dropped by removeRevenueAndCurrency.
 */
package com.drarelia.common.recharge.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.drarelia.common.entity.PayRevenueCurrencyBean;
import com.drarelia.common.recharge.LiveRechargeUtil;
import com.drarelia.common.recharge.RechargeListener;
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean;

import java.util.HashMap;

import com.obrerel.ui.live.util.JsonUtils;

/**
 * 直播充值管理类
 */
public class LiveRechargeManager {
    /**
     * Current recharge flow, or null before the first toRecharge and after destroy.
     */
    private LiveRechargeUtil mLiveRechargeUtil;
    //存储Revenue和Currency
    private HashMap<String, String> mRevenueAndCurrencyMap = new HashMap<>();

    public static final class InstanceHolder {
        private static final LiveRechargeManager HOLDER = new LiveRechargeManager();

        private InstanceHolder() {
        }
    }

    private LiveRechargeManager() {
    }

    public static LiveRechargeManager getInstance() {
        return InstanceHolder.HOLDER;
    }

    public void destroy() {
        if (mLiveRechargeUtil != null) {
            mLiveRechargeUtil.destroy();
        }
        mLiveRechargeUtil = null;
    }

    /**
     * Builds a new bean from the stored JSON on every call, and returns null for an empty or
     * unknown key.
     */
    public PayRevenueCurrencyBean getRevenueAndCurrency(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mRevenueAndCurrencyMap.containsKey(key)) {
                return JsonUtils.fromJson(mRevenueAndCurrencyMap.get(key), PayRevenueCurrencyBean.class);
            }
        }
        return null;
    }

    public void putRevenueAndCurrency(String sign, String valuesStr, float realPrice) {
        try {
            PayRevenueCurrencyBean bean = new PayRevenueCurrencyBean(realPrice, valuesStr);
            String value = JsonUtils.toJson(bean);
            if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(value)) {
                // First write wins: a second put with the same sign is ignored until that sign is
                // removed.
                if (!mRevenueAndCurrencyMap.containsKey(sign)) {
                    mRevenueAndCurrencyMap.put(sign, value);
                }
            }
        } catch (Exception e) {
            // A failure while serializing is printed and ignored, and the map is left unchanged.
            e.printStackTrace();
        }
    }

    public void removeRevenueAndCurrency(String sign) {
        try {
            if (!TextUtils.isEmpty(sign)) {
                mRevenueAndCurrencyMap.remove(sign);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys any earlier flow first, so at most one LiveRechargeUtil stays live at a time.
     */
    public void toRecharge(Activity activity, RechargeListener listener, LiveInAppPurchasesBean liveInAppPurchasesBean) {
        if (mLiveRechargeUtil != null) {
            mLiveRechargeUtil.destroy();
        }
        mLiveRechargeUtil = new LiveRechargeUtil(activity, listener, liveInAppPurchasesBean);
    }
}
