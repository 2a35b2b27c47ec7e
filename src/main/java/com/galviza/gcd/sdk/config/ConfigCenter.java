/*
 * Holds one process-wide store of payment-session state (merchant keys, order details, tokens,
 * user profile and the pending pay result), reached through get(). Some values live only in
 * fields. Others are written through to SdkSpUtil storage and read back from it. The access token
 * and country are also pushed into the Http client's shared headers. Delivering the result is
 * one-shot: a caller registers an OnPayResultListener and records a Result with generateResult,
 * then invokeResultListener delivers it once and drops the listener. changeInstance swaps in a
 * fresh store that keeps only key and app_id.
 */
package com.galviza.gcd.sdk.config;

import android.text.TextUtils;

import com.galviza.gcd.sdk.http.resp.PayResp;
import com.galviza.gcd.sdk.http.resp.PayRespDataBean;
import com.galviza.gcd.sdk.net.Http;
import com.galviza.gcd.sdk.util.SdkSpUtil;

public class ConfigCenter {
    private ConfigCenter() { }
    public static class ConfigHolder{
        /**
         * Not final, because changeInstance replaces it; callers should fetch get() each time
         * rather than keep a reference, or they will read the discarded store.
         */
        private static ConfigCenter instance = new ConfigCenter();

        private ConfigHolder() { }
    }
    /**
     * These defaults pair with currency NGN; setCountry changes the symbol and the currency
     * together, but only for CN and NG.
     */
    public String currencySymbol = "\u20A6"; // 货币符号
    public String currency = "NGN"; // 币种，eg.NGN
    public String country = "NG";
    public String key;
    public String signKey;
    public String app_id;
    public String productName;
    public String merchantName;
    public long orderAmount;
    public String merchantOrderNo;
    public String orderId;
    public String orderNo;
    public String notifyUrl;
    public int page;
    public PayResp mPayResult;
    public PayRespDataBean mPayResp;
    public String access_token;
    public String userEmail;
    public String accessToken;
    /**
     * Private because the getter falls back to the stored "token" entry whenever this field is
     * empty.
     */
    private String accessTokenV2;
    public String strategy;
    public String memberId;
    public String userId;
    public String sdkSessionId;
    public String rechargeAccount;
    public String rechargePhone;
    public String whatsApp;
    public String openId;
    public String prepayCode;
    public Result result;
    public boolean isSuspend = false;
    public boolean isSupportLock;//是否支持锁屏
    private OnPayResultListener mOnPayResultListener;
    private String headIconUrl;
    /**
     * Boxed so that null means storage has not been read yet; isTier0() fills it once.
     */
    private Boolean isTier0;
    public String payToken;
    public boolean authorized = false;
    public boolean isDisableFlexiOpenAccount;
    public String loginType;
    public static final String LOGIN_TYPE_PP_LOGIN = "ppLogin";
    public void generateResult(int resultCode) {
        // Each call replaces the whole Result, so a message from an earlier two-argument call is
        // lost.
        result = new Result();
        result.resultCode = resultCode;
    }
    public void generateResult(int resultCode, String msg) {
        result = new Result();
        result.resultCode = resultCode;
        result.msg = msg;
    }
    public static void changeInstance() {
        ConfigCenter configCenter = get();
        if(configCenter != null) {
            // Only app_id and key carry over. signKey, the tokens held in fields, the listener and
            // the order data start empty, while SdkSpUtil storage and the Http headers are left as
            // they were.
            ConfigCenter newInstance = new ConfigCenter();
            newInstance.app_id = configCenter.app_id;
            newInstance.key = configCenter.key;
            ConfigHolder.instance = newInstance;
        }
    }
    private void clearCallback() {
        mOnPayResultListener = null;
    }
    public static ConfigCenter get() {
        return ConfigHolder.instance;
    }
    /**
     * Sets the two values that changeInstance preserves; it writes into the current store, so a
     * later changeInstance still keeps them.
     */
    public static void init(String key, String app_id) {
        get().key = key;
        get().app_id = app_id;
    }

    /**
     * 保存结果回调
     * @param onPayResultListener 回调结果接口
     */
    public void addPayResultListener(OnPayResultListener onPayResultListener) {
        this.mOnPayResultListener = onPayResultListener;
    }

    public void clearAccessToken() {
        access_token = null;
        // The header is overwritten with an empty string, not removed.
        Http.getInitializeConfig().getHeaders().set(Key.Header.ACCESS_TOKEN, "");
    }
    public void clearAccessTokenV2() {
        accessTokenV2 = null;
        SdkSpUtil.INSTANCE.put("token", null);
    }


    public String getAccessTokenV2() {
        // Lazy load: a null or empty field triggers a read of the stored "token". For that reason
        // clearAccessTokenV2 clears both places; otherwise the old token would come back here.
        if(TextUtils.isEmpty(this.accessTokenV2)) {
            this.accessTokenV2 = SdkSpUtil.INSTANCE.get("token", null);
        }
        return accessTokenV2;
    }
    public String getHeadIconUrl() {
        // Reads storage on every call and overwrites the field, so setting the field alone has no
        // lasting effect.
        headIconUrl = SdkSpUtil.INSTANCE.get("headIconUrl", null);
        return headIconUrl;
    }
    public String getNickname() {
        // Falls back to "Wallet User" when no name is stored.
        return SdkSpUtil.INSTANCE.get("name", "Wallet User");
    }
    public OnPayResultListener getPayResultListener() {
        return mOnPayResultListener;
    }
    public String getPhone() {
        return SdkSpUtil.INSTANCE.get("phone", null);
    }
    /**
     * 获取订单显示名称
     */
    public String getProductInfo() {
        // Example: merchant "Shop" and product "Rice" give "Shop Rice". An empty merchant returns
        // productName as is, even if it is null.
        if(TextUtils.isEmpty(merchantName)) {
            return productName;
        }
        if(TextUtils.isEmpty(productName)) {
            return merchantName;
        }
        return merchantName + " " + productName;
    }
    /**
     * 执行回调
     */
    public void invokeResultListener() {
        // The listener doubles as the delivered flag. A null listener, whether it was already used
        // or never added, makes this call do nothing.
        if(isResultListenerInvoked()) {
            return;
        }
        if(result == null) {
            // No result was recorded, so a Result with code 999 and no message is sent.
            generateResult(999);
        }
        OnPayResultListener listener = getPayResultListener();
        if(listener != null) {
            listener.payResult(result);
        }
        // Dropping the listener keeps the callback from firing twice; a new addPayResultListener
        // call re-arms it.
        clearCallback();
    }

    public boolean isAuthorized() {
        // Storage is the source of truth: the field is refreshed from the "isAuthorized" entry,
        // which defaults to false.
        authorized = SdkSpUtil.INSTANCE.get("isAuthorized", false);
        return authorized;
    }
    /**
     * result回调是否执行过
     * */
    public boolean isResultListenerInvoked() {
        return mOnPayResultListener == null;
    }

    public Boolean isTier0() {
        if(isTier0 == null) {
            // Stored as text. "true" in any letter case yields true; anything else, or a missing
            // entry (default "false"), yields false. The answer is then cached.
            isTier0 = "true".equalsIgnoreCase(SdkSpUtil.INSTANCE.get("isTier0", "false"));
        }
        return isTier0;
    }

    public void setAccessToken(String authorization) {
        access_token = authorization;
        // Keeps the field and the shared request header in step, so later requests carry this
        // token.
        Http.getInitializeConfig().getHeaders().set(Key.Header.ACCESS_TOKEN, authorization);
    }

    public void setAccessTokenV2(String authorization) {
        accessTokenV2 = authorization;
        SdkSpUtil.INSTANCE.put("token", authorization);
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
        SdkSpUtil.INSTANCE.put("isAuthorized", authorized);
    }

    public void setCountry(String country) {
        // A null country is ignored, so country, currency and the header all stay as they were.
        if(country == null) {
            return;
        }
        this.country = country;
        switch (country) {
            case Constants.COUNTRY_CN:
                currency = "CNY";
                currencySymbol = "\uffe5";
                break;
            case Constants.COUNTRY_NG:
                currency = "NGN";
                currencySymbol = "\u20A6";
                break;
            // Any other code updates country and the header but keeps the previous currency and
            // symbol; for example, NG followed by "GH" leaves the currency at NGN.
            default:
                break;
        }
        Http.getInitializeConfig().getHeaders().set(Key.Header.COUNTRY_CODE, country);
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
        SdkSpUtil.INSTANCE.put("headIconUrl", headIconUrl);
    }

    public void setNickname(String nickName) {
        SdkSpUtil.INSTANCE.put("name", nickName);
    }

    public void setPhone(String phone) {
        SdkSpUtil.INSTANCE.put("phone", phone);
    }

    public void setTier0(boolean tier0) {
        isTier0 = tier0;
        // Saved as "true" or "false" text to match the string read in isTier0().
        SdkSpUtil.INSTANCE.put("isTier0", String.valueOf(tier0));
    }
}
