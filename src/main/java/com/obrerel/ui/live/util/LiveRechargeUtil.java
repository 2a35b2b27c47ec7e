/*
 * Runs one in-app coin purchase from billing setup to server credit, and keeps a per-user store of
 * purchases the server has not yet confirmed. The purchase constructor wires a LiveInAppBilling
 * callback: setup launches the flow, each purchased item has its token saved to settings before it
 * is consumed, and a good consume reports the result and asks the server to verify the token,
 * after which the saved entry is dropped. Failed orders are counted in a time window and may show
 * a failure dialog, while unconfirmed tokens are uploaded again through retryPendingRecharges or
 * after a verify error. Loading state, success and wear updates reach the UI through LiveEventBus
 * events.
 */
package com.obrerel.ui.live.util;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.obrerel.biz.event.extrenal.ExternalEventTracker;
import com.obrerel.common.base.BaseActivity;
import com.obrerel.common.base.MusicApplication;
import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.lib.util.ObjectUtils;
import com.obrerel.model.LiveWearInfo;
import com.obrerel.model.net.LiveConfig;
import com.obrerel.net.ResultException;
import com.obrerel.storage.cache.UserSessionManager;
import com.obrerel.ui.live.dialog.LiveFirstRechargeRewardDialog;
import com.obrerel.ui.live.dialog.LivePayFailDialog;
import com.obrerel.ui.live.manager.LiveConfigManager;
import com.obrerel.ui.live.manager.LiveRechargeManager;
import com.obrerel.ui.live.manager.LiveUserInfoManager;
import com.obrerel.ui.live.model.LivePayFailRecordBean;
import com.obrerel.ui.live.model.bean.BaseResponse;
import com.drarelia.common.entity.LiveLordeRioBackgroundBean;
import com.obrerel.ui.live.model.bean.LiveFirstRechargeGetRewardBean;
import com.obrerel.ui.live.model.bean.LiveInAppPurchasesBean;
import com.obrerel.ui.live.model.bean.LiveRechargeRequestParams;
import com.obrerel.ui.live.model.bean.LiveRechargeSuccessBean;
import com.obrerel.ui.live.model.bean.PayRevenueCurrencyBean;
import com.obrerel.ui.live.model.tx_sdk.LiveUserInfoBean;
import com.obrerel.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.belnelin.drarelia.R;

import app.live.animation.GiftManager;
import app.live.listener.BaseResponseListener;
import app.core.ActivityStack;
import app.image.ImageLoader;
import app.prefs.AppSettings;
import analytics.LiveEventTracker;
import billing.LiveInAppBilling;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveRechargeUtil {
    /**
     * Null for instances made with the no-argument constructor and after release(); the billing
     * entry points check it first, so such instances only touch the saved data and the network
     * calls.
     */
    private LiveInAppBilling billingManager;
    // 充值失败数据与失败记录的存储key，按用户区分
    private final String failDataKey = UserSessionManager.getInstance().getUidIfLoggedIn() + "_RECHARGE_FAIL_DATA";
    /**
     * Like failDataKey, this key is built once per instance from the uid logged in at
     * construction; failDataKey holds unconfirmed purchase params, this one holds timestamps of
     * failed orders.
     */
    private final String failRecordKey = UserSessionManager.getInstance().getUidIfLoggedIn() + "_RECHARGE_FAIL_RECORD";


    /**
     * Builds the billing manager for one product and starts the purchase from onSetupFinished, so
     * the caller only constructs this and later calls release(). When callback is not null it
     * receives the server's success response instead of the recharge success event.
     */
    public LiveRechargeUtil(Activity activity, BaseResponseListener callback, LiveInAppPurchasesBean bean) {
        billingManager = new LiveInAppBilling(bean, new LiveInAppBilling.PurchaseCallback() {
            @Override
            public void onSetupFinished() {
                // Starting the flow here means it runs only after the billing connection is ready.
                launchPurchaseFlow(activity);
            }

            @Override
            public void onPurchasesResult(BillingResult responseCode, List<Purchase> purchases, LiveInAppPurchasesBean orderBean, boolean newUser) {
//                先保存请求参数，再消耗商品
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Each purchased item is handled on its own; items in any other state, such as
                    // pending, are neither saved nor consumed.
                    for (Purchase purchase : purchases) {
                        // The billingManager check drops results that arrive after release().
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && billingManager != null) {
                            LiveRechargeRequestParams params = new LiveRechargeRequestParams();
                            params.setToken(purchase.getPurchaseToken());
                            // The order id stored for retries is the second part of the purchase's
                            // account id string, not the purchase's own order id; see
                            // extractUserId.
                            params.setOrderId(extractUserId(purchase));
                            params.setState(purchase.getPurchaseState());
                            params.setClientProductId(orderBean != null ? orderBean.getClientProductId() : "");
                            // Saving before consume means that if consumption or server
                            // verification fails, the token stays in failDataKey storage and is
                            // uploaded later by uploadFailedRecharges.
                            saveParams(params);
                            LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_onPurchasesUpdated_支付成功_商品待消费", responseCode.getResponseCode(), extractUserId(purchase), purchase.getPurchaseToken());
                            billingManager.consume(purchase, newUser);
                            // Loading stays shown until verifyPurchase or a failed consume posts
                            // false on the same key.
                            LiveEventBus.get("notification.live.recharge.show.loading").post(true);
                        }
                    }
                } else {
                    // This branch also covers an OK code with a null purchases list. A cancelled
                    // purchase both notifies the server and is counted as a failed order below,
                    // since the orderBean check runs for every non-OK result.
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        cancelRecharge();
                    }
                    if (orderBean != null) {
                        onOrderFailed(orderBean.getOrderId());
                    }
                }
            }

            @Override
            public void onOrderFailed(String orderId) {
                // A record comes back only when this order id is new and pushes the recent-failure
                // count to the configured threshold, so the dialog shows at most once per order id
                // while that id stays in the stored list.
                LivePayFailRecordBean record = recordPayFailure(orderId);
                if (activity instanceof FragmentActivity && record != null) {
                    // Skips the dialog when ImageLoader reports the activity context as invalid.
                    if (!ImageLoader.isContextInvalid(activity)) {
                        LivePayFailDialog.newInstance(record.getOrderId(), record.getPayFailureTime()).showDialog(((FragmentActivity) activity).getSupportFragmentManager());
                    }
                }
            }

            @Override
            public void onConsumeResult(String responseCode, int debugMessage, LiveInAppPurchasesBean orderBean, boolean newUser, Purchase purchase) {
                // Reported before verifyPurchase so that, when orderBean is null, the saved params
                // for this token can still be found; verifyPurchase removes them once the server
                // answers.
                reportPurchaseResult(responseCode, debugMessage, orderBean, purchase);
                if (debugMessage == BillingClient.BillingResponseCode.OK) {
                    // Revenue is looked up by the same id as the stored order id, sent to external
                    // tracking and then removed, so a later result for this id does not report it
                    // again.
                    PayRevenueCurrencyBean currency = LiveRechargeManager.getInstance().getCurrency(extractUserId(purchase));
                    if (currency != null) {
                        double revenue = currency.getRevenue();
                        String purchaseCurrency = currency.getCurrency();
                        ExternalEventTracker.reportPurchaseNoop("live_recharge", revenue, purchaseCurrency);
                        ExternalEventTracker.reportValue("live_recharge", revenue, purchaseCurrency);
                        LiveRechargeManager.getInstance().removeCurrency(extractUserId(purchase));
                    }
                    verifyPurchase(responseCode, callback, newUser, purchase);
                } else {
                    // A failed consume ends the loading state and counts the order as failed; the
                    // saved params stay for a later upload.
                    LiveEventBus.get("notification.live.recharge.show.loading").post(false);
                    if (orderBean != null) {
                        onOrderFailed(orderBean.getOrderId());
                    }
                }
            }
        });
    }

    /**
     * Returns the new record when the dialog should show, otherwise null. The stored list keeps
     * only failures newer than failedPaymentsWithinSeconds plus the new one. Example: window 600
     * s, threshold 3, two stored failures of other orders aged 100 s and 900 s; the 900 s one is
     * dropped, the new order is appended, size 2 < 3, so null comes back. One more recent failure
     * would reach 3 and return the record.
     */
    private LivePayFailRecordBean recordPayFailure(String orderId) {
        String vipFailRecords = AppSettings.getString(failRecordKey, "");
        ArrayList<LivePayFailRecordBean> list = null;
        if (!TextUtils.isEmpty(vipFailRecords)) {
            list = new Gson().fromJson(vipFailRecords, new TypeToken<ArrayList<LivePayFailRecordBean>>() {
            }.getType());
        }
        LiveConfig liveConfig = LiveConfigManager.getInstance().getConfig();
        ArrayList<LivePayFailRecordBean> result = new ArrayList<>();
        // Set even when the matching record is outside the window; then nothing is written and
        // null is returned, so a repeated order id is not counted twice.
        boolean includeOrderId = false;
//        保存当前时间戳信息，记录充值失败订单,同一商品订单id只添加一次,对过期时间的进行过滤
        if (list != null && list.size() > 0 && liveConfig != null) {
            long currentTimeMillis = System.currentTimeMillis();
            for (int index = 0; index < list.size(); index++) {
                if (TextUtils.equals(list.get(index).getOrderId(), orderId)) {
                    includeOrderId = true;
                }
                // Age is compared in whole seconds by integer division: a record 599900 ms old
                // counts as 599 s and stays inside a 599 s window.
                if ( (currentTimeMillis - list.get(index).getPayFailureTime()) / 1000 <= liveConfig.getFailedPaymentsWithinSeconds()) {
                    result.add(list.get(index));
                }
            }
        }
        LivePayFailRecordBean data;
        if (!includeOrderId) {
            data = new LivePayFailRecordBean();
            data.setOrderId(orderId);
            data.setPayFailureTime(System.currentTimeMillis());
            result.add(data);
            AppSettings.putString(failRecordKey, JsonUtils.toJson(result));
            if (liveConfig != null) {
                // A negative threshold never returns a record; a threshold of zero returns every
                // new failure.
                if (liveConfig.getFailedPaymentThreshold() >= 0 && result.size() >= liveConfig.getFailedPaymentThreshold()) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Uses a billing-free instance to resend the unconfirmed params stored for the current user;
     * nothing is sent when none are stored.
     */
    public static void retryPendingRecharges() {
        LiveRechargeUtil rechargeUtil = new LiveRechargeUtil();
        rechargeUtil.uploadFailedRecharges(rechargeUtil.getSavedParamsJson());
    }

    /**
     * Leaves billingManager null, so only the storage and upload methods have effect.
     */
    public LiveRechargeUtil() {
    }

    /**
     * Reports a failed order to the billing listener rather than consuming anything, using
     * responseCode as the order id when it is not empty and the current order's id otherwise.
     */
    public void consumePurchase(String responseCode) {
        if (billingManager != null && billingManager.getListener() != null && billingManager.getOrderBean() != null) {
            billingManager.getListener().onOrderFailed(TextUtils.isEmpty(responseCode) ? billingManager.getOrderBean().getOrderId() : responseCode);
        }
    }

    public void launchPurchaseFlow(Activity activity) {
        if (billingManager != null) {
            billingManager.initiatePurchase(activity, "inapp");
        }
    }

    /**
     * Nulling the manager after releasing it makes later purchase results, launchPurchaseFlow and
     * consumePurchase skip billing work on this instance.
     */
    public void release() {
        if (billingManager != null) {
            billingManager.release();
        }
        billingManager = null;
    }

    private void verifyPurchase(String token, BaseResponseListener callback, boolean newUser, Purchase purchase) {
        // With no token there is nothing to verify; only the loading state is cleared and any
        // saved params stay.
        if (TextUtils.isEmpty(token)) {
            LiveEventBus.get("notification.live.recharge.show.loading").post(false);
            return;
        }
        String userId = extractUserId(purchase);
        LiveEventTracker.getInstance().trackPurchaseRequest("live_recharge_rechargeCheckAndroid_商品消费成功_通知服务端发放金币", BillingClient.BillingResponseCode.OK, userId, token);
        // The response is handled on the main thread because it shows toasts and dialogs and posts
        // UI events.
        ApiManager.getMainApi().rechargeCheckAndroid(userId, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveRechargeSuccessBean>>() {

                    @Override
                    protected void onDone(BaseResponse<LiveRechargeSuccessBean> baseResponse) {
                        // The token leaves storage on any server answer, success or not, so a
                        // rejected check is not uploaded again.
                        removeParamsByToken(token);
                        if (baseResponse != null && baseResponse.isSuccess() && baseResponse.getData() != null) {
                            ToastUtil.showToastByResId(R.string.Live_room_recharge_success_title);
                            // The success time is stored per current live user under the
                            // first_recharge_remind_ prefix.
                            AppSettings.putLong("first_recharge_remind_" + LiveUserInfoManager.getCurrentUserId(), System.currentTimeMillis());
                            baseResponse.getData().setPendingOrder(newUser);
                            GiftManager.getInstance().setBalance(baseResponse.getData().getBcionBalance());
                            // Callers that passed no callback get the result through the recharge
                            // success event instead.
                            if (callback == null) {
                                LiveEventBus.get("notification.live.recharge.success").post(baseResponse.getData());
                            } else {
                                callback.onResponse(baseResponse);
                            }
                        } else {
                            LiveEventBus.get("notification.live.recharge.show.loading").post(false);
                        }
//                        延迟获取头饰/气泡数据，有变化则通知更新
                        fetchUserWearsDelayed();
//                        获取首充赠送礼物
                        requestFirstRechargeReward(userId);
                    }

                    @Override
                    protected void onException(ResultException e) {
                        // Counts this as a failed order, with the id extracted from the purchase
                        // as the order id, which may show the failure dialog.
                        consumePurchase(userId);
                        LiveEventBus.get("notification.live.recharge.show.loading").post(false);
                        // Error 6101 drops the token without uploading; every other failure,
                        // including a null exception, resends all saved params.
                        if (e != null && e.getCode() == 6101) {
                            removeParamsByToken(token);
                        } else {
//                            其他网络错误等，传输失败数据到服务端
                            uploadFailedRecharges(getSavedParamsJson());
                        }
                        ToastUtil.showToastByResId(R.string.Live_room_recharge_failed);
                    }
                });
    }

    //    获取首充赠送礼物，成功后弹窗展示
    private void requestFirstRechargeReward(String userId) {
        // Failures are ignored; the dialog goes on whatever activity is on top when the answer
        // arrives, not necessarily the one that started the purchase.
        ApiManager.getMainApi().getFirstRechargeRewardGift(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse<LiveFirstRechargeGetRewardBean>>() {
                    @Override
                    protected void onDone(BaseResponse<LiveFirstRechargeGetRewardBean> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            Activity currentActivity = ActivityStack.getInstance().getTopActivity();
                            // Only BaseActivity instances are used because the dialog is shown
                            // through their fragment manager.
                            if (currentActivity instanceof BaseActivity && !ImageLoader.isContextInvalid(currentActivity)) {
                                LiveFirstRechargeRewardDialog.newInstance(response.getData()).show(((BaseActivity) currentActivity).getSupportFragmentManager(), "LiveFirstRechargeGetRewardDialog");
                            }
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {

                    }
                });
    }

    /**
     * Splits the purchase's account id string on underscores and returns the second part only when
     * there are exactly two: "x_42" gives "42", while "x_4_2", a string with no underscore, a
     * missing account id or a null purchase give an empty string.
     */
    public static String extractUserId(Purchase purchase) {
        if (purchase != null && purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
            String obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            String[] parts = obfuscatedAccountId.split("_");
            if (parts != null && parts.length == 2) {
                return parts[1];
            }
        }
        return "";
    }

    private void fetchUserWearsDelayed() {
        // The Handler binds to the calling thread's looper; the caller runs in a main-thread
        // observer, so the request starts on the main thread 2 × 60 × 1000 = 120000 ms, two
        // minutes, later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiManager.getMainApi().getUserWears().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<BaseResponse<LiveWearInfo>>() {
                            @Override
                            protected void onDone(BaseResponse<LiveWearInfo> response) {
                                if (response.getData() != null) {
                                    LiveLordeRioBackgroundBean info = response.getData().getBubbleInfo();
                                    // Every listener gets the new bubble data, but the cached live
                                    // user info is updated only when the bubble belongs to the
                                    // current user.
                                    LiveEventBus.get("notification.live.recharge.userwear_update").post(info);
                                    if (TextUtils.equals(info.getUserId() + "", LiveUserInfoManager.getCurrentUserId())) {
                                        LiveUserInfoManager.getInstance().setLordeRioBackground(info);
                                    }
                                    LiveWearInfo.AvatarBorder avatarBorder = response.getData().getAvatarBorder();
                                    if (avatarBorder != null) {
                                        // The border goes both to the in-memory manager and into
                                        // the cached user JSON, so a later read of
                                        // live_tx_user_info_entity sees the same border.
                                        LiveUserInfoManager.getInstance().setAvatarBorder(avatarBorder.getJsonUrl());
                                        String linkedTreeMapStr = AppSettings.getString("live_tx_user_info_entity", "");
                                        if (!TextUtils.isEmpty(linkedTreeMapStr)) {
                                            LiveUserInfoBean infoBean = JsonUtils.fromJson(linkedTreeMapStr, LiveUserInfoBean.class);
                                            if (ObjectUtils.isNotNull(infoBean)) {
                                                infoBean.setAvatarBorder(avatarBorder.getJsonUrl());
                                                AppSettings.putString("live_tx_user_info_entity", JsonUtils.toJson(infoBean));
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            protected void onException(ResultException e) {

                            }
                        });
            }
        }, 2 * 60 * 1000);
    }

    /**
     * Sends the whole saved list as one JSON array; on success exactly the tokens in that array
     * are removed, so params saved while the upload was in flight stay for the next attempt.
     * Errors are ignored, leaving everything stored.
     */
    public void uploadFailedRecharges(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return;
        }
        ApiManager.getMainApi().rechargeFailAndroid(jsonArray).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseResponse>() {

                    @Override
                    protected void onDone(BaseResponse response) {
                        if (response != null && response.isSuccess() && jsonArray != null && !TextUtils.isEmpty(jsonArray)) {
                            ArrayList<LiveRechargeRequestParams> list = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<LiveRechargeRequestParams>>() {
                            }.getType());
                            removeSavedParams(list);
                        }
                    }

                    @Override
                    protected void onException(ResultException e) {

                    }
                });
    }

    /**
     * Returns null rather than an empty list when nothing is stored for this user.
     */
    public ArrayList<LiveRechargeRequestParams> getSavedParams() {
        String vipRequestData = AppSettings.getString(failDataKey, "");
        if (!TextUtils.isEmpty(vipRequestData)) {
            return new Gson().fromJson(vipRequestData, new TypeToken<ArrayList<LiveRechargeRequestParams>>() {
            }.getType());
        }
        return null;
    }

    /**
     * An empty string here makes uploadFailedRecharges return at once.
     */
    public String getSavedParamsJson() {
        ArrayList<LiveRechargeRequestParams> list = getSavedParams();
        if (list != null && list.size() > 0) {
            return JsonUtils.toJson(list);
        } else {
            return "";
        }
    }

    /**
     * Tokens stay unique in the stored list: a second save with the same token is ignored and the
     * first entry kept.
     */
    private void saveParams(LiveRechargeRequestParams params) {
        if (params == null) {
            return;
        }
        ArrayList<LiveRechargeRequestParams> list = getSavedParams();
        if (list != null) {
            boolean findCurrent = false;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getToken(), params.getToken())) {
                    findCurrent = true;
                    break;
                }
            }
            if (!findCurrent) {
                list.add(params);
            }
        } else {
            list = new ArrayList<>();
            list.add(params);
        }
        AppSettings.putString(failDataKey, JsonUtils.toJson(list));
    }

    /**
     * Matches by non-empty token only, so stored entries without a token are never removed here;
     * an empty result is stored as an empty string, which getSavedParams reads back as null.
     */
    private void removeSavedParams(ArrayList<LiveRechargeRequestParams> requestParams) {
        ArrayList<LiveRechargeRequestParams> paramsArrayList = getSavedParams();
        ArrayList<LiveRechargeRequestParams> removeParams = new ArrayList<>();
        if (requestParams != null && requestParams.size() > 0) {
            if (paramsArrayList != null && paramsArrayList.size() > 0) {
                for (int i = 0; i < requestParams.size(); i++) {
                    for (int j = 0; j < paramsArrayList.size(); j++) {
                        if (!TextUtils.isEmpty(requestParams.get(i).getToken()) && TextUtils.equals(requestParams.get(i).getToken(), paramsArrayList.get(j).getToken())) {
                            removeParams.add(paramsArrayList.get(j));
                        }
                    }
                }
            }
        }
        if (removeParams.size() > 0) {
            paramsArrayList.removeAll(removeParams);
        }
        AppSettings.putString(failDataKey, paramsArrayList != null && paramsArrayList.size() > 0 ? JsonUtils.toJson(paramsArrayList) : "");
    }

    /**
     * Removes only the first entry with this token and rewrites storage only when one was found.
     */
    public void removeParamsByToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ArrayList<LiveRechargeRequestParams> paramsList = getSavedParams();
        if (paramsList != null) {
            for (int i = 0; i < paramsList.size(); i++) {
                if (TextUtils.equals(paramsList.get(i).getToken(), token)) {
                    paramsList.remove(i);
                    AppSettings.putString(failDataKey, JsonUtils.toJson(paramsList));
                    break;
                }
            }
        }
    }

    /**
     * Read-only lookup used by reportPurchaseResult when no order bean is at hand.
     */
    private LiveRechargeRequestParams findParamsByToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        ArrayList<LiveRechargeRequestParams> paramsList = getSavedParams();
        if (paramsList != null) {
            for (LiveRechargeRequestParams params : paramsList) {
                if (params != null && TextUtils.equals(params.getToken(), token)) {
                    return params;
                }
            }
        }
        return null;
    }

    /**
     * OK is reported as error_code "10000" and any other code as its own number, so 7 becomes "7";
     * transaction_id is the Purchase's own order id, while order_id comes from the bean or,
     * failing that, from the saved params for the token.
     */
    public void reportPurchaseResult(String token, int debugMessage, LiveInAppPurchasesBean skuDetails, Purchase purchase) {
        Map<String, String> map = new HashMap<>();
        map.put("error_code", String.valueOf(debugMessage == BillingClient.BillingResponseCode.OK ? 10000 : debugMessage));
        if (skuDetails != null) {
            map.put("order_id", skuDetails.getOrderId());
            map.put("product_id", skuDetails.getClientProductId());
        } else {
            LiveRechargeRequestParams params = findParamsByToken(token);
            if (params != null) {
                map.put("order_id", params.getOrderId());
                map.put("product_id", params.getClientProductId());
            }
        }
        map.put("transaction_id", purchase != null ? purchase.getOrderId() : "");
        map.put("purchase_token", token);
        LiveEventTracker.getInstance().trackRechargeResult(map);
    }

    /**
     * Shows the same cancelled toast whether the server call succeeds or fails.
     */
    public static void cancelRecharge() {
        ApiManager.getMainApi().rechargeCancel().subscribeOn(Schedulers.io()).subscribe(new ApiObserver<BaseResponse>() {
            @Override
            protected void onDone(BaseResponse response) {
                ToastUtil.showToast(MusicApplication.getInstance().getString(R.string.recharge_cancelled));
            }

            @Override
            protected void onException(ResultException e) {
                ToastUtil.showToast(MusicApplication.getInstance().getString(R.string.recharge_cancelled));
            }
        });
    }
}
