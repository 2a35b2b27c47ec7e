/*
 * Runs a live-room in-app purchase through a billing manager and then settles it with the server.
 * Building it with an activity wires callbacks. Once the billing client is set up, the purchase
 * flow starts. Each purchased item is cached in shared preferences under a per-user key and then
 * consumed. After consumption the result goes to analytics, and a successful consume is verified
 * with the server, which clears the cache entry and notifies the listener or the event bus.
 * Entries that stay cached are uploaded in bulk by the failure path and removed once the server
 * accepts them.
 */
package com.drarelia.common.recharge;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.drarelia.base.net.BaseResponse;
import com.drarelia.common.R;
import com.drarelia.common.entity.PayRevenueCurrencyBean;
import com.drarelia.common.recharge.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.model.bean.LiveRechargeRequestParams;
import com.drarelia.common.recharge.bean.LiveRechargeSuccessBean;
import com.drarelia.common.recharge.googlepay.LiveBillingManager;
import com.drarelia.common.recharge.manager.GiftListManager;
import com.drarelia.common.recharge.manager.LiveRechargeManager;
import com.obrerel.net.ResultException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import api.ApiObserver;
import liveapi.LiveApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import analytics.EventDispatcher;

import user.UserManager;

import com.drarelia.base.utils.ToastUtils;
import com.obrerel.ui.live.util.JsonUtils;

import schedulers.SchedulerIo;
import mainthread.SchedulerMainThread;

import com.drarelia.base.utils.SpUtils;

public class LiveRechargeUtil {
    /**
     * Null when built with the no-argument constructor or after destroy; every method that uses it
     * checks for null first.
     */
    private LiveBillingManager mBillingManager;
    /**
     * Preference key for the JSON list of cached purchase params. It embeds the user id read when
     * this instance is created, so each user has a separate list, and a later login change does
     * not alter an existing instance's key.
     */
    private final String RECHARGE_FAIL_DATA_KEY = UserManager.getInstance().getUserId() + "_RECHARGE_FAIL_DATA";//充值失败上传预校验失败的数据

    /**
     * Leaves the billing manager unset, so only the cache and upload methods do useful work;
     * handleFailOrders uses it this way.
     */
    public LiveRechargeUtil() {
    }

    /**
     * The activity and listener are captured by the callbacks below rather than stored in fields.
     */
    public LiveRechargeUtil(Activity activity, RechargeListener listener, LiveInAppPurchasesBean mInAppPurchasesBean) {
        mBillingManager = new LiveBillingManager(mInAppPurchasesBean, new LiveBillingManager.BillingUpdatesListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases, LiveInAppPurchasesBean inAppPurchasesBean, boolean isUserBack) {
                //更新内购中的订单
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Only PURCHASED entries are handled; other states pass through untouched, and
                    // all are skipped once destroy has nulled the billing manager.
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && mBillingManager != null) {
                            LiveRechargeRequestParams liveRechargeRequestParams = new LiveRechargeRequestParams();
                            liveRechargeRequestParams.setToken(purchase.getPurchaseToken());
                            liveRechargeRequestParams.setOrderId(getPurchaseOrderId(purchase));
                            liveRechargeRequestParams.setState(purchase.getPurchaseState());
                            //每次拉起支付时先存缓存
                            saveRechargeData(liveRechargeRequestParams);
                            EventDispatcher.getInstance().trackRechargeEvent("live_recharge_onPurchasesUpdated", result.getResponseCode(), LiveRechargeUtil.getPurchaseOrderId(purchase), purchase.getPurchaseToken());
                            mBillingManager.updatePurchasesConsume(purchase, isUserBack);
                            // Shows the loading state; each later failure branch posts false to
                            // hide it.
                            LiveEventBus.get("notification.live.recharge.show.loading").post(true);
                        }
                    }
                }
            }

            // Starts the purchase as soon as the billing connection is ready, using the activity
            // given to the constructor.
            @Override
            public void onBillingClientSetupFinished() {
                //init after connection
                toPay(activity);
            }

            // The result is always reported first; only a successful consume leads to server
            // verification, and any other code just hides the loading state.
            @Override
            public void onConsumeFinished(String token, int result, LiveInAppPurchasesBean inAppPurchasesBean, boolean isUserBack, Purchase purchase) {
                //用token去匹配订单信息
                liveRechargeResult(token, result, inAppPurchasesBean, purchase);
                if (result == BillingClient.BillingResponseCode.OK) {//消耗成功后回调服务器做校验
                    // Looks up the revenue and currency stored for this order id and drops the
                    // stored entry once found.
                    PayRevenueCurrencyBean payRevenueCurrencyBean = LiveRechargeManager.getInstance().getRevenueAndCurrency(getPurchaseOrderId(purchase));
                    if (payRevenueCurrencyBean != null) {
                        payRevenueCurrencyBean.getRevenue();
                        payRevenueCurrencyBean.getCurrency();
                        LiveRechargeManager.getInstance().removeRevenueAndCurrency(getPurchaseOrderId(purchase));
                    }
                    // isUserBack is passed on as the pending-order flag that ends up on the
                    // success bean.
                    rechargeCheckAndroid(token, listener, isUserBack, purchase);
                } else {
                    LiveEventBus.get("notification.live.recharge.show.loading").post(false);//token消耗失败不再请求服务器
                }
            }
        });
    }

    /**
     * 上报充值结果
     */
    public void liveRechargeResult(String token, int result, LiveInAppPurchasesBean inAppPurchasesBean, Purchase purchase) {
        // A success code is sent as 10000 and other billing codes are sent as they are, so a code
        // of 7 is sent as "7".
        HashMap<String, String> map = new HashMap<>();
        map.put("error_code", String.valueOf(result == BillingClient.BillingResponseCode.OK ? 10000 : result));
        if (inAppPurchasesBean != null) {
            map.put("order_id", inAppPurchasesBean.getOrderId());
        } else {
            // Without a purchase bean the order id is recovered from the cached list by token, and
            // it is empty when nothing matches.
            map.put("order_id", getCacheOrderId(token));
        }

        map.put("transaction_id", purchase != null ? purchase.getOrderId() : "");
        map.put("purchase_token", token);
        EventDispatcher.getInstance().reportRechargeResult(map);
    }

    /**
     * Uploads whatever the cache holds for the current user; an empty cache makes
     * rechargeFailAndroid return without a request.
     */
    public static void handleFailOrders() {
        LiveRechargeUtil liveRechargeUtil = new LiveRechargeUtil();
        String data = liveRechargeUtil.getNeedUploadFailData();
        liveRechargeUtil.rechargeFailAndroid(data);
    }

    private String getCacheOrderId(String token) {
        if (TextUtils.isEmpty(token)) return "";
        // Linear scan where the first entry with an equal token wins.
        ArrayList<LiveRechargeRequestParams> requestParamsList = getFailDataList();
        if (requestParamsList != null) {
            for (LiveRechargeRequestParams params : requestParamsList) {
                if (params != null) {
                    if (TextUtils.equals(params.getToken(), token)) {
                        return params.getOrderId();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Takes the purchase's account identifier, which must split on underscores into exactly two
     * parts, and returns the second. For "u_42" this gives "42"; "u_4_2", "42" or a missing
     * identifier give an empty string.
     */
    public static String getPurchaseOrderId(Purchase purchase) {
        if (purchase != null && purchase.getAccountIdentifiers() != null
                && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
            String[] obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedAccountId().split("_");
            if (obfuscatedProfileId != null && obfuscatedProfileId.length == 2) {
                return obfuscatedProfileId[1];
            }
        }
        return "";
    }

    private void rechargeCheckAndroid(final String token, RechargeListener listener, boolean isPendingOrder, Purchase purchase) {
        // An empty token skips the request and only hides the loading state.
        if (TextUtils.isEmpty(token)) {
            LiveEventBus.get("notification.live.recharge.show.loading")
                    .post(false);
            return;
        }
        String purchaseOrderId = getPurchaseOrderId(purchase);
        EventDispatcher.getInstance().trackRechargeEvent("live_recharge_rechargeCheckAndroid", 0, purchaseOrderId, token);
        LiveApiClient.getApi().rechargeCheckAndroid(purchaseOrderId, token)
                .subscribeOn(SchedulerIo.get())
                .observeOn(SchedulerMainThread.get())
                .subscribe(new ApiObserver<BaseResponse<LiveRechargeSuccessBean>>() {
                    @Override
                    public void onException(ResultException e) {
                        LiveEventBus.get("notification.live.recharge.show.loading")
                                .post(false);
                        // Code 6101 drops just this token from the cache. Any other failure,
                        // including a null exception, keeps it and uploads the whole cached list.
                        // The failure toast is shown in both cases.
                        if (e != null && e.getCode() == 6101) {
                            removeData(token);
                        } else {
                            rechargeFailAndroid(getNeedUploadFailData());
                        }
                        ToastUtils.showToast(R.string.Live_room_recharge_failed);
                    }

                    @Override
                    public void onDone(BaseResponse<LiveRechargeSuccessBean> response) {
                        // The cache entry is removed for any completed response, even one whose
                        // code is not 0.
                        removeData(token);//做完最终校验后清理缓存

                        if (response != null && response.getCode() == 0 && response.getData() != null) {
                            ToastUtils.showToast(R.string.Live_room_recharge_success_title);
                            response.getData().setPendingOrder(isPendingOrder);
                            // The shared coin balance is updated first; without a listener the
                            // success bean is posted on the event bus instead.
                            GiftListManager.getInstance().setBCoinBalance(response.getData().getBcionBalance());
                            if (listener == null) {
                                LiveEventBus.get("notification.live.recharge.success")
                                        .post(response.getData());
                            } else {
                                listener.onRechargeFinish(response);
                            }
                        } else {
                            // A non-zero code or missing data only hides the loading state, with
                            // no failure toast.
                            LiveEventBus.get("notification.live.recharge.show.loading")
                                    .post(false);
                        }
                    }
                });
    }

    /**
     * 充值订单失败处理
     */
    public void rechargeFailAndroid(String requestBodyStr) {
        // Expects the JSON array string from getNeedUploadFailData, and an empty string sends
        // nothing. Errors are ignored, so the entries stay cached for the next attempt.
        if (TextUtils.isEmpty(requestBodyStr)) return;
        LiveApiClient.getApi().rechargeFailAndroid(requestBodyStr)
                .subscribeOn(SchedulerIo.get())
                .observeOn(SchedulerMainThread.get())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void onException(ResultException e) {
                    }

                    @Override
                    public void onDone(BaseResponse<Object> response) {
                        if (response != null && response.isSuccess()) {
                            if (requestBodyStr != null && !TextUtils.isEmpty(requestBodyStr)) {
                                // Only entries in the uploaded body are removed, matched by token,
                                // so purchases cached while the request was in flight are kept.
                                ArrayList<LiveRechargeRequestParams> requestParamss = new Gson().fromJson(requestBodyStr, new TypeToken<ArrayList<LiveRechargeRequestParams>>() {
                                }.getType());
                                removeAllFailData(requestParamss);
                            }
                        }
                    }
                });
    }

    /**
     * 缓存上传预检验失败的信息
     */
    private void saveRechargeData(LiveRechargeRequestParams liveRechargeRequestParams) {
        // Reads the stored list, appends the params unless an entry with the same token exists,
        // and writes the whole list back. With no stored list, a one-item list is written.
        if (liveRechargeRequestParams == null) return;
        ArrayList<LiveRechargeRequestParams> requestParams = getFailDataList();
        if (requestParams != null) {
            boolean isContain = false;
            for (int i = 0; i < requestParams.size(); i++) {
                if (TextUtils.equals(requestParams.get(i).getToken(), liveRechargeRequestParams.getToken())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                requestParams.add(liveRechargeRequestParams);
            }
        } else {
            requestParams = new ArrayList<>();
            requestParams.add(liveRechargeRequestParams);
        }
        String body = JsonUtils.toJson(requestParams);
        SpUtils.putString(RECHARGE_FAIL_DATA_KEY, body);
    }

    /**
     * Callers treat the empty string as nothing to upload.
     */
    public String getNeedUploadFailData() {
        ArrayList<LiveRechargeRequestParams> liveRechargeRequestParams = getFailDataList();
        if (liveRechargeRequestParams != null && liveRechargeRequestParams.size() > 0) {
            return JsonUtils.toJson(liveRechargeRequestParams);
        }
        return "";
    }

    public ArrayList<LiveRechargeRequestParams> getFailDataList() {
        // Returns null rather than an empty list when the preference is missing or empty, so
        // callers must check for null.
        String requestBody = SpUtils.getString(RECHARGE_FAIL_DATA_KEY, "");
        ArrayList<LiveRechargeRequestParams> requestParams = null;
        if (!TextUtils.isEmpty(requestBody)) {
            requestParams = new Gson().fromJson(requestBody, new TypeToken<ArrayList<LiveRechargeRequestParams>>() {
            }.getType());
        }
        return requestParams;
    }

    /**
     * Removes only the first entry with a matching token and writes back only when one is found;
     * saveRechargeData keeps tokens unique, so one removal normally suffices.
     */
    public void removeData(String token) {
        if (TextUtils.isEmpty(token)) return;
        ArrayList<LiveRechargeRequestParams> requestParams = getFailDataList();
        if (requestParams != null) {
            for (int i = 0; i < requestParams.size(); i++) {
                String cacheToken = requestParams.get(i).getToken();
                if (TextUtils.equals(cacheToken, token)) {
                    requestParams.remove(i);
                    String body = JsonUtils.toJson(requestParams);
                    SpUtils.putString(RECHARGE_FAIL_DATA_KEY, body);
                    break;
                }
            }
        }
    }

    private void removeAllFailData(ArrayList<LiveRechargeRequestParams> removeParams) {
        ArrayList<LiveRechargeRequestParams> requestParams = getFailDataList();
        ArrayList<LiveRechargeRequestParams> removes = new ArrayList<>();
        if (removeParams != null && removeParams.size() > 0) {
            if (requestParams != null && requestParams.size() > 0) {
                for (int i = 0; i < removeParams.size(); i++) {
                    for (int j = 0; j < requestParams.size(); j++) {
                        if (!TextUtils.isEmpty(removeParams.get(i).getToken()) && TextUtils.equals(removeParams.get(i).getToken(), requestParams.get(j).getToken())) {
                            // removes collects the same instances held in requestParams, so
                            // removeAll below matches them even under identity equality. An entry
                            // with an empty token is never removed.
                            removes.add(requestParams.get(j));
                        }
                    }
                }
            }
        }

        if (removes.size() > 0) {
            // requestParams is non-null here because removes can only be filled from it.
            requestParams.removeAll(removes);
        }

        String body = "";
        if (requestParams != null && requestParams.size() > 0) {
            body = JsonUtils.toJson(requestParams);
        }

        // An emptied list is stored as an empty string, which getFailDataList reads back as null.
        SpUtils.putString(RECHARGE_FAIL_DATA_KEY, body);
    }

    public void updateOrderState(String token, int orderState) {
        // An empty or unknown token leaves the cache untouched.
        if (TextUtils.isEmpty(token)) return;
        ArrayList<LiveRechargeRequestParams> requestParams = getFailDataList();
        if (requestParams != null) {
            for (int i = 0; i < requestParams.size(); i++) {
                String cacheToken = requestParams.get(i).getToken();
                if (TextUtils.equals(cacheToken, token)) {
                    requestParams.get(i).setState(orderState);
                    String body = JsonUtils.toJson(requestParams);
                    SpUtils.putString(RECHARGE_FAIL_DATA_KEY, body);
                    break;
                }
            }
        }
    }

    /**
     * After this, purchase updates are ignored, toPay does nothing and isServiceConnected reports
     * false.
     */
    public void destroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        mBillingManager = null;
    }

    public void toPay(Activity activity) {
        if (mBillingManager != null) {
            // Requests an in-app product purchase, not a subscription; this also runs on its own
            // once billing setup finishes.
            mBillingManager.initiatePurchase(activity, BillingClient.ProductType.INAPP);
        }
    }

    public boolean isServiceConnected() {
        if (mBillingManager != null) {
            return mBillingManager.isServiceConnected();
        } else {
            return false;
        }
    }
}
